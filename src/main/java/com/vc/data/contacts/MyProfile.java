/*
 * Gives static access to the signed-in user's own profile. It finds the own contact through the
 * contacts manager, reports login and autologin state, and holds per-process helpers such as
 * social settings, the send-contacts helper and the lazily made contact storages. Autologin state
 * lives in an atomic reference that starts UNKNOWN. setAutologinAvailable must run before
 * isAuthorized can return true, and handleAutologinResult only clears the saved login while that
 * state is AVAILABLE. The last login result and the personal-context flag are plain static fields.
 */
package com.vc.data.contacts;

import com.vc.model.SendContactsHelper;
import com.vc.data.SocialSettings;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.AutoLoginType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.preference.PreferencesManager;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.search.SearchHandler;
import com.vc.model.SendContactsHelper;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ContactsManagerProvider;
import unnamed.JniManagerProvider;

public class MyProfile {

    private static final String TAG = "MyProfile";

    private static final PreferencesManager preferencesManager = PreferencesManager.getInstance();
    private static final SocialSettings sSocialSettings = new SocialSettings();
    private static final SendContactsHelper sSendContactsHelper = new SendContactsHelper();

    /**
     * Starts UNKNOWN, and in that state isAuthorized always returns false; only
     * setAutologinAvailable changes it, to AVAILABLE or NOT_AVAILABLE.
     */
    private static final AtomicReference<ProfileAutologinState> sAutologin =
            new AtomicReference<ProfileAutologinState>(ProfileAutologinState.UNKNOWN);

    private static LoginCallback.LoginResult myLoginResult = LoginCallback.LoginResult.UNKNOWN;
    private static boolean personalContextLoaded = false;

    /**
     * Prefers the contacts manager's entry for the own id and falls back to the contact held by
     * the own InstanceInfo when the manager has none.
     */
    public static ContactInfo GetContact() {
        InstanceInfo myInfo = GetContactsManager().GetMyInfo();
        ContactInfo me = GetContactsManager().GetContact(myInfo.GetId());
        return me != null ? me : myInfo.GetContact();
    }

    private static IContactsManager GetContactsManager() {
        return ContactsManagerProvider.get();
    }

    /** The own presence status as its number. */
    public static int getProfileStatus() {
        return GetContact().GetStatus().ToInt();
    }

    public static InstanceInfo GetInfo() {
        return GetContactsManager().GetMyInfo();
    }

    private static JniMethodConvention getJniManager() {
        return JniManagerProvider.get();
    }

    public static String getMyId() {
        return GetContact().GetId();
    }

    /**
     * Strips the domain through the JNI manager's GetShortPeerId, logging the result before
     * returning it.
     */
    public static String getMyIdNoDomen() {
        AppLogger.i(TAG, "idWithoutDomain " + getJniManager().GetShortPeerId(getMyId()) );
        return getJniManager().GetShortPeerId(getMyId());
    }

    public static LoginCallback.LoginResult getMyLoginResult() {
        return myLoginResult;
    }

    public static String getMyRealId() {
        return GetInfo().GetRealId();
    }

    public static SendContactsHelper getSendContactsHelper() {
        return sSendContactsHelper;
    }

    /**
     * The cached settings are returned only if they were loaded for the current server address.
     * Otherwise each call gets a new, uncached SocialSettings until loadSocialSettings runs for
     * that server.
     */
    public static SocialSettings getSocialSettings() {
        String server = preferencesManager.getServerIp();
        return sSocialSettings.getServer().equals(server) ? sSocialSettings : new SocialSettings();
    }

    /**
     * Only the five listed rejection results act, and only while autologin is AVAILABLE, by
     * clearing the saved login; every other result is ignored.
     */
    public static void handleAutologinResult(LoginCallback.LoginResult result) {
        switch (result) {
            case ACCESS_DENIED:
            case LICENSE_USER_LIMIT:
            case NO_USER_LOGGEDIN:
            case SILENT_REJECT_LOGIN:
            case USER_DISABLED:
                if (sAutologin.get() == ProfileAutologinState.AVAILABLE) {
                    preferencesManager.clearLogin();
                }
                break;
        }
    }

    /**
     * A pro license means the own extended status lists at least one conference slot.
     */
    public static boolean hasProLicense() {
        return !MyProfile.GetContact().GetExtStatus().GetConfSlots().isEmpty();
    }

    /**
     * With autologin AVAILABLE, the user counts as authorized when a login is saved and the own id
     * is valid. With NOT_AVAILABLE, it depends on the connection handler's login state being
     * LOGGED_IN. UNKNOWN gives false.
     */
    public static boolean isAuthorized() {
        ProfileAutologinState auto = sAutologin.get();
        String mylogin = preferencesManager.getLogin();

        switch (auto) {
            case AVAILABLE:
                AppLogger.d(TAG, "isAuthorized auto = " + ProfileAutologinState.AVAILABLE + " getMyId = " + MyProfile.getMyId());
                return (mylogin.length() > 0) && isMyIdValid();
            case NOT_AVAILABLE:
                boolean isLoggedIn = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getLoginState() == AppLoginState.LOGGED_IN;
                AppLogger.d(TAG, "isAuthorized auto = " + ProfileAutologinState.NOT_AVAILABLE + " isLoggedIn=" + isLoggedIn);
                return isLoggedIn;
            default:
                AppLogger.d(TAG, "default ");
                return false;
        }
    }

    /**
     * Reads only the cached state; isAutologinAvailable below asks the JNI manager live instead.
     */
    public static boolean isAutoLoginAvailableFromState() {
        return sAutologin.get() == ProfileAutologinState.AVAILABLE;
    }

    public static boolean isAutologinAvailable() {
        JniMethodConvention jniManager = getJniManager();
        // Needs the JNI manager running and the cookie autologin type.
        return jniManager.isRunning() && jniManager.GetAutoLoginType() == AutoLoginType.COOKIE;
    }

    public static boolean isLeader() {
        return GetInfo().GetRole() == JniParticipantRole.PR_LEADER;
    }

    public static boolean isMyIdValid() {
        String myId = getMyId();
        return (myId != null
                && myId.length() > 2
                && myId.indexOf("@") > 0
                && myId.indexOf("@") < (myId.length() - 1));
    }

    public static boolean isPersonalContextLoaded() {
        return personalContextLoaded;
    }

    public static void loadSocialSettings() {
        String server = preferencesManager.getServerIp();
        sSocialSettings.loadIfNeed(server);
    }

    /**
     * Marks autologin unavailable first, then clears the GUI filler and the device-type and
     * in-cloud status on the own contact.
     */
    public static void onLogout() {
        setAutologinAvailable(false);
        ContactGuiFiller.INSTANCE.clear();
        PeerStatusHelper.clearDeviceTypeStatus(GetContact());
        PeerStatusHelper.clearInCloudStatus(GetContact());
    }

    public static void setAutologinAvailable(boolean autologinAvailable) {
        AppLogger.d(TAG, "setAutologinAvailable " + autologinAvailable);
        sAutologin.set(autologinAvailable ? ProfileAutologinState.AVAILABLE : ProfileAutologinState.NOT_AVAILABLE);
    }

    public static void setMyLoginResult(LoginCallback.LoginResult loginResult) {
        MyProfile.myLoginResult = loginResult;
    }

    private enum ProfileAutologinState {
        UNKNOWN,
        AVAILABLE,
        NOT_AVAILABLE
    }

    /**
     * The user's contacts as the lists show them, made on first use.
     */
    private static class ContactsHolder {
        /**
         * All three are created together when any of the three getters below first runs, through
         * the JVM's one-time initialization of this holder class.
         */
        static final PeerStorage CONTACTS = new PeerStorage();
        static final ConferencePeerStorage CONFERENCE_INTERLOCUTORS = new ConferencePeerStorage();
        static final SearchHandler SEARCH_HANDLER = new SearchHandler();
    }

    public static SearchHandler getSearchHandler() {
        return ContactsHolder.SEARCH_HANDLER;
    }

    public static PeerStorage getContacts() {
        return ContactsHolder.CONTACTS;
    }

    public static ConferencePeerStorage getConferenceInterlocutors() {
        return ContactsHolder.CONFERENCE_INTERLOCUTORS;
    }

    /**
     * The user's id without a resource part: "u@host/res" gives "u@host".
     */
    public static String getNormalizeMyId() {
        // A null id is returned as null, and only the part before the first '/' is kept.
        String id = getMyId();
        return id != null && id.contains("/") ? id.substring(0, id.indexOf('/')) : id;
    }

    public static String getDisplayName() {
        return GetContact().GetDisplayName();
    }
}
