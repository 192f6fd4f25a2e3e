/*
 * Drives the login screen by turning typed credentials, NFC payloads, contacts-app intents and
 * social-network choices into calls on LoginManager, or into a browser dialog whose
 * AuthWebViewDialogListener passes captured credentials back to loginUser. One shared presenter is
 * rebound to each new LoginActivity through getInstance, and it keeps the pending login, the NFC
 * payload and the Google sign-in client between calls. Social token logins build a signed URL: the
 * login URL's query values, the token data and a timestamp in seconds are joined, the social API
 * secret is appended, and the MD5 result goes into a "d" parameter. On resume,
 * processLoginSequenceState reads the ExternalInitiatedLoginStateHolder flags. After success,
 * loginOkActions records the server/login pair, requests a backup, saves the login to a short
 * recent list and opens the main screen.
 */
package com.prilavel.presenter;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.e0;
import androidx.fragment.app.n;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.prilavel.app.App;
import com.prilavel.gui.activities.LoginActivity;
import com.prilavel.gui.dialogs.FetchAppDataBrowser;
import com.prilavel.gui.logic.LoginNavigator;
import com.prilavel.media.R;
import com.vc.data.SocialSettings;
import com.vc.data.WebAuthData;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AutoLoginType;
import com.vc.data.enums.FutureLoginType;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.events.EventLogoutNotify;
import com.vc.events.system.EventNetworkState;
import com.vc.gui.activities.SchemeHelper;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.interfaces.observer.WebViewDialogListener;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ActivitySwitcher;
import com.vc.model.BackupManagerHelper;
import com.vc.model.ExternalInitiatedLoginStateHolder;
import com.vc.model.LoginManager;
import com.vc.model.NetworkStateHandler;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.utils.GAHelper;
import com.vc.utils.accounts.GoogleAccountsManager;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.contacts.DefaultCountry;
import com.vc.utils.convertvalues.Md5Helper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.FacebookWrapperBase;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;
import com.vc.utils.txt.HrefBuilder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

import com.vc.utils.ConfigurationHelper;
import unnamed.DebugLogger;
import unnamed.JniManagerProvider;
import unnamed.PermissionHelper;
import unnamed.cw3;
import unnamed.dw3;
import unnamed.lw3;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.v63;
import unnamed.yz;

/**
 * Process-wide singleton. Each getInstance call replaces the bound activity and the
 * GoogleAccountsManager, so any method that touches activity needs a getInstance call since the
 * last unregisterLoginActivity.
 */
public class LoginPresenter {
    /**
     * Intent type of a contacts-app launch, matched in externalLoginSequence and onPostResume.
     */
    private static final String MIMETYPE = "vnd.android.cursor.item/prilavel";
    private final static String TAG = LoginPresenter.class.getSimpleName();
    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static LoginPresenter instance;
    public Uri facebookAutoLogin;
    private final LoginManager loginManager = new LoginManager();
    private final PreferencesManager pm = PreferencesManager.getInstance();
    private LoginActivity activity;
    /**
     * Pending login name. saveLogin sets it, or the saved e-mail when auto-login is EMAIL; login()
     * reads it, and loginOkActions clears it after adding it to the saved list.
     */
    private String login;
    private static final int GOOGLE_REQUEST_CODE = 1001;

    /**
     * Text of the first NDEF record. It is also copied to the engine profile and forwarded to the
     * main screen by startAddressBookActivity.
     */
    private String mNfcParcel;
    /**
     * Gates onPostResume. It is cleared only when an urgent activity was shown for a contacts MIME
     * intent, so in every other case each resume is processed again.
     */
    private boolean isFirst = true;

    private GoogleAccountsManager mng;

    protected final WebViewDialogListener mWebViewDialogListener = new AuthWebViewDialogListener();

    /**
     * Replaced on each Google sign-in attempt after the old one is passed to n();
     * unregisterLoginActivity sets it to null.
     */
    lw3 mGoogleSignInClient;

    /**
     * True until a sticky network event reports a network type other than DISABLE, and set back to
     * true when DISABLE arrives again.
     */
    private boolean isWaitingNetworkState = true;

    /**
     * Registers for EventBus events as soon as it is built, so logout and network events reach the
     * presenter before any activity is bound.
     */
    private LoginPresenter() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Registration is checked again on each call because quit() unregisters, so reusing the
     * instance after quit subscribes it once more.
     */
    public static LoginPresenter getInstance(LoginActivity activity) {
        if (instance == null)
            instance = new LoginPresenter();

        if (!EventBus.getDefault().isRegistered(instance))
            EventBus.getDefault().register(instance);
        instance.activity = activity;
        instance.mng = new GoogleAccountsManager(activity);
        return instance;
    }

    /**
     * Only marks the external login state as waiting for the Facebook app.
     * processLoginSequenceState just logs that state, and facebookLogged resets it to IDLE.
     */
    private void getFacebookTokenForLogin() {
        AppLogger.i(TAG, "Invoke getFacebookTokenForLogin");
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler()
                .getExternalInitiatedLoginState().setFacebookAuthState(ExternalInitiatedLoginStateHolder.FacebookAuthState.WAIT_FOR_FB_APP);
        List<String> readPermissions = Arrays.asList("email", "public_profile");
    }

    public String getmNfcParcel() {
        return mNfcParcel;
    }

    public String getLogin() {
        return login;
    }

    /**
     * With no bound activity, the login screen is started from the application context. NEW_TASK
     * is needed there, and CLEAR_TASK drops any screens left over. The sticky event is then
     * removed so later registrations do not receive it again.
     */
    @Subscribe
    public void OnEventMainThread(EventLogoutNotify event) {
        if (activity == null) {
            Intent i = new Intent(VCEngine.appInfo().getAppCtx(),
                    VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            VCEngine.appInfo().getAppCtx().startActivity(i);
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The server/login pair is stored before the backup request, so that request follows the new
     * data. Guests stay on this screen; a missing profile or a non-guest profile goes on to the
     * main screen.
     */
    public void loginOkActions() {
        setUpAuthorizationDataForFuture();
        backupIfNeed();

        InstanceInfo myInfo = MyProfile.GetInfo();
        if (myInfo == null || !myInfo.IsGuest()) {
            startAddressBookActivity();
        }

        updateSavedLogins(login);
        login = null;
    }

    /**
     * Acts only for the contacts MIME type when both contacts permissions are granted. It reads
     * the normalized number and label from the first row of the intent's data URI. A label such as
     * "Home (work)" contains both parentheses, so the number is normalized for the user's country
     * and prefixed "#tel:". Otherwise the raw normalized number goes to
     * ExternalSchemeHelperService, whose replies reach SchemeHelper.ClientHandler.
     */
    public void externalLoginSequence(Intent i) {
        if (i.getType() != null && i.getType().equals(MIMETYPE) && PermissionHelper.checkPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                PermissionHelper.checkPermission(android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Cursor cur = activity.getContentResolver().query(i.getData(), null, null, null, null);

            int indexPhone = cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
            int indexPhoneType = cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.LABEL);
            cur.moveToNext();

            String phone = cur.getString(indexPhone);
            String phoneType = cur.getString(indexPhoneType);

            if (phoneType != null && (phoneType.contains(")")) && (phoneType.contains("("))) {
                phone = ContactNormalizer.normalizeOrDropPhoneNumber(phone, DefaultCountry.getUserCountry(), false);
                phone = "#tel:" + phone;
            }

            Intent extService = ExternalSchemeHelperService
                    .generateIntent(activity, phone, 0, new Messenger(new SchemeHelper.ClientHandler()));
            activity.startService(extService);
            cur.close();
        }
    }

    /**
     * Acts only while the JNI client is running. EMAIL auto-login with a non-empty saved e-mail
     * fills the pending login and shows the third login fragment. NONE wipes the saved e-mail.
     * Other types change nothing.
     */
    public void fetchDeferredDataAndCheckLogin() {
        final JniMethodConvention client = JniManagerProvider.getJniMethodConvention();

        if (client != null && client.isRunning()) {
            AutoLoginType autoLoginType = client.GetAutoLoginType();

            if (!pm.getEmailLogin().equals("") && autoLoginType == AutoLoginType.EMAIL) {
                login = pm.getEmailLogin();
                LoginNavigator.getInstance().showThirdLoginFragment(activity.getSupportFragmentManager());
            } else if (autoLoginType == AutoLoginType.NONE)
                pm.putEmailLogin("");
        }
    }

    public boolean isEmailValid(String email) {
        return loginManager.isEmailValid(email);
    }

    /**
     * Requests a backup pass unless the user turned backups off.
     */
    private void backupIfNeed() {
        if (!pm.isNoBackup()) {
            BackupManagerHelper.getInstance().dataChanged();
        }
    }

    /**
     * Reads the login from preferences, not from the presenter's pending field, which the local
     * variable shadows. It pairs that login with the current server IP.
     */
    private void setUpAuthorizationDataForFuture() {
        String login = pm.getLogin();
        String ip = pm.getServerIp();

        pm.addToServersLoginsArray(ip, login);
    }

    /**
     * Unregisters before finishing the task's activities. A later getInstance registers the
     * presenter again.
     */
    public void quit() {
        notListenCallbacks();
        activity.finishAffinity();
    }

    /**
     * Cookie auto-login runs the recording half of loginOkActions without navigating and marks the
     * session as not after a manual login. Any other type marks it as after login. Nothing happens
     * while the client is stopped.
     */
    public void checkForCookie() {
        JniMethodConvention client = JniManagerProvider.getJniMethodConvention();

        if (client != null && client.isRunning()) {
            if (client.GetAutoLoginType() == AutoLoginType.COOKIE) {
                pm.putIsAfterLogin(false);
                AppLogger.i(TAG, "LoginOK Action");
                setUpAuthorizationDataForFuture();
                backupIfNeed();
            } else {
                pm.putIsAfterLogin(true);
            }
        }
    }

    /**
     * Handles only ACTION_NDEF_DISCOVERED and takes the first record of the first message. new
     * String(byte[]) decodes the payload with the platform default charset.
     */
    public void getNFCData(Intent intent) {
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), NfcAdapter.ACTION_NDEF_DISCOVERED)) {
                NdefMessage msg = (NdefMessage) intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)[0];
                mNfcParcel = new String(msg.getRecords()[0].getPayload());
                VCEngine.instance().profile = mNfcParcel;
            }
        }
    }

    // maps the login error codes to user-facing messages
    public String getErrorDesc(int errorId) {
        switch (errorId) {
            case 1:
                return activity.getResources().getString(R.string.error_1);
            case 2:
                return activity.getResources().getString(R.string.error_2);
            case 3:
                return activity.getResources().getString(R.string.error_3);
            case 4:
                return activity.getResources().getString(R.string.error_4);
            case 5:
                return activity.getResources().getString(R.string.error_5);
            case 6:
                return activity.getResources().getString(R.string.error_6);
            case 255:
                return activity.getResources().getString(R.string.error_7);
            case 256:
                // Code 256 yields null rather than text, so callers must cope with a missing
                // message.
                DebugLogger.d("Problem with JNI, got SSL NO ERROR");
                return null;
            case 257:
                return activity.getResources().getString(R.string.error_8);
            case 258:
                return activity.getResources().getString(R.string.error_9);
            case 259:
                return activity.getResources().getString(R.string.error_10);
            case 260:
                return activity.getResources().getString(R.string.error_11);
            case 261:
                return activity.getResources().getString(R.string.error_12);
            case 262:
                return activity.getResources().getString(R.string.error_13);
            case 263:
                return activity.getResources().getString(R.string.error_14);
            case 264:
                return activity.getResources().getString(R.string.error_15);
            // Any unlisted code gets fixed English text instead of a localized resource.
            default:
                return "Very BAD ERROR";
        }
    }

    /**
     * Called only from quit(). After it, events arrive again only once getInstance registers the
     * presenter anew.
     */
    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the recent list near five entries. A null or already stored login changes nothing.
     * With five stored, one entry (the first the set's iterator yields, so which one depends on
     * the set implementation) is dropped before the new one is added, leaving five. A set already
     * holding seven loses only one, and ends with seven.
     */
    public void updateSavedLogins(String newLogin) {
        if (newLogin != null) {
            PreferencesManager pm = PreferencesManager.getInstance();
            Set<String> logins = pm.getSavedLogins();
            if (!logins.contains(newLogin)) {
                if (logins.size() >= 5) {
                    Iterator<String> iter = logins.iterator();
                    if (iter.hasNext()) {
                        logins.remove(iter.next());
                    }
                }
                logins.add(newLogin);
                pm.saveLoginList(logins);
            }
        }
    }

    /**
     * Strips only space characters from both ends, so "  bob " becomes "bob" while tabs remain. It
     * also flags the login as saved app-wide.
     */
    public void saveLogin(String lgn) {

        while (lgn.endsWith(" "))
            lgn = lgn.substring(0, lgn.length() - 1);

        while (lgn.startsWith(" "))
            lgn = lgn.substring(1);

        this.login = lgn;
        App.setLoginSaved(true);
    }

    protected void showNoSocialPropertyMsg() {
        AlertGenerator.showToast(R.string.msg_no_server_property_social);
    }

    /**
     * Looks up any fragment stored under the dialog tag string and passes it to the same
     * transaction that shows the new dialog under FetchAppDataBrowser.TAG. Every dialog gets the
     * shared listener, so captured credentials always end up in AuthWebViewDialogListener.
     */
    protected void showBrowserDialogFragment(String url, String outputMessage, boolean
            returnData, String accountType) {

        e0 fragmentTransaction = activity.getSupportFragmentManager().p();

        n browserFragment = activity.getSupportFragmentManager().f0((activity.getString(R.string.tag_dialog)));
        if (null != browserFragment) {
            fragmentTransaction.o(browserFragment);
        }

        FetchAppDataBrowser dialog;
        dialog = FetchAppDataBrowser.newInstance(url, outputMessage, returnData, accountType);
        dialog.setCatchListener(mWebViewDialogListener);

        dialog.show(fragmentTransaction, com.vc.gui.dialogs.FetchAppDataBrowser.TAG);
    }

    /**
     * Uses the saved e-mail when no login was typed. The future login type is set to OTHER even
     * when offline; in that case only a toast appears.
     */
    public void login(String typedPassword) {
        if (login == null)
            login = pm.getEmailLogin();
        App.getManagers().getAppLogic().getConnectionChangesHandler().setFutureLoginType(FutureLoginType.OTHER);
        if (App.getManagers().getAppLogic().getConnectionChangesHandler().isConnected()) {
            // e-mail logins outside prilavel.com get the "$6" password prefix
            if (PropertiesChecker.hasEmailProperty() && isEmailValid(login) && !login.contains("@prilavel.com") && !login.contains(".prilavel.com") &&
                    !typedPassword.startsWith("$7")) {
                typedPassword = "$6" + typedPassword;
            }
            loginManager.loginUser(login, typedPassword, true);
        } else {
            AlertGenerator.showToast(R.string.msg_try_again_later_after_establishing_a_connection);
        }
    }

    /**
     * When no urgent activity is shown, the pending external login state and the login-error extra
     * are handled. The MIME check applies only when an urgent activity was shown.
     */
    public void onPostResume(Intent i) {
        if (isFirst) {
            if (ActivitySwitcher.showUrgentActivity(activity, mNfcParcel)) {
                if (i.getType() != null && i.getType().equals(MIMETYPE))
                    isFirst = false;
            } else {
                processLoginSequenceState();
                handleLoginErrorFromContactTabState(i);
            }
        }
    }

    private void handleLoginErrorFromContactTabState(Intent intent) {
        if (intent != null) {
            int errorId = intent.getIntExtra(CustomIntent.EXTRA_LOGIN_ERROR, 0);
        }
    }

    /**
     * The Google wait flag is checked on its own, outside the else-if chain, so a requested token
     * can be followed by another branch on the same pass. Each branch resets its flag to NONE
     * before acting, so a later resume does not repeat it. Registration credentials are cleared
     * before the sign-up login starts. The form state is refreshed on every call.
     */
    public void processLoginSequenceState() {
        ExternalInitiatedLoginStateHolder loginState = VCEngine.getManagers().getAppLogic()
                .getConnectionChangesHandler().getExternalInitiatedLoginState();

        if (loginState.isWaitForGoogleToken()) {
            loginState.setGoogleTokenState(ExternalInitiatedLoginStateHolder.GoogleTokenState.NONE);
            requestGoogleTokenFromWaitState(activity);
        }

        if (loginState.isCatchedGoogleToken()) {
            loginState.setGoogleTokenState(ExternalInitiatedLoginStateHolder.GoogleTokenState.NONE);
            googleLoginUsingOAuth2Token(loginState.getGoogleParameters());
        } else if (loginState.isNeedGoogleWebAuthorization()) {
            loginState.setGoogleTokenState(ExternalInitiatedLoginStateHolder.GoogleTokenState.NONE);
            SocialSettings.SocialNetwork googleSettings = MyProfile.getSocialSettings()
                    .getNetwork(SocialSettings.SocialNetwork.SocialNetworkType.GOOGLE_PLUS.getValue());

            if (googleSettings != null) {
                openGoogleWebUI(googleSettings.loginUrl);
            }
        } else if (loginState.isNeedLoginAfterRegister()) {
            String login = loginState.getRegLogin();
            String password = loginState.getRegPassword();
            loginState.clearRegisterLoginData();
            loginState.setLoginAfterRegisterState(ExternalInitiatedLoginStateHolder.LoginAfterRegisterState.NONE);

            if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)) {
                GAHelper.sendEvent("", "sign_up", login);
                loginManager.loginUser(login, password, false);
            }
        } else if (loginState.isWaitForFbApp()) {
            AppLogger.i(TAG, "WaitForFbApp");
        }
        activity.checkLoginFormsState();
    }

    /**
     * An empty value shows the missing-server-property toast. Any other value is used as the
     * dialog URL itself.
     */
    public void vkLogin(String appId) {
        if (appId.length() == 0) {
            showNoSocialPropertyMsg();
        } else {
            openVkWebUI(appId);
        }
    }

    public void onFacebookActivityResult(int requestCode, int responseCode, Intent data) {

    }

    /**
     * The same empty-value check as vkLogin; otherwise it only marks the wait for the Facebook
     * app.
     */
    public void facebookLogin(String appId) {
        if (appId.length() == 0) {
            showNoSocialPropertyMsg();
        } else {
            getFacebookTokenForLogin();
        }
    }

    /**
     * The signed login URL is built only when the profile has Facebook settings. The auth state
     * returns to IDLE in either case.
     */
    protected void facebookLogged(String token) {
        SocialSettings.SocialNetwork.SocialNetworkType type = SocialSettings.SocialNetwork.SocialNetworkType.FACEBOOK;
        SocialSettings.SocialNetwork fbSettings = MyProfile.getSocialSettings()
                .getNetwork(type.getValue());

        if (fbSettings != null) {
            String originalUrl = fbSettings.loginUrl;
            loginUsingOAuth2Token(token, type.getValue(), originalUrl);
        }

        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler()
                .getExternalInitiatedLoginState().setFacebookAuthState(ExternalInitiatedLoginStateHolder.FacebookAuthState.IDLE);
    }

    /**
     * Parameter order sets the signature: the login URL's own query pairs, then the Google pairs,
     * then t in seconds. For example, values "1", "xyz" and "123" hash "1xyz123" plus the secret.
     * The lowercase hex MD5 is then appended as d.
     */
    protected void googleLoginUsingOAuth2Token(List<UrlPair> googleParameters) {
        SocialSettings socialSettings = MyProfile.getSocialSettings();
        SocialSettings.SocialNetwork googleSettings = socialSettings
                .getNetwork(SocialSettings.SocialNetwork.SocialNetworkType.GOOGLE_PLUS.getValue());

        if (googleSettings == null)
            return;

        String originalUrl = googleSettings.loginUrl;
        long tCurrentTime = System.currentTimeMillis();
        tCurrentTime = tCurrentTime / 1000;

        List<UrlPair> parameters = UrlBuilder.getUrlQueryList(originalUrl);

        parameters.addAll(googleParameters);

        parameters.add(UrlPair.createUrlPair("t", Long.toString(tCurrentTime)));

        // signature: md5 of all parameter values followed by the social API secret
        String dNoEncrypt = "";
        for (int i = 0; i < parameters.size(); i++) {
            dNoEncrypt = dNoEncrypt + parameters.get(i).getValue();
        }


        dNoEncrypt = dNoEncrypt +
                PropertiesChecker.getSocialApiSecret();

        String d = Md5Helper.getHexMd5String(dNoEncrypt);
        d = d.toLowerCase(Locale.getDefault());

        AppLogger.e(TAG, "d = " + d);

        parameters.add(UrlPair.createUrlPair("d", d));
        String url = UrlBuilder.getParametrizedUrl(originalUrl, parameters, false);

        // A failure to show the dialog is logged rather than thrown back into
        // processLoginSequenceState.
        try {
            showBrowserDialogFragment(url, activity.getString(R.string
                            .msg_receiving_authorization_data_from_google),
                    false, SocialSettings.SocialNetwork.SocialNetworkType.GOOGLE_PLUS.getValue());
        } catch (Exception e) {
            AppLogger.e(TAG, "Error showing browser dialog: " + e.getMessage());
        }
    }

    /**
     * Adds code=1, access_token and t to the URL's query pairs and signs them the same way as
     * googleLoginUsingOAuth2Token. Facebook opens a dialog that does not return data and saves the
     * user's Facebook id. VK opens one that returns data. Any other account type builds the URL
     * but shows nothing.
     */
    protected void loginUsingOAuth2Token(String token, String accountType, String url) {
        if (accountType == null || url == null) {
            return;
        }

        AppLogger.e(TAG, "Login handler. Login by token.");

        long tCurrentTime = Calendar.getInstance().getTimeInMillis() / 1000;
        List<UrlPair> parameters = UrlBuilder.getUrlQueryList(url);
        parameters.add(UrlPair.createUrlPair("code", "1"));
        parameters.add(UrlPair.createUrlPair("access_token", token));
        parameters.add(UrlPair.createUrlPair("t", Long.toString(tCurrentTime)));

        StringBuilder dNoEncrypt = new StringBuilder();
        for (int i = 0; i < parameters.size(); i++) {
            dNoEncrypt.append(parameters.get(i).getValue());
        }

        dNoEncrypt.append(PropertiesChecker.getSocialApiSecret());

        String d = Md5Helper.getHexMd5String(dNoEncrypt.toString());
        d = d.toLowerCase(Locale.getDefault());
        parameters.add(UrlPair.createUrlPair("d", d));

        AppLogger.e(TAG, "server property Social login URL. url = " + url);
        Log.e(TAG, "d = " + d);

        String originalUrl = UrlBuilder.getParametrizedUrl(url, parameters, false);
        if (accountType.equals(SocialSettings.SocialNetwork.SocialNetworkType.FACEBOOK.getValue())) {
            AppLogger.e(TAG, "Show WebView. Open facebook webView. accountType=" + accountType);
            showBrowserDialogFragment(originalUrl, activity.getString(R.string
                            .msg_receiving_authorization_data_from_facebook),
                    false, SocialSettings.SocialNetwork.SocialNetworkType.FACEBOOK.getValue());
            FacebookWrapperBase.GetInstance().saveMyId();
        } else if (accountType.equals(SocialSettings.SocialNetwork.SocialNetworkType.VK
                .getValue())) {
            AppLogger.e(TAG, "WebView. Open vk webView. accountType=" + accountType);
            showBrowserDialogFragment(originalUrl, activity.getString(R.string
                            .msg_receiving_authorization_data_from_vk),
                    true, SocialSettings.SocialNetwork.SocialNetworkType.VK.getValue());
        }
    }

    /**
     * The future login type is set before validation, so it changes even when a null or empty key,
     * a null or empty URL, or a null name makes the call return. On Android TV, every key other
     * than Google is treated as UNKNOWN and goes to the web dialog.
     */
    public void loginWithSocialNetwork(String key, String serverUrl, String name) {
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().setFutureLoginType(FutureLoginType.OTHER);
        if (key == null || serverUrl == null || name == null || key.isEmpty() || serverUrl.isEmpty())
            return;
        if (activity != null)
            GAHelper.trackScreen(activity.getString(R.string.registaration_network_name, name));
        SocialSettings.SocialNetwork.SocialNetworkType type;
        if (ConfigurationHelper.isAndroidTvMode() && !key.equals(SocialSettings.SocialNetwork.SocialNetworkType.GOOGLE_PLUS.getValue())) {
            type = SocialSettings.SocialNetwork.SocialNetworkType.UNKNOWN;
        } else {
            type = SocialSettings.SocialNetwork.SocialNetworkType.getType(key);
        }
        switch (type) {
            case GOOGLE_PLUS:
                if(activity == null) {
                    AppLogger.e(TAG, "Cannot obtain activity for social media login, presenter activity is null");
                    return;
                }
                // the Play Services check runs off the main thread, the sign-in flow back on it
                final LoginActivity checkActivity = activity;
                // One executor per call. It is shut down from inside its own task once the
                // main-thread callback is posted, so its thread can end after that task.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> {
                    cw3 googleApiAvailability = cw3.g();
                    int resultCode = googleApiAvailability.d(checkActivity, dw3.a);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // unregisterLoginActivity may run during the availability check. The field
                        // is read again here, while the check itself used the activity captured
                        // earlier.
                        if (activity == null) {
                            return;
                        }
                        // A zero result starts native sign-in with request code 1001. If that
                        // launch throws, the web dialog is used instead. A non-zero result goes
                        // either to i(activity) or to the web dialog, depending on h(resultCode).
                        if (resultCode == 0) {
                            GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.M);
                            gso.b();
                            gso.d();
                            GoogleSignInOptions googleSignInOptions = gso.a();
                            if (mGoogleSignInClient != null) {
                                mGoogleSignInClient.n();
                            }
                            mGoogleSignInClient = new lw3(activity, yz.a, googleSignInOptions, new v63());
                            Intent signInIntent = mGoogleSignInClient.l();
                            try {
                                activity.startActivityForResult(signInIntent, GOOGLE_REQUEST_CODE);
                            } catch (Exception e) {
                                Log.e(TAG, "Error starting activity for result: " + e.getMessage());
                                openSocialNetworkWebUI(key, serverUrl);
                            }
                        } else if (googleApiAvailability.h(resultCode)) {
                            googleApiAvailability.i(activity);

                        } else {
                            Log.e(TAG, "Google Play Services not available: " + resultCode);
                            openSocialNetworkWebUI(key, serverUrl);
                        }
                    });
                    executor.shutdown();
                });

                break;
            case VK:
                vkLogin(serverUrl);
                break;
            default:
                openSocialNetworkWebUI(key, serverUrl);
                break;
        }
    }

    /**
     * Finds the device account that matches the last Google account name saved in preferences,
     * then requests an OAuth token for it.
     */
    public void requestGoogleTokenFromWaitState(Activity activity) {
        Account lastGoogleAccount = mng
                .getGoogleAccountByName(pm.getLastGoogleAccount());
        mng.requestAccountOAuthToken(activity, lastGoogleAccount);
    }

    protected void openGoogleWebUI(String googleRequestUrl) {
        showBrowserDialogFragment(googleRequestUrl, activity.getString(R.string
                        .msg_receiving_authorization_data_from_google),
                false, SocialSettings.SocialNetwork.SocialNetworkType.GOOGLE_PLUS.getValue());
    }

    /**
     * The string can come from the application context when no activity is bound, but showing the
     * dialog still uses the activity.
     */
    protected void openVkWebUI(String vkAppId) {
        Context context = activity != null ? activity : VCEngine.appInfo().getAppCtx();
        showBrowserDialogFragment(vkAppId, context.getString(R.string
                        .msg_receiving_authorization_data_from_vk),
                true, SocialSettings.SocialNetwork.SocialNetworkType.VK.getValue());
    }

    /**
     * Nothing is shown unless the profile's social settings know the key. The message includes the
     * network's display name, and the dialog returns captured data.
     */
    protected void openSocialNetworkWebUI(String key, String serverUrl) {
        SocialSettings socialSettings = MyProfile.getSocialSettings();

        if (socialSettings != null) {
            SocialSettings.SocialNetwork socialNetwork = socialSettings.getNetwork(key);

            if (socialNetwork != null) {
                Context context = activity != null ? activity : VCEngine.appInfo().getAppCtx();
                showBrowserDialogFragment(serverUrl,
                        context.getString(
                                R.string.msg_receiving_authorization_data_from_sn, socialNetwork.getName()),
                        true, key);
            }
        }
    }

    /**
     * Leaves the EventBus registration in place, so a logout event that arrives later is handled
     * with activity null and starts the login screen itself.
     */
    public void unregisterLoginActivity() {
        this.activity = null;
        mGoogleSignInClient = null;
    }

    /**
     * Sticky, so the last network state is delivered as soon as the presenter registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventNetworkState event) {
        if (event.NetworkType == NetworkStateHandler.AvailableNetworkType.DISABLE) {
            isWaitingNetworkState = true;
        } else {
            isWaitingNetworkState = false;
        }
    }

    public void setFacebookAutoLoginUri(Uri uri) {
        this.facebookAutoLogin = uri;
    }

    /**
     * CLEAR_TOP reuses an existing main screen. A non-empty NFC payload is forwarded with its own
     * action. The login activity then finishes.
     */
    public void startAddressBookActivity() {
        AppLogger.d(TAG, "startAddressBookActivity");
        Intent addressBook = new Intent(activity, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        addressBook.setFlags(addressBook.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(mNfcParcel)) {
            addressBook.setAction(CustomIntent.ACTION_PARCE_NFC_DATA);
            addressBook.putExtra(CustomIntent.EXTRA_NFC_DATA, mNfcParcel);
        }
        activity.startActivity(addressBook);

        activity.finish();
    }

    /**
     * Both IP values come from the same preference, so any non-empty stored server IP gives the
     * plain contact-the-administrator text. An empty one gives HTML text with an account-inactive
     * link built from the host. toString keeps only the visible text of that HTML.
     */
    public String getUserDisabledMsg() {
        Context context = activity;
        String oldIp = pm.getServerIp();
        String newIp = pm.getServerIp();

        CharSequence disableMsg;

        if (newIp.length() > 0 && newIp.equals(oldIp)) {
            disableMsg = context
                    .getString(R.string.msg_please_contact_the_server_administrator);
        } else {
            String accountUri = context.getString(R.string.uri_account_inactive, VCEngine.appInfo().getHost());
            disableMsg = Html.fromHtml(context.getString(
                    R.string.msg_service_account_inactive,
                    HrefBuilder.getHtmlHref(accountUri, accountUri)), Html.FROM_HTML_MODE_COMPACT);
        }

        return disableMsg.toString();
    }

    /**
     * Both capture callbacks start a login with the captured login and password, passing false as
     * loginUser's third argument. Null data is ignored, the URL argument is unused, and cancel
     * only logs.
     */
    public final class AuthWebViewDialogListener implements WebViewDialogListener {

        @Override
        public void onCancel() {
            AppLogger.i(TAG, "get authorization data from web. canceled");
        }

        @Override
        public void onDataCatched(WebAuthData data) {
            AppLogger.i(TAG, "get authorization data from web. " + data);
            if (data != null) {
                String login = data.login;
                String password = data.password;
                loginManager.loginUser(login, password, false);
            }
        }

        @Override
        public void onAuthDataCatched(WebAuthData data, String url) {
            AppLogger.i(TAG, "get authorization data from web. " + data);
            if (data != null) {
                String login = data.login;
                String password = data.password;
                loginManager.loginUser(login, password, false);
            }
        }
    }
}
