/*
 * Decides which login form to show by running a small state machine whose current state lives in
 * one static atomic reference shared by every helper instance. getState gathers three inputs:
 * whether the profile is authorized, the server connection state (treated as CONNECTING while the
 * native FSM is ordered before its login state), and the select-server flag. It then asks
 * LogginFormsStates to step from the stored state to the next one and return it. The online flag
 * comes from sticky EventNetworkState events handled on the main thread. resetFormStates puts the
 * machine back to IDLE.
 */
package com.vc.model;

import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ServerState;
import com.vc.events.system.EventNetworkState;
import com.vc.interfaces.ILoginFormsStateHelper;
import com.vc.jnilib.FSM;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginFormsStateHelper implements ILoginFormsStateHelper {
    private static final String TAG = "LoginFormsStateHelper";
    /**
     * Set through setSelectServer and read on every getState call as the isSelectServer input;
     * when true, most states move to server selection once online and not logged in and connected.
     */
    private final AtomicBoolean mSelectServer = new AtomicBoolean(false);
    /**
     * Static, so shared by all helper instances and read by the enum through isOnline(); it starts
     * false, so until the first network event arrives the machine resolves to the offline splash
     * unless already authorized and connected.
     */
    private static boolean isOnline = false;
    public LoginFormsStateHelper() {
        // The guard avoids registering the same object twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void configureManager() {

    }

    @Override
    public void startManager() {

    }

    @Override
    public void stopManager() {

    }

    @Override
    protected void finalize() throws Throwable {
        // The finalize log line is written only outside Play Market release builds.
        if (!VCEngine.getConfig().isPlayMarketRelease) {
            AppLogger.i(TAG, "Finalize");
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.finalize();
    }

    @Override
    public void setSelectServer(boolean select){
        mSelectServer.set(select);
    }

    @Override
    public void resetFormStates() {
        // Only the stored state changes; the next getState call applies the IDLE transitions to
        // the inputs current at that moment.
        LogginFormsStates.stateReference().set(LogginFormsStates.IDLE);
    }

    @Override
    public LogginFormsStates getState() {
        boolean loggedIn = MyProfile.isAuthorized();
        ServerState serverState = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getServerState();
        if (VCEngine.getConfig().isShowLoginFormsSwitchState) {
            AppLogger.e(TAG, "getState loggedIn=" + loggedIn + " online = " + isOnline + " serverState = " + serverState + " selectServer = " + mSelectServer.get());
        }
        // Example: the server reports CONNECTED but the native FSM is still in a state ordered
        // before login. The value becomes CONNECTING, so the logged-in check below fails, and from
        // LOGGED_IN the form moves to NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED.
        if (serverState == ServerState.CONNECTED && FSM.GetState().ordinal() < FSM.State.login.ordinal()) {
            serverState = ServerState.CONNECTING;
        }
        // Asks for a fresh network check; isOnline itself changes only when an EventNetworkState
        // reaches the subscriber below.
        requestNetworkState();
        return LogginFormsStates.resolveState(loggedIn, serverState, mSelectServer.get());
    }

    private void requestNetworkState() {
        VCEngine.getManagers().getAppLogic().getCheckNetworkHelper().requestNetworkState();
    }

    /**
     * Package-private accessor so the nested enum's transitions can read the static flag.
     */
    static boolean isOnline() {
        return isOnline;
    }

    /**
     * Sticky, so a network state posted before this helper registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventNetworkState event) {
        AppLogger.d(TAG, "EventNetworkState "+event.NetworkType);
        // Any network type other than DISABLE counts as online.
        isOnline = event.NetworkType != NetworkStateHandler.AvailableNetworkType.DISABLE;
        // Removing the sticky event means subscribers that register later no longer receive this
        // already handled state.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Form states of the login flow; only the single static state below is current at any time for
     * the whole process.
     */
    public enum LogginFormsStates {
        IDLE,
        NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE,
        NOT_LOGGED_IN_FAKE_SPLASH_ONLINE_NOT_CONNECTED,
        NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED,
        NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED,
        NOT_LOGGED_IN_SELECT_SERVER,
        NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED,
        LOGGED_IN;

        /**
         * Holds the current form state between calls; each resolveState reads it and may overwrite
         * it, and resetFormStates writes IDLE.
         */
        private static final AtomicReference<LogginFormsStates> state = new AtomicReference<LogginFormsStates>(IDLE);

        /**
         * Returns the shared reference itself, which is how resetFormStates can write to it from
         * outside the enum.
         */
        static   AtomicReference stateReference() {
            return state;
        }

        static LogginFormsStates resolveState(boolean loggedIn, ServerState serverState, boolean isSelectServer) {
            return getNewState(loggedIn, serverState, isSelectServer);
        }

        // Moves the shared form state to the next one based on the current state and the inputs
        private static LogginFormsStates getNewState(boolean loggedIn, ServerState serverState, boolean isSelectServer) {
            // Each case checks its inputs in the same priority order. Authorized and CONNECTED
            // leads to LOGGED_IN; otherwise offline leads to the offline splash; otherwise the
            // select-server flag leads to server selection; otherwise the server state picks a
            // login form. A server state not listed in an inner switch keeps the current state.
            // Example: from IDLE, not authorized, online, no selection and CONNECTING, the inner
            // switch has no CONNECTING case, so the state stays IDLE.
            switch (state.get()) {
                case IDLE:
                    if (loggedIn && serverState == ServerState.CONNECTED) {
                        state.set(LOGGED_IN);
                    } else if (!isOnline()) {
                        state.set(NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE);
                    } else if (isSelectServer) {
                        state.set(NOT_LOGGED_IN_SELECT_SERVER);
                    } else {
                        switch (serverState) {
                            case DISCONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED);
                                break;
                            case CONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED);
                                break;
                        }
                    }
                    break;
                case LOGGED_IN:
                    // Staying logged in needs both authorization and CONNECTED. If either is lost,
                    // the checks below run; for example, authorized but DISCONNECTED while online
                    // leads to the disconnected login form.
                    if (loggedIn && serverState == ServerState.CONNECTED) {
                        // stay logged in
                    } else if (!isOnline()) {
                        state.set(NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE);
                    } else if (isSelectServer) {
                        state.set(NOT_LOGGED_IN_SELECT_SERVER);
                    } else {
                        switch (serverState) {
                            case CONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED);
                                break;
                            case CONNECTING:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED);
                                break;
                            case DISCONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED);
                                break;
                        }
                    }
                    break;
                case NOT_LOGGED_IN_SELECT_SERVER:
                    if (loggedIn && serverState == ServerState.CONNECTED) {
                        state.set(LOGGED_IN);
                    } else if (!isOnline()) {
                        state.set(NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE);
                    } else if (isSelectServer) {
                        // stay on server selection
                    } else {
                        switch (serverState) {
                            case CONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED);
                                break;
                            case CONNECTING:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED);
                                break;
                            case DISCONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED);
                                break;
                        }
                    }
                    break;
                // From the connected login form, an unauthorized CONNECTED input matches no inner
                // case, so this form stays put.
                case NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED:
                    if (loggedIn && serverState == ServerState.CONNECTED) {
                        state.set(LOGGED_IN);
                    } else if (!isOnline()) {
                        state.set(NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE);
                    } else if (isSelectServer) {
                        state.set(NOT_LOGGED_IN_SELECT_SERVER);
                    } else {
                        switch (serverState) {
                            case CONNECTING:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED);
                                break;
                            case DISCONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED);
                                break;
                        }
                    }
                    break;
                // Here CONNECTING is not handled, so the not-connected form stays while the server
                // is still connecting.
                case NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED:
                    if (loggedIn && serverState == ServerState.CONNECTED) {
                        state.set(LOGGED_IN);
                    } else if (!isOnline()) {
                        state.set(NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE);
                    } else if (isSelectServer) {
                        state.set(NOT_LOGGED_IN_SELECT_SERVER);
                    } else {
                        switch (serverState) {
                            case CONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED);
                                break;
                            case DISCONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED);
                                break;
                        }
                    }
                    break;
                // DISCONNECTED is not handled here, so the disconnected form stays until the
                // server state changes.
                case NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED:
                    if (loggedIn && serverState == ServerState.CONNECTED) {
                        state.set(LOGGED_IN);
                    } else if (!isOnline()) {
                        state.set(NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE);
                    } else if (!isOnline()) {
                        state.set(NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE);
                    } else if (isSelectServer) {
                        state.set(NOT_LOGGED_IN_SELECT_SERVER);
                    } else {
                        switch (serverState) {
                            case CONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED);
                                break;
                            case CONNECTING:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_NOT_CONNECTED);
                                break;
                        }
                    }
                    break;
                // The offline splash is left only once online. CONNECTING here leads to the
                // online-not-connected splash instead of a login form, the only path into
                // NOT_LOGGED_IN_FAKE_SPLASH_ONLINE_NOT_CONNECTED.
                case NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE:
                    if (loggedIn && serverState == ServerState.CONNECTED) {
                        state.set(LOGGED_IN);
                    } else if (!isOnline()) {
                        // stay offline
                    } else if (isSelectServer) {
                        state.set(NOT_LOGGED_IN_SELECT_SERVER);
                    } else {
                        switch (serverState) {
                            case CONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED);
                                break;
                            case CONNECTING:
                                state.set(NOT_LOGGED_IN_FAKE_SPLASH_ONLINE_NOT_CONNECTED);
                                break;
                            case DISCONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED);
                                break;
                        }
                    }
                    break;
                // CONNECTING keeps this splash; CONNECTED or DISCONNECTED moves on to the matching
                // login form.
                case NOT_LOGGED_IN_FAKE_SPLASH_ONLINE_NOT_CONNECTED:
                    if (loggedIn && serverState == ServerState.CONNECTED) {
                        state.set(LOGGED_IN);
                    } else if (!isOnline()) {
                        state.set(NOT_LOGGED_IN_FAKE_SPLASH_OFFLINE);
                    } else if (isSelectServer) {
                        state.set(NOT_LOGGED_IN_SELECT_SERVER);
                    } else {
                        switch (serverState) {
                            case CONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED);
                                break;
                            case DISCONNECTED:
                                state.set(NOT_LOGGED_IN_LOGIN_FORM_ONLINE_DISCONNECTED);
                                break;
                        }
                    }
                    break;
            }
            // Returns the stored value, which is either the new state or the unchanged one when no
            // rule matched.
            return state.get();
        }
    }
}
