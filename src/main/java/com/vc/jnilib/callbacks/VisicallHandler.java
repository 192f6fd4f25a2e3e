/*
 * Drives a staged connect flow from the Java side: static callbacks report stage changes, stage
 * timers, connect errors and requests for a call, chat, profile, share, login or guest name, and
 * most of them are republished as AsyncEvent sticky posts. The methods declared native let the app
 * cancel tasks, connect to a URI, extract a conference id and supply a pincode, guest name or
 * login pair. Stage and TaskError decode ints by ordinal position and fall back to STOP and
 * TE_NO_ERROR for out-of-range values, so their constant order must match the integers sent in.
 */
package com.vc.jnilib.callbacks;

import com.vc.intent.AsyncEvent;
import com.vc.events.EventLoginRequired;
import com.vc.events.EventShowLoginWindow;
import com.vc.events.conference.EventRequestConferenceLogin;
import com.vc.events.conference.EventRequestGuestName;
import com.vc.events.system.EventCloseApp;
import com.vc.events.system.EventVisicallThread;
import com.vc.events.visicall.EventRequestCall;
import com.vc.events.visicall.EventRequestChat;
import com.vc.events.visicall.EventRequestProfile;
import com.vc.events.visicall.EventRequestShare;
import com.vc.events.visicall.EventRoomDelegate;
import com.vc.utils.log.AppLogger;

public class VisicallHandler {

    private static final String TAG = VisicallHandler.class.getSimpleName();

    /**
     * The stage is logged and then posted sticky; an out-of-range value such as 20 arrives as
     * STOP.
     */
    static void OnStage(int stage_int) {
        Stage stage = Stage.FromInt(stage_int);
        AppLogger.i(TAG, "Stage: " + stage);
        EventVisicallThread event = new EventVisicallThread(stage);
        AsyncEvent.PostSticky(event, true);

    }

    static void CloseApp() {
        AsyncEvent.PostSticky(new EventCloseApp(true), true);
    }

    static void OnLoginResult(int result_int) {
        LoginCallback.LoginResult.getType(result_int);
    }

    /**
     * Timer progress is only logged; no event is posted, so subscribers see stage changes but not
     * their countdowns.
     */
    static void OnStageTime(int stage_int, int current, int max) {
        Stage stage = Stage.FromInt(stage_int);
        AppLogger.i(TAG, "Stage: " + stage + ", timer: " + current + " / " + max);
    }

    static void OnConnectError(int connect_error_int) {
        // Only TE_LOGIN_REQUIRED and TE_SHOW_LOGIN_WINDOW post events; every other case only sets
        // a log message. For example, code 6 decodes to TE_LOGIN_REQUIRED and posts
        // EventLoginRequired.
        TaskError connect_error = TaskError.FromInt(connect_error_int);
        String msg = "";
        switch (connect_error) {
            case TE_NO_ERROR: {
            }
            break;
            case TE_CANCELLED: {
                msg = "All task cancelled!";
            }
            break;
            case TE_NO_NETWORK: {
                msg = "There is no network!";
            }
            break;
            case TE_NO_SERVER: {
                msg = "Target server unavailable!";
            }
            break;
            case TE_REQUEST_ERROR: {
                msg = "Unable to send request to server!";
            }
            break;
            case TE_ACCESS_DENIED: {
                msg = "Access denied!";
            }
            break;
            case TE_LOGIN_REQUIRED: {
                AsyncEvent.PostSticky(new EventLoginRequired(), false);
                msg = "Login required!";
            }
            break;
            case TE_MONEY_LIMIT: {
                msg = "License level is not enough!";
            }
            break;
            case TE_AUTHORIZE_FAILED: {
                msg = "Authorized command failed!";
            }
            break;
            case TE_WRONG_CONF_ID: {
                msg = "Wrong conference id!";
            }
            break;
            case TE_SHOW_LOGIN_WINDOW: {
                AsyncEvent.PostSticky(new EventShowLoginWindow(), false);
                msg = "Show login window.";
            }
            break;
            case TE_TIMEOUT: {
                msg = "Time is out!";
            }
            break;
        }
        // TE_NO_ERROR leaves msg empty, so nothing is logged; out-of-range codes also decode to
        // TE_NO_ERROR and pass silently.
        if (!msg.isEmpty()) {
            AppLogger.i(TAG, "OnConnectError code " + connect_error_int + ", msg: " + msg);
        }
    }

    static void RoomDelegate(String session_id, String user_id, String site) {
        // The log and the event carry the session and delegate ids.
        AppLogger.i(TAG, "Room delegate. Session: " + session_id + " delegateToId: " + user_id);
        EventRoomDelegate event = new EventRoomDelegate(session_id, user_id);
        AsyncEvent.PostSticky(event, true);
    }

    static void RequestCall(String id) {
        // A null id returns early, so no request event is ever posted with a null id; RequestChat
        // and RequestProfile use the same check.
        if (id == null) {
            return;
        }

        AsyncEvent.PostSticky(new EventRequestCall(id), true);
    }

    static void RequestChat(String id) {
        if (id == null) {
            return;
        }

        AsyncEvent.PostSticky(new EventRequestChat(id), true);
    }

    static void RequestProfile(String id) {
        if (id == null) {
            return;
        }

        AsyncEvent.PostSticky(new EventRequestProfile(id), true);
    }

    static void WebDone() {
        AppLogger.i(TAG, "WebDone command");
    }

    /**
     * The address is forwarded as given, without the null check used by the request methods above.
     */
    static void RequestShare(String address) {
        AsyncEvent.PostSticky(new EventRequestShare(address), true);
    }

    static void RequestPinCode(String conf_id) {
    }

    /**
     * All five arguments are forwarded unchanged into EventRequestConferenceLogin.
     */
    static void OnLoginRequired(String conf_id, String conf_name, String user_name, boolean only_auth, boolean add_in_contacts) {
        AsyncEvent.PostSticky(new EventRequestConferenceLogin(conf_id, conf_name, user_name, only_auth, add_in_contacts), true);
    }

    static void RequestJoinChat(String conf_id) {
    }

    static void RequestGuestName(String conf_id, String conf_name, String user_name) {
        AsyncEvent.PostSticky(new EventRequestGuestName(conf_id, conf_name, user_name), true);
    }

    /**
     * These methods are declared native, so their bodies come from a loaded native library;
     * calling one before that library is loaded throws UnsatisfiedLinkError.
     */
    public static native void CancelAllTasks();

    public static native void ConnectURI(String url, boolean is_user, boolean no_hangup);

    public static native String GetConferenceIdFromUri(String conf_uri);

    public static native void PincodeComplete(String conf_uri, String pincode);

    public static native void GuestNameProvided(String conf_uri, String user_name);

    public static native void LoginPairProvided(String user_name, String user_password);


    /**
     * Ordinal position is the integer code: 6 decodes to WAITING_LOGIN and 0 to STOP, so inserting
     * or reordering constants shifts every later mapping.
     */
    public enum Stage {
        STOP,
        START,
        WAITING_CLIENT,
        WAITING_NETWORK,
        WAITING_DISPLAY_NAME,
        WAITING_PINCODE,
        WAITING_LOGIN,
        WAITING_MANUAL_LOGIN,
        TRY_JOIN,
        TRY_TRANSPORT_CONNECT,
        TRY_SERVER_CONNECT,
        TRY_AUTHORIZE;

        private static final Stage[] cache = Stage.values();

        public static Stage FromInt(int type) {
            if (type < 0 || type >= cache.length)
                return STOP;
            return cache[type];
        }
    }


    /**
     * Codes map by ordinal position, not by the order of the cases in OnConnectError: 9 decodes to
     * TE_CANCELLED and 11 to TE_MONEY_LIMIT.
     */
    enum TaskError {
        TE_NO_ERROR,
        TE_TIMEOUT,
        TE_NO_NETWORK,
        TE_NO_SERVER,
        TE_REQUEST_ERROR,
        TE_ACCESS_DENIED,
        TE_LOGIN_REQUIRED,
        TE_SHOW_LOGIN_WINDOW,
        TE_WRONG_CONF_ID,
        TE_CANCELLED,
        TE_AUTHORIZE_FAILED,
        TE_MONEY_LIMIT;

        private static final TaskError[] cache = TaskError.values();

        public static TaskError FromInt(int type) {
            if (type < 0 || type >= cache.length)
                return TE_NO_ERROR;
            return cache[type];
        }
    }
}
