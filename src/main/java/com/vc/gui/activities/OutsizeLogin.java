/*
 * Serves as the base activity for signing in with a login and password or through an external
 * account: Facebook, a Google account on the device, VK, or another configured social network.
 * Each social path builds a login URL signed with an MD5 "d" parameter and hands it to
 * showBrowserDialogFragment, which does nothing here and is meant for subclasses. The web dialog
 * reports back through AuthWebViewDialogListener, which passes the captured login and password to
 * loginUser and so to the native LoginUser call. Progress is tracked in the shared
 * external-initiated login state holder through its Google token state and Facebook auth state.
 * The last chosen Google account is kept in PreferencesManager. onCreate must run first, because
 * it creates pm, mng and callbackManager and initializes the Facebook SDK.
 */
package com.vc.gui.activities;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.prilavel.app.App;
import com.vc.data.SocialSettings;
import com.vc.data.WebAuthData;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.ProgressDialogFragment;
import com.vc.interfaces.observer.WebViewDialogListener;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.listeners.LockDialogsHwButtonsListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ClientRights;
import com.vc.model.ExternalInitiatedLoginStateHolder;
import com.vc.model.PropertiesChecker;
import com.vc.utils.accounts.GoogleAccountsManager;
import com.vc.utils.convertvalues.Md5Helper;
import com.vc.utils.network.FacebookWrapperBase;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;
import com.prilavel.videochat.R;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class OutsizeLogin extends TCBaseActivity {
    private static final boolean PRINT_LOG = false;

    protected PreferencesManager pm;
    protected final WebViewDialogListener mWebViewDialogListener = new AuthWebViewDialogListener();

    private static final String TAG = OutsizeLogin.class.getSimpleName();
    public static boolean isFacebookLogin  = false;
    /**
     * Created in onCreate and registered with LoginManager; the Facebook login result is delivered
     * through it.
     */
    public CallbackManager callbackManager;
    private GoogleAccountsManager mng;

    public void loginUser(String user, String password) {
        // Only the user name is trimmed; the password is passed on unchanged.
        String login = user.trim();

        // login is only possible in FSM state 2
        if (App.getManagers().getAppLogic().getJniManager().GetFSMState() == 2) {
            // Both validClientType and login must be true in the default rights, otherwise an
            // access-denied toast is shown and no login is sent.
            final ClientRights rights = ClientRights.DEFAULT_RIGHTS;
            if (rights.validClientType && rights.login) {
                // Passwords starting with "$5" are sent without showing the wait dialog.
                if (!password.startsWith("$5")) {
                    ProgressDialogFragment.showDialogFragment(this, getString(R.string.alogin_dialog_wait_msg));
                }
                App.getManagers().getAppLogic().getJniManager().LoginUser(login, password, false, true);
            } else {
                Toast.makeText(this, R.string.access_denied, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each new instance starts with the Google token state at NONE.
        App.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState().setGoogleTokenState(ExternalInitiatedLoginStateHolder.GoogleTokenState.NONE);

        pm = new PreferencesManager(this);
        mng = new GoogleAccountsManager(this);
        FacebookSdk.sdkInitialize(getApplicationContext()); 
        callbackManager = CallbackManager.Factory.create();
    }
    
    private void getFacebookTokenForLogin() {
        Log.i(TAG, "Invoke getFacebookTokenForLogin");
        
        // The state stays WAIT_FOR_FB_APP until facebookLogged sets it to IDLE.
        App.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState().setFacebookAuthState(ExternalInitiatedLoginStateHolder.FacebookAuthState.WAIT_FOR_FB_APP);
        List<String> permissionNeeds = Arrays.asList("email", "user_friends", "public_profile");
        
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {      
          @Override      
          public void onSuccess(LoginResult loginResult) {      
              facebookLogged(AccessToken.getCurrentAccessToken().getToken());
          }      
          @Override      
          public void onCancel() {  
               
          }      
          @Override      
          public void onError(FacebookException exception) {
               
          }      
        });

        // An existing token is used directly; otherwise the SDK login starts with the three read
        // permissions and the result arrives through the callback registered above.
        if (AccessToken.getCurrentAccessToken() == null) {
          LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);      
        } else {
            facebookLogged(AccessToken.getCurrentAccessToken().getToken());
        }    
    }
    
    /**
     * If the profile's social settings have no Facebook entry, nothing is sent, but the auth state
     * is still reset to IDLE.
     */
    protected void facebookLogged(String token){
        final SocialSettings.SocialNetwork socialNetwork = MyProfile.getSocialSettings().getNetwork(SocialSettings.SocialNetwork.SocialNetworkType.FACEBOOK.getValue());
        
        if (socialNetwork != null) {
            String url = socialNetwork.loginUrl;
            loginUsingOAuth2Token(token, SocialSettings.SocialNetwork.SocialNetworkType.FACEBOOK.getValue(), url);
        }
        
        App.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState().setFacebookAuthState(ExternalInitiatedLoginStateHolder.FacebookAuthState.IDLE);
    }
    
    /**
     * Returns without doing anything if the account type or URL is null.
     */
    protected void loginUsingOAuth2Token(String oauth, String accountType, String url) {
        if (accountType == null || url == null)
            return;
        if (App.getConfig().isDebug) {
            Log.e(TAG, "Login handler. Login by token.");
        }

        // Seconds, not milliseconds, are sent as "t".
        long time = GregorianCalendar.getInstance().getTimeInMillis() / 1000;

        List<UrlPair> par = UrlBuilder.getUrlQueryList(url);
        par.add(UrlPair.createUrlPair("code", "1"));
        par.add(UrlPair.createUrlPair("access_token", oauth));
        par.add(UrlPair.createUrlPair("t", Long.toString(time)));

        // The signature is taken over the pair values in list order, followed by the secret. For
        // example, a URL with query "a=x" and token T at t=100 gives md5("x1T100" + secret),
        // lowercased, as d. Adding or reordering a pair before this loop changes d.
        StringBuilder dNoEncript = new StringBuilder();
        for (int i = 0; i < par.size(); i++) {
            dNoEncript.append(par.get(i).getValue());
        }
        dNoEncript.append(PropertiesChecker.getSocialApiSecret());
        String d = Md5Helper.getHexMd5String(dNoEncript.toString()).toLowerCase(Locale.getDefault());

        // d is added after the hash, so it is not part of its own input.
        par.add(UrlPair.createUrlPair("d", d));

        if (App.getConfig().isDebug) {
            Log.e(TAG, "server property Social login URL. url = " + url);
            Log.e(TAG, "d = " + d);
        }

        String loginUrl = UrlBuilder.getParametrizedUrl(url, par, false);
        // Only Facebook and VK open a dialog; any other account type builds the URL but shows
        // nothing. VK is the only one of the two that passes skipLoadingPages as true.
        if (accountType.equals(SocialSettings.SocialNetwork.SocialNetworkType.FACEBOOK.getValue())) {
            if (App.getConfig().isDebug) {
                Log.e(TAG, "Show WebView. Open facebook webView. accountType=" + accountType);
            }
            String msg = getString(R.string.msg_receiving_authorization_data_from_facebook);
            showBrowserDialogFragment(loginUrl, msg, false);
            FacebookWrapperBase.GetInstance().saveMyId();
        } else if (accountType.equals(SocialSettings.SocialNetwork.SocialNetworkType.VK.getValue())) {
            if (App.getConfig().isDebug) {
                Log.e(TAG, "WebView. Open vk webView. accountType=" + accountType);
            }
            String msg = getString(R.string.msg_receiving_authorization_data_from_vk);
            showBrowserDialogFragment(loginUrl, msg, true);
        }
    }

    /**
     * Adds the caller's pairs after the URL's own query pairs and then "t". There is no "code" or
     * "access_token" pair here. Nothing happens if no Google network is configured.
     */
    protected void googleLoginUsingOAuth2Token(List<UrlPair> additionalDataPar) {
        final SocialSettings.SocialNetwork glNetwork = MyProfile.getSocialSettings().getNetwork(SocialSettings.SocialNetwork.SocialNetworkType.GOOGLE_PLUS.getValue());

        if (glNetwork != null) {
            String socialUrl = glNetwork.loginUrl;
            long time = System.currentTimeMillis() / 1000;

            List<UrlPair> par = UrlBuilder.getUrlQueryList(socialUrl);
            par.addAll(additionalDataPar);

            par.add(UrlPair.createUrlPair("t", Long.toString(time)));

            // Uses the same signing rule as loginUsingOAuth2Token: the values in list order, then
            // the secret, hashed and lowercased.
            String dNoEncript = "";
            for (int i = 0; i < par.size(); i++) {
                dNoEncript += par.get(i).getValue();
            }
            dNoEncript += PropertiesChecker.getSocialApiSecret();
            String d = Md5Helper.getHexMd5String(dNoEncript).toLowerCase(Locale.getDefault());
            if (App.getConfig().isDebug) {
                Log.e(TAG, "d = " + d);
            }
            par.add(UrlPair.createUrlPair("d", d));

            String loginUrl = UrlBuilder.getParametrizedUrl(socialUrl, par, false);
            showBrowserDialogFragment(loginUrl, getString(R.string.msg_receiving_authorization_data_from_google), false);
        }
    }

    /**
     * Every social path ends here, so a subclass must override this to show anything.
     */
    protected void showBrowserDialogFragment(final String loginUrl, final String msg, final boolean skipLoadingPages) {
        // to override in successor
    }

    /**
     * The URL is shown as given and is not signed here. Nothing is shown when the type is missing
     * from the social settings; otherwise the message includes the network's name.
     */
    protected void openSocialNetworkWebUI(String type, final String url) {
        final SocialSettings.SocialNetwork nw = MyProfile.getSocialSettings().getNetwork(type);
        if (nw != null) {
            final String msg = getString(R.string.msg_receiving_authorization_data_from_sn, nw.getName());
            showBrowserDialogFragment(url, msg, true);
        }
    }

    protected void openVkWebUI(String url) {
        final String msg = getString(R.string.msg_receiving_authorization_data_from_vk);
        showBrowserDialogFragment(url, msg, true);
    }

    protected void openGoogleWebUI(String url) {
        final String msg = getString(R.string.msg_receiving_authorization_data_from_google);
        showBrowserDialogFragment(url, msg, false);
    }

    /*
     * Google
     */

    public void selectGoogleAccToGetToken(final AlertGenerator.AllertAction noAction, final String url) {
        // An empty URL means the server property is missing, so a message is shown instead of
        // starting sign-in.
        if (url.length() == 0) {
            showNoSocialPropertyMsg();
        } else {
            selectExistingGoogleAccToGetToken(noAction, url);
        }
    }

    private void selectExistingGoogleAccToGetToken(final AlertGenerator.AllertAction noAction, final String url) {
        // With no accounts on the device, the web UI is used. One account is used directly. With
        // several, the saved account is used if it still exists; otherwise the user chooses from a
        // list.
        final Account[] accounts = mng.getGoogleAccounts();
        if (accounts.length == 0) {
            openGoogleWebUI(url);
        } else if (accounts.length == 1) {
            processSelectedAccount(accounts[0], noAction);
        } else {
            // getGoogleAccountByName can yield null, for example when the saved account was
            // removed; this falls through to the selection dialog.
            Account prefAcc = pm.isSavedLastGoogleAccount() ? mng.getGoogleAccountByName(pm.getLastGoogleAccount()) : null;
            if (prefAcc != null) {
                processSelectedAccount(prefAcc, noAction);
            } else {
                showSelectGoogleAccountDialog(accounts, noAction);
            }
        }
    }

    private void processSelectedAccount(Account acc, AlertGenerator.AllertAction noAction) {
        // An account or name that is null is ignored without any feedback.
        if (acc != null && acc.name != null) {
            getGoogleAccountToken(acc);
        }
    }

    public void requestGoogleTokenFromWaitState(Activity ctx) {
        // Relies on a previously saved account name to find the account again.
        Account account = mng.getGoogleAccountByName(pm.getLastGoogleAccount());
        mng.requestAccountOAuthToken(ctx, account);
    }

    protected void getGoogleAccountToken(Account acc) {
        // Hides any open progress dialog first, so only the Google wait dialog is shown.
        ProgressDialogFragment.hideDialogFragment(this);
        // The state is set to WAIT before the token request is made.
        App.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState().setGoogleTokenState(ExternalInitiatedLoginStateHolder.GoogleTokenState.WAIT);
        ProgressDialogFragment.showDialogFragment(this, getString(R.string.msg_get_google_account_information));
        
        mng.requestAccountOAuthToken(this, acc);
    }

    private void showSelectGoogleAccountDialog(final Account[] accounts, final AlertGenerator.AllertAction noAction) {
        String[] accNames = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            accNames[i] = accounts[i].name;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses an existing dialog layout for its title; its own buttons are hidden because the
        // choice is made from the list items.
        View v = inflater.inflate(R.layout.dialog_delete_user, null);
        TextView title = ((TextView) v.findViewById(R.id.title));
        title.setText(getString(R.string.alogin_select_google_account));
        builder.setView(v);

        (v.findViewById(R.id.positiveButton)).setVisibility(View.GONE);
        (v.findViewById(R.id.negativeButton)).setVisibility(View.GONE);

        builder.setOnKeyListener(new LockDialogsHwButtonsListener());

        builder.setItems(accNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The choice is saved so that the next sign-in with several accounts can skip this
                // dialog.
                pm.putLastGoogleAccount(accounts[item].name);

                processSelectedAccount(accounts[item], noAction);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // noAction may be null; cancelling then just closes the dialog.
                if (noAction != null) {
                    noAction.execute();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void showNoSocialPropertyMsg() {
        Toast.makeText(this, R.string.msg_no_server_property_social, Toast.LENGTH_LONG).show();
    }

    public void register() {
        // Opens the register activity only when a registration URL has been saved.
        if (!PropertiesChecker.isSavedUrlRegister()) {
            Toast.makeText(this, R.string.msg_no_server_property_register, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.REGISTER));
            startActivity(intent);
        }
    }

    public void facebookLogin(String url) {
        // The flag is set before the URL is checked, so it is true even when the property is
        // missing.
        isFacebookLogin = true;
        if (url.length() == 0) {
            showNoSocialPropertyMsg();
        } else {
            getFacebookTokenForLogin();
        }
    }

    public void vkLogin(String url) {
        if (url.length() == 0) {
            showNoSocialPropertyMsg();
        } else {
            // The VK URL is opened as given and is not signed.
            openVkWebUI(url);
        }
    }

    private final class AuthWebViewDialogListener implements WebViewDialogListener {
        @Override
        public void onCancel() {
            if (App.getConfig().isDebug) {
                Log.i(TAG, "get authorization data from web. canceled");
            }
        }

        @Override
        public void onDataCatched(WebAuthData authData) {
            if (App.getConfig().isDebug) {
                Log.i(TAG, "get authorization data from web. " + authData);
            }
            // A null result is ignored, so no login is attempted.
            if (authData != null) {
                loginUser(authData.login, authData.password);
            }
        }

        @Override
        public void onAuthDataCatched(WebAuthData authData, String login) {
            // Data caught after a third-party sign-in logs in the same way.
            onDataCatched(authData);
        }
    }
}
