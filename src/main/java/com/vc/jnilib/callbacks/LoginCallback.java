/*
 * Receives login-lifecycle notifications through ILoginCallback and republishes each one as an
 * event via AsyncEvent, converting raw integer codes into enums on the way. Login results, logout
 * results and causes, and VOM states arrive as ints and are decoded by lookup methods that fall
 * back to a default for codes they do not know. OnUserLoginProcessing is the one callback that
 * also changes app state directly, moving the connection handler into its login-in-process state
 * before posting its event.
 */
package com.vc.jnilib.callbacks;

import com.vc.data.contacts.InstanceInfo;
import com.vc.intent.AsyncEvent;
import com.vc.events.EventLoggedOut;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventLoginStarted;
import com.vc.events.EventLogoutNotify;
import com.vc.events.EventReceivedEncryptionKey;
import com.vc.events.EventSessionKeyUpdated;
import com.vc.events.EventUserRightUpdated;
import com.vc.events.EventVOMStateChanged;
import com.vc.jnilib.convention.ILoginCallback;
import com.vc.model.VCEngine;
import com.vc.model.VOMState;
import com.vc.utils.log.AppLogger;

public class LoginCallback implements ILoginCallback {

    private static final String TAG = LoginCallback.class.getSimpleName();

    @Override
    public void OnLoggedOut(String last_id, boolean auto) {
        AppLogger.i(TAG, "OnLoggedOut. LastId: " + last_id + ", enableAuto: " + auto);
        AsyncEvent.Post(new EventLoggedOut(last_id, auto));
    }


    @Override
    public void OnSessionKeyUpdated() {
        AsyncEvent.PostSticky(new EventSessionKeyUpdated(), true);
    }


    @Override
    public void OnPushKeyReceived(String alias, String pass) {
        AsyncEvent.PostSticky(new EventReceivedEncryptionKey(alias, pass), true);
    }


    @Override
    public void OnRightsUpdated(int rights) {
        AsyncEvent.PostSticky(new EventUserRightUpdated(), true);
    }


    @Override
    public void OnUserLoginProcessing(String user_id, String user_name) {
        // The state change happens before the event is posted, so subscribers reacting to
        // EventLoginStarted already find the connection handler in its login-in-process state.
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().toLoginInProcessState();
        AsyncEvent.Post(new EventLoginStarted());
    }


    @Override
    public void OnLoginNotify(String user_id, InstanceInfo instance, int result_int, String call_id, String options) {
        EventLoginNotify event = new EventLoginNotify(user_id, instance, LoginResult.getType(result_int), call_id, options);
        AsyncEvent.PostSticky(event, true);
    }


    @Override
    public void OnLogoutNotify(int result_int, int reason_int) {
        EventLogoutNotify event = new EventLogoutNotify(LogoutResult.FromInt(result_int), LogoutCause.FromInt(reason_int));
        AsyncEvent.PostSticky(event, true);
    }

    @Override
    public void OnVOMState(int oldState, int newState) {
        VOMState oldVomState = VOMState.FromInt(oldState);
        VOMState newVomState = VOMState.FromInt(newState);
        // The event constructor takes the new state first and the old state second, the reverse of
        // this callback's parameter order.
        EventVOMStateChanged event = new EventVOMStateChanged(newVomState, oldVomState);
        AsyncEvent.PostSticky(event, true);
    }

    /**
     * Constants carry explicit codes that are not contiguous, for example 12 for AMBIGUOUS and
     * then 65213 for USER_PASSWORD_EXPIRED, so decoding cannot rely on ordinals.
     */
    public enum LoginResult {
        UNKNOWN(-1),
        USER_LOGGEDIN_OK(0),
        USER_ALREADY_LOGGEDIN(1),
        NO_USER_LOGGEDIN(2),
        ACCESS_DENIED(3),
        SILENT_REJECT_LOGIN(4),
        LICENSE_USER_LIMIT(5),
        USER_DISABLED(6),
        RETRY_LOGIN(7),
        INVALID_CLIENT_TYPE(8),
        SESSION_WAIT(9),
        ACCOUNT_IS_LOCKED(10),
        EMAIL_IN_BLACKLIST(11),
        AMBIGUOUS(12),
        USER_PASSWORD_EXPIRED(65213),
        CMS_OR_SUDIS_ERROR(65214);

        private final int value;

        LoginResult(int value) {
            this.value = value;
        }


        /**
         * Scans all constants linearly because of the gaps in the codes; getType(65213) returns
         * USER_PASSWORD_EXPIRED, while getType(42) matches nothing and returns UNKNOWN.
         */
        public static LoginResult getType(int type) {
            for (LoginResult e : values()) {
                if (e.toInt() == type) {
                    return e;
                }
            }
            return UNKNOWN;
        }

        /**
         * Both a fresh login and an already existing session count as logged in; every other
         * result, UNKNOWN included, returns false.
         */
        public boolean loggedIn() {
            return this == USER_LOGGEDIN_OK || this == USER_ALREADY_LOGGEDIN;
        }

        public int toInt() {
            return this.value;
        }
    }


    public enum LogoutResult {
        USER_LOGGEDOUT_OK,
        USER_ALREADY_LOGGEDOUT;

        /**
         * values() returns a new array on each call, so the array is built once and reused by
         * FromInt.
         */
        private static final LogoutResult[] cache = LogoutResult.values();

        /**
         * Decodes by ordinal position: 1 gives USER_ALREADY_LOGGEDOUT, while -1 or 5 fall back to
         * USER_LOGGEDOUT_OK; reordering the constants changes the mapping.
         */
        public static LogoutResult FromInt(int type) {
            if (type < 0 || type >= cache.length)
                return USER_LOGGEDOUT_OK;
            return cache[type];
        }
    }


    public enum LogoutCause {
        USER_LOGGEDOUT_BY_REQUEST,
        USER_LOGGEDIN,
        BY_TRANSPORT;

        private static final LogoutCause[] cache = LogoutCause.values();

        /**
         * Out-of-range codes fall back to USER_LOGGEDOUT_BY_REQUEST; 2 gives BY_TRANSPORT.
         */
        public static LogoutCause FromInt(int type) {
            if (type < 0 || type >= cache.length)
                return USER_LOGGEDOUT_BY_REQUEST;
            return cache[type];
        }
    }
}
