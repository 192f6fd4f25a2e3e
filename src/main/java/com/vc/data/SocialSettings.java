/*
 * Tracks the social networks described by a remote manifest and announces changes on the default
 * EventBus. loadIfNeed reads the current manifest URL, and only when it differs from the last one
 * does it clear the known networks, cancel any running download and start a new one. That
 * download's listener stores the parsed list and posts a received or failed event. An atomic flag
 * marks a download in flight, and the nested classes parse one network or invitation entry from
 * JSON.
 */
package com.vc.data;

import com.vc.data.enums.SocialInviteType;
import com.vc.events.EventSocialIconRecieved;
import com.vc.events.EventSocialLogin;
import com.vc.events.EventSocialNetworkInfoReceived;
import com.vc.events.EventSocialNeworkFailed;
import com.vc.interfaces.observer.OnSocialIconsReceivedListener;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.tasks.DownloadSocialManifestTask;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class SocialSettings {

    private final static String TAG = "SocialSettings";

    /**
     * Entry keys shared by the nested parsers: an entry carries either one "icon" string or a
     * "pictures" object keyed by icon size.
     */
    private final static String KEY_ICONS = "pictures";
    private final static String KEY_ICON = "icon";
    private final static String KEY_ID = "id";
    private final static String KEY_NAME = "name";
    private final static String KEY_FEATURES = "features";

    /**
     * Starts empty, so the first call with a non-empty URL counts as a change, while an empty URL
     * on the first call matches and starts nothing.
     */
    private final AtomicReference<String> mLastManifestUrl = new AtomicReference<String>("");
    private final AtomicReference<String> mLastServer = new AtomicReference<String>("");
    /**
     * True from the start of a download until its listener reports success or failure, or until
     * the task is cancelled.
     */
    private final AtomicBoolean mIsManifestLoading = new AtomicBoolean(false);
    /**
     * Not final because a successful download swaps in the task's list, and loadIfNeed clears
     * whichever list is current.
     */
    private List<SocialNetwork> mSocialNetworkList = new ArrayList<>();
    private final Map<SocialInviteType, SocialInvitation> mInvitationMap = new EnumMap<>(SocialInviteType.class);
    private DownloadSocialManifestTask mCurrentManifestDownloadTask;

    /**
     * Unhooks this class's listener before cancelling, then resets the loading flag here, since
     * the unhooked listener can no longer reset it.
     */
    private void cancelCurrentManifestDownloadTask() {
        if (mCurrentManifestDownloadTask != null) {
            mCurrentManifestDownloadTask.setDownloadListener(null);
            mCurrentManifestDownloadTask.cancel();
            mCurrentManifestDownloadTask = null;
            mIsManifestLoading.set(false);
        }
    }

    private void sendInfoReceiverIntent() {
        EventBus.getDefault().post(new EventSocialNetworkInfoReceived());
    }

    private void sendIconReceiverIntent() {
        EventBus.getDefault().post(new EventSocialIconRecieved());
    }

    private void sendFailedIntent() {
        EventBus.getDefault().post(new EventSocialNeworkFailed());
    }

    /**
     * Shared by every download that loadIfNeed starts; on failure the list stays as loadIfNeed
     * left it before the download, which is empty.
     */
    private final DownloadSocialManifestTask.DownloadListener mManifestDownloadListener = new DownloadSocialManifestTask.DownloadListener() {

        @Override
        public void onDownloaded(final List<SocialNetwork> socialNetworks, WebIcon[] invitationIcons) {
            // The manifest is loaded, so the loading flag is reset here.
            mIsManifestLoading.set(false);
            SocialSettings.this.mSocialNetworkList = socialNetworks;
            sendInfoReceiverIntent();
        }

        @Override
        public void onFailed() {
            mIsManifestLoading.set(false);
            sendFailedIntent();
        }
    };
    private final OnSocialIconsReceivedListener onSocialIconsReceivedListener = new OnSocialIconsReceivedListener() {

        @Override
        public void onReceived(final List<WebIcon> socialIcons) {
            mIsManifestLoading.set(false);
            sendIconReceiverIntent();
        }

        @Override
        public void onFailed() {
            mIsManifestLoading.set(false);
            sendFailedIntent();
        }
    };

    /**
     * Linear search that returns the first network with an equal id, or null when none matches,
     * including for a null id.
     */
    public SocialNetwork getNetwork(final String id) {
        for (final SocialNetwork network : mSocialNetworkList) {
            if (network.id.equals(id)) {
                return network;
            }
        }
        return null;
    }

    /**
     * A fresh list each call, so callers may change it without touching the stored one; the
     * network objects themselves are shared.
     */
    public ArrayList<SocialNetwork> getNetworkListImage() {
        final ArrayList<SocialNetwork> arr = new ArrayList<>();
        arr.addAll(mSocialNetworkList);
        return arr;
    }

    /** The invitations offered for each invite type; the manifest task fills none yet. */
    public Map<SocialInviteType, SocialInvitation> getInvitationMap() {
        return mInvitationMap;
    }

    /**
     * The server passed to the latest loadIfNeed call, even one that started no download; empty
     * before the first call.
     */
    public String getServer() {
        return mLastServer.get();
    }

    public boolean isManifestLoading() {
        return mIsManifestLoading.get();
    }

    /**
     * Records the server on every call, but only a URL different from the last one does any work.
     * For example, two calls that yield the same URL start one download, and a third call with a
     * new URL cancels it and starts another.
     */
    public void loadIfNeed(String server) {
        if (VCEngine.getConfig().isShowSocialSettingsStates) {
            AppLogger.i(TAG, "check social manifest update");
        }

        final String url = PropertiesChecker.getUrlSocialManifest();
        mLastServer.set(server);

        if (VCEngine.getConfig().isShowSocialSettingsStates) {
            AppLogger.i(TAG, "load. server = " + server + " url = " + url);
        }

        if (!mLastManifestUrl.get().equals(url)) {

            // Cleared before the new download, so lookups made while it runs see no networks from
            // the old manifest.
            mSocialNetworkList.clear();

            cancelCurrentManifestDownloadTask();

            // Stored before the download starts, so repeat calls with the same URL neither restart
            // a running load nor retry a failed one.
            mLastManifestUrl.set(url);

            // An empty URL clears the networks and starts no download, and the loading flag stays
            // false.
            if (url.length() > 0) {
                // Set before start, so a listener call made during start resets the flag rather
                // than having it overwritten afterwards.
                mIsManifestLoading.set(true);
                mCurrentManifestDownloadTask = new DownloadSocialManifestTask(mManifestDownloadListener, false);
                mCurrentManifestDownloadTask.start(url);
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException outside the current list, which is empty while a download
     * for a new URL runs.
     */
    public SocialNetwork getNetwork(final int index) {
        return mSocialNetworkList.get(index);
    }

    /**
     * One parsed invitation entry: name and profile URL default to empty, while a missing id
     * throws JSONException.
     */
    public static class SocialInvitation {

        private static final String KEY_PROFILE_URL = "url";
        public final String id;
        public final String name;
        public final String profileUrl;
        private final ArrayList<WebIcon> mIcons = new ArrayList<>();

        public SocialInvitation(JSONObject json) throws JSONException {
            id = json.getString(KEY_ID);
            name = json.has(KEY_NAME)
                    ? json.getString(KEY_NAME)
                    : "";

            profileUrl = json.has(KEY_PROFILE_URL)
                    ? json.getString(KEY_PROFILE_URL)
                    : "";

            // A single icon key takes precedence; otherwise "pictures" is required, and only keys
            // that parse as integers add icons, in the iterator's order, which decides
            // getAppropriateIcon's pick.
            if (json.has(KEY_ICON)) {
                mIcons.add(new WebIcon(json.getString(KEY_ICON)));
            } else {

                final JSONObject icons = json.getJSONObject(KEY_ICONS);
                final Iterator<String> i = icons.keys();
                while (i.hasNext()) {
                    final String sizeString = i.next();
                    try {
                        // The size is turned back into text for the lookup, so a key "032" looks
                        // up "32"; if that key is missing, the JSONException is caught and logged.
                        final int size = Integer.parseInt(sizeString);
                        addIcon(icons, size);
                    } catch (final Exception e) {
                        AppLogger.e(TAG, "Add invitation icon failed!");
                    }
                }
            }
        }

        private void addIcon(JSONObject icons, int size) throws JSONException {
            mIcons.add(new WebIcon(icons.getString(String.valueOf(size))));
        }

        public WebIcon getAppropriateIcon() {
            return WebIcon.getAppropriateIcon(mIcons);
        }

        @Override
        public String toString() {
            return "SocialInvitation [name=" + name + ", id=" + id + ", profileUrl=" + profileUrl + ", mIcons=" + mIcons + "]";
        }
    }

    /**
     * One parsed network entry: id, name and features.login3 throw JSONException when missing,
     * features.import defaults to empty, and an unmatched id gets type UNKNOWN.
     */
    public static class SocialNetwork {

        public static enum SocialNetworkType {

            FACEBOOK("fb"),
            VK("vk"),
            GOOGLE_PLUS("gl"),
            TWITTER("tw"),
            MailRU("ml"),
            MS("ms"),
            Yandex("ya"),
            OK("ok"),
            UNKNOWN("UNKNOWN"),
            IN("ln"),
            TC("tc"),
            ACTIVE_DIRECTORY("adfs");

            private final String mValue;

            private SocialNetworkType(final String value) {
                mValue = value;
            }

            public static SocialNetworkType getType(final String value) {
                for (final SocialNetworkType type : SocialNetworkType.values()) {
                    if (type.getValue().equals(value)) {
                        return type;
                    }
                }
                return SocialNetworkType.UNKNOWN;
            }

            public String getValue() {
                return mValue;
            }
        }

        private static final String KEY_LOGIN_URL = "login3";
        private static final String KEY_IMPORT_URL = "import";

        public final String id;
        public final String name;
        public final SocialNetworkType type;
        public final String loginUrl;
        public final String importUrl;
        private final ArrayList<WebIcon> mIcons = new ArrayList<>();

        public SocialNetwork(JSONObject json) throws JSONException {
            id = json.getString(KEY_ID);
            type = SocialNetworkType.getType(id);

            name = json.getString(KEY_NAME);

            final JSONObject features = json.getJSONObject(KEY_FEATURES);
            loginUrl = features.getString(KEY_LOGIN_URL);
            importUrl = features.optString(KEY_IMPORT_URL, "");

            if (json.has(KEY_ICON)) {
                mIcons.add(new WebIcon(json.getString(KEY_ICON)));
            } else {

                final JSONObject icons = json.getJSONObject(KEY_ICONS);
                final Iterator<String> i = icons.keys();
                while (i.hasNext()) {
                    final String sizeString = i.next();
                    try {
                        final int size = Integer.parseInt(sizeString);
                        addIcon(icons, size);
                    } catch (final Exception e) {
                        AppLogger.e(TAG, "Add social network icon failed!");
                    }
                }
            }
        }

        private void addIcon(final JSONObject icons, final int size) throws JSONException {
            mIcons.add(new WebIcon(icons.getString(String.valueOf(size))));
        }

        private void sendSocialLoginIntent() {
            EventBus.getDefault().post(new EventSocialLogin(loginUrl, id, name));
        }

        public WebIcon getAppropriateIcon() {
            return WebIcon.getAppropriateIcon(mIcons);
        }

        public int getIconByType() {
            return VCEngine.appInfo().getGuiHelper().getImageResourceForSocialNetwork(type);
        }

        public String getName() {
            return name;
        }

        public void socialImport() {
            if (VCEngine.getConfig().isShowSocialSettingsStates) {
                AppLogger.i(TAG, "socialImport " + getName());
            }
        }

        /**
         * Logs when enabled, then posts this network's login URL, id and name for a subscriber to
         * act on.
         */
        public void socialLogin() {
            if (VCEngine.getConfig().isShowSocialSettingsStates) {
                AppLogger.i(TAG, "socialLogin " + getName());
            }
            sendSocialLoginIntent();
        }

        @Override
        public String toString() {
            return "SocialNetwork [name=" + name + ", loginUrl=" + loginUrl + ", icons=" + mIcons + "]";
        }
    }

}
