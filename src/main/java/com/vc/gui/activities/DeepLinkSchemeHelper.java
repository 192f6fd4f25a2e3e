/*
 * Handles deep-link intents in a bare activity. handleIntent percent-decodes the link and takes
 * the text after its last slash as a query; for contacts links it swaps in a value read from the
 * contacts provider. DeepLinkAction.getAction then classifies the link. Invalid links go to the
 * main or login screen. Profile, chat and contacts actions go to handleLink, which normalizes an
 * identity and starts ExternalSchemeHelperService. Conference and vendor-host links start the
 * downloadPage thread, which fetches the web page with Jsoup and connects to the URI in its
 * al:android:url meta tag.
 */
package com.vc.gui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallTypes;
import com.vc.events.Data;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.model.VOMState;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DeepLinkSchemeHelper extends TCBaseActivity {

    private static final String TAG = DeepLinkSchemeHelper.class.getSimpleName();

    /**
     * Markers stripped from the query before handleLink. For example, "&call_id=alice" becomes
     * "alice".
     */
    private static final String CALL_STR_IND = "&call_id=";
    private static final String CALL_TO_PHONE_IND = "&call_phone=";
    private static final String CHAT_STR_IND = "&chat_id=";
    private static final String PEER_DESCRIPTION = "peer_descr";

    /**
     * Filled from the DATA4 column of the contacts row the link points to. With several rows the
     * last one wins; with none it stays empty and the decoded query is kept.
     */
    private String strDoWithId = "";

    public enum DeepLinkAction {
        UNKNOWN,
        SHOW_PROFILE,
        SHOW_CHAT,
        JOIN_CONFERENCE_BY_ID,
        MAKE_CALL_FROM_CONTACTS,
        OPEN_CHAT_FROM_CONTACTS,
        INVITE,
        MAKE_PHONE_CALL_FROM_CONTACTS,
        MAKE_CALL;

        /**
         * Check order matters, because the first match wins. Profile and chat need a non-empty
         * segment list even when only the query holds the marker. Conference needs a whole segment
         * equal to "event" or "c", so ["c","123"] gives JOIN_CONFERENCE_BY_ID. Contacts links test
         * "call_phone" before "call", since "call_phone" also contains "call": "&call_phone=123"
         * gives MAKE_PHONE_CALL_FROM_CONTACTS, while "&call_id=abc" gives MAKE_CALL_FROM_CONTACTS.
         */
        public static DeepLinkAction getAction(List<String> pathSegments, String host, String query) {
            Log.e("ContactTabs",  "(DeepLink.getAction) host = " + host +
                    ", pathSegments size = " + pathSegments.size() +
                    ", pathSegments (0) = " + (!pathSegments.isEmpty() ? pathSegments.get(0) : "empty"));
            // The list test is an exact element match, while the query test is a substring match.
            // So "alice&do=profile" matches through the query.
            if ((pathSegments.contains("do=profile") || (query != null && query.contains("do=profile"))) && !pathSegments.isEmpty()) {
                return SHOW_PROFILE;
            } else if ((pathSegments.contains("do=chat") || (query != null && query.contains("do=chat"))) && !pathSegments.isEmpty()) {
                return SHOW_CHAT;
            } else if (pathSegments.contains("event") || pathSegments.contains("c")) {
                return JOIN_CONFERENCE_BY_ID;
            } else if (host.contains("contacts")) {
                if (!pathSegments.isEmpty() && pathSegments.get(0) != null && (pathSegments.get(0).contains("call_phone"))) {
                    return MAKE_PHONE_CALL_FROM_CONTACTS;
                } else if (!pathSegments.isEmpty() && pathSegments.get(0) != null && (pathSegments.get(0).contains("chat"))) {
                    return OPEN_CHAT_FROM_CONTACTS;
                } else if (!pathSegments.isEmpty() && pathSegments.get(0) != null && (pathSegments.get(0).contains("call"))) {
                    return MAKE_CALL_FROM_CONTACTS;
                } else {
                    return UNKNOWN;
                }
            } else if (host.contains("vendor-link.example")) {
                if(!pathSegments.isEmpty()) {
                    return MAKE_CALL;
                }

                return UNKNOWN;
            } else {
                return UNKNOWN;
            }
        }
    }

    /**
     * Messages sent to this Messenger go to a SchemeHelper.ClientHandler. It is attached to every
     * service intent that handleLink builds.
     */
    private final Messenger clientMessenger = new Messenger(new SchemeHelper.ClientHandler());

    /** A peer opened by a deep link is kept in the call history as a missed call from it. */
    public static void addPseudoMissedCall(String peerId) {
        // Stamped with the current wall-clock time, and labelled with the peer's display name from
        // LibUtils.
        VCEngine.getManagers().getData().getCallDbManager().addCall(CallTypes.DEFAULT_MISSED_CALL, MyProfile.getMyId(),
                peerId, LibUtils.getInstance().getDisplayName(peerId), System.currentTimeMillis(), false);
    }

    /**
     * Runs on its own thread because Android forbids network access on the main thread. It fetches
     * the invite page and looks for the al:android:url meta tag. The first match is passed to
     * VisicallHandler.ConnectURI; without a match, a toast is shown and the activity finishes.
     */
    public Thread downloadPage = new Thread(new Runnable() {
        @Override
        public void run() {

            try {
                String inviteLink = getIntent().getData().toString();
                if (!inviteLink.startsWith("http"))
                    inviteLink = "http://" + inviteLink;

                Document page = Jsoup.connect(inviteLink).get();

                AppLogger.d(TAG, "meta");
                Elements tags = page.select("meta");
                AppLogger.d(TAG, tags.toString());
                // Jsoup's Elements extends ArrayList<Element>, so the selection can be iterated as
                // a plain list.
                ArrayList<Element> extractElements = tags;

                for (Element htmlElement : extractElements) {
                    if (htmlElement.attr("property").equalsIgnoreCase("al:android:url")) {
                        // The clear-top flag passed to ConnectURI is the negation of
                        // App.instance().hasAnyActivityInsteadOfSchemeHelper().
                        boolean needClearTop = !App.instance().hasAnyActivityInsteadOfSchemeHelper();
                        VisicallHandler.ConnectURI(htmlElement.attr("content"), false, needClearTop);
                        // Leaves at once, so neither the failure toast below nor finish() runs for
                        // a page that had the tag.
                        return;
                    }
                }
                AlertGenerator.showToast(R.string.unable_load_page);
                DeepLinkSchemeHelper.this.finish();
            } catch (IOException e) {
                AlertGenerator.showToast(R.string.unable_load_page);
                DeepLinkSchemeHelper.this.finish();
                AppLogger.printStackTraceI(e);
            }
            return;
        }
    });

    @SuppressLint("Range")
    private void handleIntent(Intent intent) {
        AppLogger.i(TAG, "intent = " + intent + "\ninfo = " + Data.dumpData(intent));
        if (intent == null) {
            return;
        }
        String intentDataStr = "";
        Log.i(TAG, "Intent data: " + intent.getData().toString());
        try {
            // Percent-decodes the whole link, so "%40" becomes "@" and "%3F" becomes "?" before
            // any parsing. If decoding fails, the link is treated as invalid.
            intentDataStr = URLDecoder.decode(intent.getData().toString(), StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            AppLogger.e(TAG, "Decode failed, cause: " + e.getMessage());
            handleInvalidActionAlert();
            return;
        }

        Uri data = Uri.parse(intentDataStr);

        if (intentDataStr != null) {
            String id = intentDataStr.toString().substring(intentDataStr.toString().lastIndexOf('/') + 1);
            String host = data.getHost();
            String query = id.replaceAll("\\?", "&");
            // A mutable copy, so the contacts branch can replace the segments.
            ArrayList<String> pathSegments = new ArrayList<>(data.getPathSegments());

            // Contacts links point at a provider row. The undecoded intent URI is queried, and the
            // DATA4 value found becomes both the query and the only path segment. getAction then
            // reads "call_phone", "chat" or "call" from that value.
            if (host != null && host.contains("contacts")) {
                Uri contactUri = intent.getData();
                if (contactUri != null) {
                    Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
                    while (cursor.moveToNext()) {
                        strDoWithId = cursor.getString(cursor.getColumnIndex("DATA4"));
                    }
                    cursor.close();
                }
                if(!strDoWithId.isEmpty()) {
                    query = strDoWithId;
                    pathSegments.clear();
                    pathSegments.add(strDoWithId);
                }


            }

            // A link with no host, or with nothing after its last slash, falls back to the main or
            // login screen.
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(query)) {
                handleInvalidActionAlert();
                return;
            }

            DeepLinkAction action = DeepLinkAction.getAction(pathSegments, host, query);

            switch (action) {
                case UNKNOWN:
                    handleInvalidActionAlert();
                    break;
                case SHOW_PROFILE:
                case SHOW_CHAT:
                    handleLink(action, query);
                    break;
                case MAKE_CALL_FROM_CONTACTS:
                    // Strips the contacts markers. For example, "&call_id=alice" becomes "alice",
                    // and handleLink then adds the default domain.
                    handleLink(action, query.replace(CALL_STR_IND, ""));
                    break;
                case OPEN_CHAT_FROM_CONTACTS:
                    handleLink(action, query.replace(CHAT_STR_IND, ""));
                    break;
                case MAKE_PHONE_CALL_FROM_CONTACTS:
                    handleLink(action, query.replace(CALL_TO_PHONE_IND, ""));
                    break;
                case INVITE:
                    break;
                case JOIN_CONFERENCE_BY_ID:
                case MAKE_CALL:
                    // Conference and vendor-host links need the web page, which only the
                    // background thread fetches.
                    if (downloadPage.isAlive()) {
                        downloadPage.interrupt();
                    }
                    downloadPage.start();
                    break;
            }
        }

    }


    /**
     * Shows no dialog. It opens the main screen when FSM reports v_online, and the login screen
     * otherwise; both helpers finish this activity.
     */
    private void handleInvalidActionAlert() {
        if (FSM.GetVOMState() == VOMState.v_online) {
            showMainActivity();
        } else {
            showLoginActivity();
        }
    }

    /**
     * Normalizes the identity: it cuts at the first "&", then at the first "?", and appends the
     * default domain when there is no "@". For example, "alice&do=profile" becomes "alice", then
     * "alice@" plus that domain. Each service-bound branch then adds a "&do=" marker for the
     * action, except MAKE_CALL_FROM_CONTACTS, which sends the bare identity.
     */
    private void handleLink(DeepLinkAction deepLinkAction, String userIdentity) {
        if (userIdentity.contains("&")) {
            userIdentity = userIdentity.substring(0, userIdentity.indexOf("&"));
        }
        if (userIdentity.contains("?")) {
            userIdentity = userIdentity.substring(0, userIdentity.indexOf("?"));
        }
        if (!userIdentity.contains("@")) {
            userIdentity = userIdentity + "@vendor.example";
        }
        Intent svcIntent;


        switch (deepLinkAction) {
            case SHOW_PROFILE:
            case SHOW_CHAT:
                // Profile and chat links also leave the bare identity in a static field of
                // ExternalSchemeHelperService, set before the marker is appended.
                ExternalSchemeHelperService.idFromDeepLink = userIdentity;
                userIdentity += ((deepLinkAction == DeepLinkAction.SHOW_PROFILE) ? ("&do=profile") : ("&do=chat"));
                svcIntent = ExternalSchemeHelperService.generateIntent(VCEngine.appInfo().getAppCtx(), userIdentity, 0L, clientMessenger);
                VCEngine.appInfo().getAppCtx().startService(svcIntent);
                break;
            case OPEN_CHAT_FROM_CONTACTS:
                if (userIdentity.contains("?")) {
                    userIdentity = userIdentity.replace('?', ' ').trim();
                }
                svcIntent = ExternalSchemeHelperService.generateIntent(VCEngine.appInfo().getAppCtx(), userIdentity + "&do=chat",
                        0L, clientMessenger);
                VCEngine.appInfo().getAppCtx().startService(svcIntent);
                break;
            // A phone call from contacts is sent to the service as "&do=phoneCall".
            case MAKE_PHONE_CALL_FROM_CONTACTS:
                svcIntent = ExternalSchemeHelperService.generateIntent(VCEngine.appInfo().getAppCtx(),
                        userIdentity + "&do=phoneCall",
                        0L, clientMessenger);
                VCEngine.appInfo().getAppCtx().startService(svcIntent);
                break;
            case MAKE_CALL_FROM_CONTACTS:
                svcIntent = ExternalSchemeHelperService.generateIntent(VCEngine.appInfo().getAppCtx(), userIdentity,
                        0L, clientMessenger);
                VCEngine.appInfo().getAppCtx().startService(svcIntent);
                break;
            // Starts the same page-fetch thread that handleIntent starts for these actions.
            case JOIN_CONFERENCE_BY_ID:
            case MAKE_CALL:
                if (downloadPage.isAlive()) {
                    downloadPage.interrupt();
                }
                downloadPage.start();
                break;
            // These actions do nothing here; the activity stays open.
            case INVITE:
            case UNKNOWN:

            default:
        }
    }


    private void showLoginActivity() {
        Intent loginIntent = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN));
        // Keeps any existing flags and adds CLEAR_TOP, so activities above an existing login
        // screen are removed.
        loginIntent.setFlags(loginIntent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        finish();
    }

    private void showMainActivity() {
        Intent mainIntent = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        // setFlags replaces all flags, so REORDER_TO_FRONT is the only one set. It brings an
        // existing main activity forward instead of stacking another.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Sets the layout and handles the launching intent once. All routing starts from this call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_helper);
        handleIntent(getIntent());
    }
}
