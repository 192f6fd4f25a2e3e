/*
 * Downloads a JSON manifest over HTTP on its own HandlerThread and builds a SocialNetwork list
 * from its "networks" array. When the server type is ONLINE_SERVICE it appends one built-in entry,
 * then gathers each network's icon, and reports the result or a failure to a weakly held listener.
 * start must run before cancel, since the Handler is created there, and it can run only once per
 * task because a thread starts only once. Callbacks fire on the download thread, not the main
 * thread.
 */
package com.vc.tasks;

import android.os.Handler;
import android.os.HandlerThread;

import com.vc.data.SocialSettings;
import com.vc.data.WebIcon;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSocialManifestTask {
    private static final String TAG = DownloadSocialManifestTask.class.getSimpleName();
    private static final String NETWORKS_KEY = "networks";

    private HandlerThread handlerThread = new HandlerThread("DownloadSocialManifestThread");
    private Handler handler;

    /**
     * Weak, so the task does not keep the listener alive; once it is collected, callbacks are
     * skipped.
     */
    private WeakReference<DownloadListener> mDownloadListenerRef;

    private List<SocialSettings.SocialNetwork> mDownloadedNetworks;
    private WebIcon[] mDownloadedIconLinks;
    /**
     * When false, a failure with a listener reference set starts one new task flagged true, which
     * does not retry, so at most two attempts are made.
     */
    private boolean secondTry = false;
    private String secondTryUrl = "";

    public DownloadSocialManifestTask(DownloadListener downloadListener, boolean secondTry) {
        super();
        setDownloadListener(downloadListener);
        this.secondTry = secondTry;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        if (downloadListener != null) {
            mDownloadListenerRef = new WeakReference<>(downloadListener);
        } else {
            mDownloadListenerRef = null;
        }
    }

    public void start(String url) {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(() -> downloadManifest(url));
    }

    /**
     * Drops a download not yet started and lets the looper stop once the current message finishes.
     */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
    }

    private void fireOnDownloaded(List<SocialSettings.SocialNetwork> networks, WebIcon[] iconLinks) {
        // With no listener reference, neither the callback nor the retry happens.
        if (mDownloadListenerRef == null) {
            return;
        }

        DownloadListener l = mDownloadListenerRef.get();
        if (l != null) {
            l.onDownloaded(networks, iconLinks);
        }
    }

    private void fireOnFailed() {
        if (mDownloadListenerRef == null) {
            return;
        }

        DownloadListener l = mDownloadListenerRef.get();
        if (l != null) {
            l.onFailed();
        }
        // The retry reuses the URL stored when downloadManifest began.
        if (!secondTry) {
            DownloadSocialManifestTask mSocialManifestTask = new DownloadSocialManifestTask(l, true);
            mSocialManifestTask.start(secondTryUrl);
        }
    }

    private void downloadManifest(String url) {
        try {
            // Stored before the request so a retry still has the URL if the request throws.
            secondTryUrl = url;
            String jsonResponse = HttpUtils.executeStringHttpRequest(url);
            if (jsonResponse == null || jsonResponse.isEmpty()) {
                fireOnFailed();
                return;
            }

            parseManifest(jsonResponse);
            parseIconLinks();

            // Both are set once parsing succeeds; parse errors go to the catch instead.
            if (mDownloadedNetworks != null && mDownloadedIconLinks != null) {
                fireOnDownloaded(mDownloadedNetworks, mDownloadedIconLinks);
            } else {
                fireOnFailed();
            }

        } catch (Exception e) {
            AppLogger.e(TAG, "Failed to download social manifest", e);
            fireOnFailed();
        } finally {
            // The thread quits after every attempt, success or failure, so each task downloads
            // once.
            handlerThread.quitSafely();
        }
    }

    private void parseIconLinks() {
        if (mDownloadedNetworks == null) {
            return;
        }
        List<WebIcon> webIconList = new ArrayList<>();
        // Networks whose icon is null add nothing, so three networks with one null icon give a
        // two-entry array.
        for (SocialSettings.SocialNetwork network : mDownloadedNetworks) {
            WebIcon webIcon = network.getAppropriateIcon();
            if (webIcon != null) {
                webIconList.add(webIcon);
            }
        }

        mDownloadedIconLinks = new WebIcon[webIconList.size()];
        for (int i = 0; i < mDownloadedIconLinks.length; i++) {
            mDownloadedIconLinks[i] = webIconList.get(i);
        }
    }

    private void parseManifest(String responseString) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseString);
        parseNetworks(jsonObject);
    }


    private void parseNetworks(JSONObject jsonObject) throws JSONException {
        // The list is rebuilt on each parse; a missing "networks" key throws JSONException, and
        // the download is reported as failed.
        mDownloadedNetworks = new ArrayList<>();
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        JSONArray networksArray = jsonObject.getJSONArray(NETWORKS_KEY);
        for (int i = 0; i < networksArray.length(); i++) {
            JSONObject networkJson = networksArray.getJSONObject(i);
            SocialSettings.SocialNetwork socialNetwork = new SocialSettings.SocialNetwork(networkJson);
            mDownloadedNetworks.add(socialNetwork);
        }

        // Reads the server type from the global managers, so they must already be started.
        ServerType serverType = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getServerType();

        if (serverType == ServerType.ONLINE_SERVICE) {
            addIconPrilaVel();
        }
    }

    /**
     * Adds a built-in entry with id "tc" and empty feature and picture values; on any error the
     * entry is skipped and the stack trace printed.
     */
    private void addIconPrilaVel() {
        try {

            JSONObject prilavel = new JSONObject();

            prilavel.put("id", "tc");
            prilavel.put("name", "PrilaVel");

            JSONObject features = new JSONObject();
            features.put("login3", "");
            features.put("import", "");

            prilavel.put("features", features);

            JSONObject picture = new JSONObject();
            picture.put("pictures", "");
            prilavel.put("pictures", picture);

            SocialSettings.SocialNetwork socialNetwork = new SocialSettings.SocialNetwork(prilavel);
            mDownloadedNetworks.add(socialNetwork);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    public interface DownloadListener {
        void onDownloaded(List<SocialSettings.SocialNetwork> networks, WebIcon[] iconLinks);
        void onFailed();
    }
}
