/*
 * Starts a user login through the native layer and reacts to the login, logout and local-logout
 * events that come back. loginUser forwards credentials only when the native FSM state is none,
 * connect or login and both fields are non-empty, saving the login as the email login when the
 * authentication settings allow. The login notification stores the returned real id in the static
 * lastId, updates the profile's autologin state and moves the connection handler to the logged-in
 * or login-not-completed state. A local logout clears the profile, the stored login, lastId, the
 * server-change flag and the unsent chat message database.
 */
package com.vc.model;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventLocalLogout;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventLogoutNotify;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.db.UnsentChatMessagesManager;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.FacebookWrapperBase;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.JniManagerProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private final PreferencesManager pm = PreferencesManager.getInstance();
    private final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());

    private JniMethodConvention getJni() { return JniManagerProvider.getJni(); }
    /**
     * Static, so shared by all instances; set from each login notification and cleared on local
     * logout.
     */
    private static String lastId = "";
    public static final String TAG_NETWORK_UNAVAILABLE = "network_unavailable";
    public static final String TAG_STORED_PEER_ID = "stored_peerId";

    public LoginManager() {

        // Needed for the three @Subscribe handlers below to receive events.
        EventBus.getDefault().register(this);
    }

    public boolean isEmailValid(String email) {
        if(email == null)
            return false;
        String regex = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        return pattern.matcher(email).matches();

    }

    public boolean loginUser(String login, String password, boolean isEncrypted) {
        ClientRights currentClientRights = ClientRights.DEFAULT_RIGHTS;
        if (!currentClientRights.validClientType || !currentClientRights.login) {
            AppLogger.w(TAG, "login denied. " + currentClientRights);
        }

        FSM.State state = null;
        // SDK builds read the real FSM state, and other builds use GetState.
        if(VCEngine.getConfig().isSDK) {
            state = FSM.GetRealState();
        }
        else {
            state = FSM.GetState();
        }

        if (VCEngine.getConfig().isShowChangeFormsByFSMState) {
            AppLogger.e(TAG, "FSMState state: "+state);
        }
        // In any other FSM state the method only logs and returns false, without calling the
        // native layer.
        if (state == FSM.State.none || state == FSM.State.connect || state == FSM.State.login) {
            if (login != null && password != null && !login.isEmpty() && !password.isEmpty()) {
                // && binds tighter than ||, so the login is saved as email either when the
                // authentication method is "1", or when it is a valid email, lacks the
                // vendor.example text and an email property exists.
                if (PropertiesChecker.getAuthenticationMethod().equals("1") || isEmailValid(login) && !login.contains("vendor.example") && PropertiesChecker.hasEmailProperty()) {
                    pm.putEmailLogin(login);
                }
                AppLogger.i(TAG, "Logging in as " + login +
                        " encryptPassword " + isEncrypted + " (authentication_method =" + PropertiesChecker.getAuthenticationMethod() + ")");
                // Returns the result of the native LoginUser call.
                return VCEngine.getManagers().getAppLogic().getJniManager().LoginUser(login, password, isEncrypted, true);
            }
        }
        else {
            AppLogger.e(TAG, "Logining. No need login. last Id = "+lastId);
        }
        return false;
    }

    @Subscribe(sticky = true)
    public void OnEventLoginNotify(EventLoginNotify event) {
        // Removed first so the sticky notification is handled once.
        EventBus.getDefault().removeStickyEvent(event);
        if (VCEngine.getConfig().isLogJniCallbacks) {
            AppLogger.d(TAG, "OnLogin myId=" + event.UserId + " result=" + event.LoginResult + " cookie=" + event.Cookie + " uid=" + event.UID);
        }
        InstanceInfo info = event.Info;
        // A null Info gives "", which fails the id check below and leads to the
        // login-not-completed path.
        lastId = (info == null) ? "" : info.GetRealId();
        MyProfile.setMyLoginResult(event.LoginResult);
        // Autologin can stay available but never become available here: it remains true only if it
        // was already true and both Cookie and UID are non-empty.
        if (MyProfile.isAutologinAvailable()) {
            String cookie = event.Cookie;
            MyProfile.setAutologinAvailable(cookie != null && !cookie.isEmpty() && event.UID != null && !event.UID.isEmpty());
        } else MyProfile.setAutologinAvailable(false);

        // Requires an @ that is neither first nor last; for example, "u@s" passes, while "@s" and
        // "us@" fail.
        if (lastId != null && lastId.length() > 2 && lastId.indexOf("@") > 0 && lastId.indexOf("@") < lastId.length() - 1) {
            LoginCallback.LoginResult res = event.LoginResult;
            if (res == LoginCallback.LoginResult.USER_LOGGEDIN_OK || res == LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN) {
                VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().toLoggedInState();


                // The flag passed is true when the app version changed or the server changed.
                getJni().SendDeviceLoginProperties(pm.isAppVersionChanged() || VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isServerChange());
                FacebookWrapperBase.GetInstance().processFbAppRequests(3000);

                // The login is stored only after an OK or already-logged-in result.
                pm.putLogin(lastId);
            } else {
                MyProfile.handleAutologinResult(event.LoginResult);
                VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().toLoginNotCompletedState();
            }
        } else {
            MyProfile.handleAutologinResult(event.LoginResult);
            VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().toLoginNotCompletedState();
        }

    }


    @Subscribe
    public void OnEventMainThread(EventLogoutNotify event) {
        if (VCEngine.getConfig().isLogJniCallbacks) {
            AppLogger.e(TAG, "LC OnLogout result=" + event.Result + " cause=" + event.Cause);
        }
        // Stores the cause's ordinal, so the saved number depends on the enum's declaration order.
        pm.putLogoutCause(event.Cause.ordinal());
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnEventMainThread(EventLocalLogout event) {
        // Removed first so the sticky local logout is handled once.
        EventBus.getDefault().removeStickyEvent(event);
        MyProfile.onLogout();
        lastId = "";
        pm.clearLogin();
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().setServerChange(false);
        // The unsent chat message database is deleted so unsent messages do not outlive the
        // logged-out session.
        new UnsentChatMessagesManager(VCEngine.appInfo().getAppCtx()).deleteDataBase();
    }


    @Override
    public void finalize() {
        EventBus.getDefault().unregister(this);
    }

}
