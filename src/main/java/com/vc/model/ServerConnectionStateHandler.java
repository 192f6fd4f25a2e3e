/*
 * Tracks the app's server connection and login state, and turns transport, login and property
 * events from the default EventBus into sticky EventServerConnectionStateChanged posts.
 * connectToServer marks the state as connecting and hands the native connect call to one
 * background thread. The outcome later arrives as an EventServerUpdate, which onServerUpdate turns
 * into CONNECTED or DISCONNECTED. The connection state itself lives in the shared
 * ServerStateHolder singleton, while login state, server type, keep-alive and old-client flags are
 * atomics on this instance. Events are received only between startManager and stopManager.
 */
package com.vc.model;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Pair;

import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.FutureLoginType;
import com.vc.data.enums.ServerState;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.EventServerPropertyUpdate;
import com.vc.events.EventServerUnavailable;
import com.vc.events.EventServerUpdate;
import com.vc.events.system.EventCloseApp;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.callbacks.TransportCallback;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ErrorLogger;
import unnamed.DebugLogger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps connection and login state for the app, reacting to transport, login and server-property
 * events delivered through the EventBus bus while registered between startManager and stopManager.
 */
public class ServerConnectionStateHandler extends ContextWrapper implements IConnectionChangesHandler {
    private static final boolean PRINT_LOG = false;
    private static final String TAG = ServerConnectionStateHandler.class.getSimpleName();
    /**
     * Error code sent with every notification that carries no error.
     */
    private static final int NO_ERROR = -1;
    private final PreferencesManager pm = PreferencesManager.getInstance();
    /**
     * Set on each server update to whether the result equals HANDSHAKE_NOT_INIT.
     */
    private final AtomicBoolean mOldClient = new AtomicBoolean(false);
    private final AtomicBoolean mKeepAlive = new AtomicBoolean(false);
    /**
     * Starts as NOT_COMPLETED and is put back to NOT_COMPLETED by each connectToServer and
     * resetConnectionStates call.
     */
    private final AtomicReference<AppLoginState> mLoginState = new AtomicReference<>(AppLoginState.NOT_COMPLETED);
    private final AtomicBoolean mIsServerChange = new AtomicBoolean(false);
    private final ExternalInitiatedLoginStateHolder externalInitiatedLoginState = new ExternalInitiatedLoginStateHolder();
    private final AtomicReference<ServerType> mServerType = new AtomicReference<>(ServerType.ONLINE_SERVICE);
    /**
     * Login type chosen ahead of a login. FACEBOOK makes a successful online-service login record
     * the invite as shown. A handled login event resets it to NONE, unless the event has an empty
     * user id.
     */
    private final AtomicReference<FutureLoginType> mFutureLoginType = new AtomicReference<>(FutureLoginType.NONE);
    /**
     * One thread, so connect requests run one at a time, in call order, off the calling thread.
     */
    private final ExecutorService mNetExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared singleton, so every handler instance reads and writes the same connection state.
     */
    ServerStateHolder mStateHolder = ServerStateHolder.getInstance();

    public ServerConnectionStateHandler(Context ctx) {
        super(ctx);
    }

    private void afterLoginSpam(String myId) {
        if (mFutureLoginType.get() == FutureLoginType.FACEBOOK) {
            pm.putInviteShownForLogin(myId);
        }
    }

    /**
     * Splits "name@domain" into a pair. Null input, or a string with no "@", throws while
     * indexing; that exception is caught, so null comes back. Empty parts or more than one "@"
     * also give null. Example: "a@b" gives (a, b), "a@" splits to one element and gives null, and
     * "a@b@c" gives null.
     */
    private Pair<String, String> getLoginInfo(String fullLogin) {
        try {
            String[] logins = fullLogin.split("@");
            String login = logins[0];
            String domain = logins[1];
            if (logins.length == 2 && !TextUtils.isEmpty(login) && !TextUtils.isEmpty(domain)) {
                return new Pair<>(login, domain);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Registers with the default bus only once. A second call shows a debug message instead,
     * because EventBus throws when the same subscriber registers twice.
     */
    private void listenCallbacks() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else {
            DebugLogger.show(getApplicationContext().getResources().getString(R.string.exception_eventbus));
        }
    }

    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted sticky, so a subscriber that registers later still receives the latest connection
     * change.
     */
    private void notifyAboutChanges(ConnectionEvents event, final int errorCode) {
        EventBus.getDefault().postSticky(new EventServerConnectionStateChanged(event, errorCode));
    }

    private void onLoggedIn(String myId) {
        if (getServerType() == ServerType.ONLINE_SERVICE) {
            afterLoginSpam(myId);
        }
    }

    /**
     * Reached on a bus worker thread. Social settings load only when the state is already
     * CONNECTED, but NEW_PROPERTIES is sent either way.
     */
    private void onPropertiesUpdated() {
        PropertiesChecker.showPropertiesForDebugIfNeed();
        if (mStateHolder.getServerState() == ServerState.CONNECTED) {
            MyProfile.loadSocialSettings();
        }

        notifyAboutChanges(ConnectionEvents.NEW_PROPERTIES, NO_ERROR);
    }

    /**
     * SERVER_UNAVAILABLE is sent only when the stored state actually changes. The holder keeps
     * CONNECTED while VOM is v_online, so no notice goes out in that case. When the app is not
     * visible, a sticky close request is posted regardless.
     */
    private void onServerUnavailable() {
        ServerState lastState = mStateHolder.getServerState();
        mStateHolder.setServerState(ServerState.DISCONNECTED);
        if (!lastState.equals(mStateHolder.getServerState())) {
            AppLogger.i("BusEvent", "SendBrodcast ServerUnavaliable");
            notifyAboutChanges(ConnectionEvents.SERVER_UNAVAILABLE, NO_ERROR);
        }
        if (!VCEngine.appInfo().checkAppIsVisible())
            EventBus.getDefault().postSticky(new EventCloseApp(false));
    }

    @Override
    public void configureManager() {
    }

    /**
     * Sets CONNECTING and NOT_COMPLETED and notifies before queuing the connect. On the network
     * thread, a non-empty address is saved if asked and connected to as a system; a null or empty
     * address connects to the service instead. Always returns true; the real outcome comes later
     * as EventServerUpdate.
     */
    public boolean connectToServer(final String ipAdress, final boolean withPreferencesSave) {
        mStateHolder.setServerState(ServerState.CONNECTING);
        mLoginState.set(AppLoginState.NOT_COMPLETED);

        notifyAboutChanges(ConnectionEvents.CONNECTING_STARTED, NO_ERROR);

        mNetExecutor.execute(() -> {
            if ((ipAdress != null) && (ipAdress.length() > 0)) {
                if (withPreferencesSave) {
                    pm.putServerIp(ipAdress);
                }
                AppLogger.d("Connect to server", "server: " + ipAdress);
                VCEngine.getManagers().getAppLogic().getJniManager().ConnectSystem(ipAdress);
            } else {
                VCEngine.getManagers().getAppLogic().getJniManager().ConnectService();
            }
        });
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        if (!VCEngine.getConfig().isPlayMarketRelease) {
            AppLogger.e(TAG, "finalize()");
        }
        notListenCallbacks();
        super.finalize();
    }

    @Override
    public ExternalInitiatedLoginStateHolder getExternalInitiatedLoginState() {
        return externalInitiatedLoginState;
    }

    @Override
    public AppLoginState getLoginState() {
        return mLoginState.get();
    }

    @Override
    public ServerState getServerState() {
        return mStateHolder.getServerState();
    }

    @Override
    public ServerType getServerType() {
        return mServerType.get();
    }

    @Override
    public boolean isConnected() {
        return mStateHolder.getServerState() == ServerState.CONNECTED;
    }

    @Override
    public boolean isConnectedInOnlineMode() {
        // Compares FSM state ordinals, so it depends on the declaration order of FSM.State: login
        // and every state declared after it count as connected.
        return FSM.GetState().ordinal() >= FSM.State.login.ordinal();
    }

    public boolean isConnecting() {
        return mStateHolder.getServerState() == ServerState.CONNECTING;
    }

    public boolean isDisconnected() {
        return mStateHolder.getServerState() == ServerState.DISCONNECTED;
    }

    @Override
    public boolean isKeepAlive() {
        return mKeepAlive.get();
    }

    @Override
    public boolean isLoggedInOnlineMode() {
        // Same ordinal comparison as above, with normal as the lowest logged-in state.
        return FSM.GetState().ordinal() >= FSM.State.normal.ordinal();
    }

    public boolean isLoggedInState() {
        return (mLoginState.get() == AppLoginState.LOGGED_IN);
    }

    @Override
    public boolean isOldClient() {
        return mOldClient.get();
    }

    @Override
    public boolean isServerChange() {
        return mIsServerChange.get();
    }

    @Subscribe
    public void onEventMainThread(EventServerUpdate event) {
        AppLogger.d(TAG, "Receive EventServerUpdate");
        mOldClient.set(event.getResult() == TransportCallback.ServerUpdateResults.HANDSHAKE_NOT_INIT.toInt());
        mKeepAlive.set(event.isKeepAlive());
        onServerUpdate(event.getServerType(), event.getResult(), event.isAutologin());
        if (event.getResult() == 0 && (event.getServerType() != ServerType.ONLINE_SERVICE) && pm.isNeedToShowAppStatusByDefault()) {
            pm.putShowAppStatusFlag(true);
        }
    }

    /**
     * A success result with an empty user id is logged and returns early, leaving the future login
     * type and the sticky event in place. Every other path resets the future login type and
     * removes the sticky event, so it is not delivered again on the next registration.
     */
    public void onLogin(EventLoginNotify event) {
        AppLogger.d(TAG, "OnLogin myId = " + event.UserId + " result = " + event.LoginResult);
        if ((event.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK)
                || (event.LoginResult == LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN)) {
            if (!TextUtils.isEmpty(event.UserId)) {
                onLoggedIn(event.UserId);
            } else {
                ErrorLogger.log("MyId is empty or null");
                return;
            }
        }
        mFutureLoginType.set(FutureLoginType.NONE);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Only HANDSHAKE_OK counts as online; any other result sets DISCONNECTED and is passed on as
     * the error code. The result is saved as the last connection error even when it is the success
     * code. On success, the currently saved server IP is added to the servers map.
     */
    public void onServerUpdate(ServerType serverType, int result, boolean autologin) {
        AppLogger.d(TAG, "SC OnServerUpdate result = " + result + " autologin = " + autologin + " type = " + serverType);

        pm.putBackupFlag(autologin);
        mServerType.set(serverType);
        pm.putLastServerConnectionError(result);

        boolean isServerOnline = result == TransportCallback.ServerUpdateResults.HANDSHAKE_OK.toInt();
        if (isServerOnline) {
            mStateHolder.setServerState(ServerState.CONNECTED);
            MyProfile.loadSocialSettings();
            notifyAboutChanges(ConnectionEvents.SERVER_UPDATE, NO_ERROR);
        } else {
            mStateHolder.setServerState(ServerState.DISCONNECTED);
            notifyAboutChanges(ConnectionEvents.SERVER_UPDATE, result);
        }
        if (isServerOnline) {
            pm.addToServersMap(pm.getServerIp(), "");
        }
    }

    @Override
    public void resetConnectionStates() {
        mStateHolder.setServerState(ServerState.CONNECTING);
        mLoginState.set(AppLoginState.NOT_COMPLETED);
    }

    @Override
    public void setFutureLoginType(FutureLoginType type) {
        mFutureLoginType.set(type);
    }

    @Override
    public void setServerChange(boolean needChangeServer) {
        mIsServerChange.set(needChangeServer);
    }

    @Override
    public void startManager() {
        listenCallbacks();
    }

    @Override
    public void stopManager() {
        notListenCallbacks();
    }

    @Override
    public void toLoggedInState() {
        mLoginState.set(AppLoginState.LOGGED_IN);
    }

    @Override
    public void toLoginInProcessState() {
        mLoginState.set(AppLoginState.IN_PROCESS);
    }

    @Override
    public void toLoginNotCompletedState() {
        mLoginState.set(AppLoginState.NOT_COMPLETED);
    }

    @Override
    public void updateServerConnection(boolean withPreferencesSave) {
        // connectToServer always returns true, so this always sets the server-change flag.
        boolean isChange = connectToServer(pm.getServerIp(), withPreferencesSave);
        mIsServerChange.set(isChange);
    }

    @Subscribe
    public void onEventMainThread(EventServerUnavailable event) {
        AppLogger.i(TAG, "Receive EventServerUnavailable");
        onServerUnavailable();
    }

    /**
     * Sticky subscription, so a login result posted before registration is delivered as soon as
     * registration happens.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(EventLoginNotify event) {
        AppLogger.i(TAG, "Receive EventLogin");
        onLogin(event);
    }

    /**
     * ASYNC mode, so this runs on a bus worker thread, not the main thread the method name
     * suggests.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(EventServerPropertyUpdate event) {
        AppLogger.v(TAG, "Receive EventServerPropertyUpdate");
        onPropertiesUpdated();
    }
}
