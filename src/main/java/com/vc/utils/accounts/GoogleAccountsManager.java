/*
 * Gets an OAuth token for a Google account through Android's AccountManager and reports every
 * outcome to one static listener. requestAccountOAuthToken starts an asynchronous getAuthToken.
 * getAuthTokenCallback reads the returned account name and token, invalidates that token and asks
 * again, so the second request cannot be answered from the cache;
 * getAuthTokenCallbackInvalidatedCallback passes that result on. Separately, the static
 * getAccountInfo turns a GoogleSignInAccount into name/value profile pairs and posts them to the
 * same listener on the engine's handler. The listener and the stored application context are
 * static, so all instances share them.
 */
package com.vc.utils.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.vc.interfaces.observer.OnGetOAuthTokenRequestCompletedListener;
import com.vc.listeners.GoogleTokenListener;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.UrlPair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoogleAccountsManager {
	private final static String TAG = "GoogleAccountsManager";
	private final static String SCOPE = "android";
	private final static String SCOPE_GOOGPE_PLUS = "android";
	private final static String TOKEN_INFO_URL = "https://www.googleapis.com/oauth2/v1/tokeninfo";
	private final static String COM_GOOGLE = "com.google";
	private static final boolean PRINT_LOG = false;

	/**
	 * Set by every constructor call, so the last instance created decides its value; it always
	 * holds the application context.
	 */
	private static Context context;
	private final AccountManager mManager;
	/**
	 * The single sink for all results: both callbacks, the synchronous failure path and
	 * getAccountInfo report here, whichever instance started the request.
	 */
	private static final OnGetOAuthTokenRequestCompletedListener mTokenRequestListener = new GoogleTokenListener();

    /**
     * The result arrives asynchronously in getAuthTokenCallback; this method reports
     * synchronous failures to the log and to the listener.
     */
    public void requestAccountOAuthToken(Activity activity, Account accountName) {
        try {
            // Passing the activity lets AccountManager show its own prompt if the user must
            // approve access; with a null handler the callback runs on the main thread.
            mManager.getAuthToken(accountName,
                    SCOPE, null, activity,
                    getAuthTokenCallback, null);
        } catch (Exception e) {
            AppLogger.i("Google", "GAM Exc in RequestToken " + e.getMessage());
            AppLogger.printStackTraceI(e);
            // A synchronous failure is reported with null name and data, the same shape the
            // callbacks use for errors.
            mTokenRequestListener.onRequestCompleted(false, null, null);
        }
    }

	/**
	 * Reads the second token result and reports it to the listener: the fresh token as its
	 * access_token parameter, a missing name or token as failure, errors as in the first callback.
	 */
	private final AccountManagerCallback<Bundle> getAuthTokenCallbackInvalidatedCallback = new AccountManagerCallback<Bundle>() {

		public void run(AccountManagerFuture<Bundle> result) {
			try {
				// getResult throws OperationCanceledException, AuthenticatorException or
				// IOException, and the catch below tells these apart.
				Bundle bundle = result.getResult();
				String email = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
				String GOOGLE_AUTH_TOKEN = bundle.getString(AccountManager.KEY_AUTHTOKEN);
				List<UrlPair> tokenData = new ArrayList<UrlPair>();
				// The pair is added even when the token is null; the flag passed below is then
				// false.
				tokenData.add(UrlPair.createUrlPair("access_token", GOOGLE_AUTH_TOKEN));
				// Success only when both the account name and the token came back, for example
				// when no user interaction was needed.
				mTokenRequestListener.onRequestCompleted(email != null && GOOGLE_AUTH_TOKEN != null, email, tokenData);
			} catch (Exception e) {
				AppLogger.printStackTraceI(e);
				AppLogger.i("Google", "AMC Exception " + e.getMessage());
				if (e instanceof OperationCanceledException)
					mTokenRequestListener.onRequestCanceled();
				else
					mTokenRequestListener.onRequestCompleted(false, null, null);
			}
		}

	};

	/**
	 * Handles the first token result and, when it holds a name and a token, starts the second
	 * request.
	 */
	private final AccountManagerCallback<Bundle> getAuthTokenCallback = new AccountManagerCallback<Bundle>() {
	    @Override
		public void run(AccountManagerFuture<Bundle> result) {
			try {
				Bundle bundle = result.getResult();
				String email = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
				String GOOGLE_AUTH_TOKEN = bundle.getString(AccountManager.KEY_AUTHTOKEN);
				// No retry here: a missing name or token ends the flow at once, passing on
				// whatever name was returned, possibly null.
				if (null == email || null == GOOGLE_AUTH_TOKEN) {
					if (mTokenRequestListener != null) {
                        mTokenRequestListener.onRequestCompleted(false, email, null);
					}
					return;
				}

				// Removes the just-returned token from the AccountManager cache for the
				// "com.google" type, so the next getAuthToken must fetch a new one.
				mManager.invalidateAuthToken(COM_GOOGLE, GOOGLE_AUTH_TOKEN);
				// With notifyAuthFailure false, no notification is posted if the user must act;
				// the bundle then holds no token and the second callback reports failure.
				mManager.getAuthToken(getGoogleAccountByName(email),
						SCOPE_GOOGPE_PLUS,
						null, false, getAuthTokenCallbackInvalidatedCallback, null);
			} catch (Throwable th) {
				AppLogger.printStackTraceI(th);
				AppLogger.i("Google", "GAM Excep in getAuthToken " + th.getMessage());

				// Cancellation is told apart from other errors by the exception type.
				if (mTokenRequestListener != null) {
					if (th instanceof OperationCanceledException)
						mTokenRequestListener.onRequestCanceled();
					else
						mTokenRequestListener.onRequestCompleted(false, null, null);
				}
			}

		}

	};

	/**
	 * Only the application context is kept, so no activity is held by the static field.
	 */
	public GoogleAccountsManager(Context ctx) {
		mManager = AccountManager.get(context = ctx.getApplicationContext());
	}

	public Account[] getGoogleAccounts() {
		// Returns an empty array when the device has no accounts of this type.
		return mManager.getAccountsByType("com.google");
	}

	public String[] getGoogleAccountNames() {
		return new String[0];
	}

	public Account getGoogleAccountByName(String accountName) {
		return null;
	}

	/**
	 * Builds pairs in this order: id (empty string if null), email, avatar_uri if a photo URL
	 * exists, first_name and last_name, then country. A name is skipped when null, empty or the
	 * literal text "null"; country comes from the default locale and may be empty.
	 */
	public static void getAccountInfo(final GoogleSignInAccount googlePlusInfo) {
		ArrayList<UrlPair> profileData = new ArrayList<UrlPair>();
		String googleLogin = googlePlusInfo.getId();
		profileData.add(UrlPair.createUrlPair("id", googleLogin != null ? googleLogin : ""));
		String email = googlePlusInfo.getEmail();
		profileData.add(UrlPair.createUrlPair("email", email));
		if (googlePlusInfo.getPhotoUrl() != null) {
			profileData.add(UrlPair.createUrlPair("avatar_uri", googlePlusInfo.getPhotoUrl()
					.toString()));
		}
		
		String name = googlePlusInfo.getGivenName();
		if (name != null && name.length() > 0 && !name.equals("null")) {
			profileData.add(UrlPair.createUrlPair("first_name", name));
		}

		String lastName = googlePlusInfo.getFamilyName();
		if (lastName != null && lastName.length() > 0
				&& !lastName.equals("null")) {
			profileData.add(UrlPair.createUrlPair("last_name", lastName));
		}
		profileData.add(UrlPair.createUrlPair("country", Locale.getDefault().getCountry()));
        try {
            // The listener is called later on the engine handler's thread, not on the caller's
            // thread.
            VCEngine.getHandler().post(() -> notifyListenerSuccess(googleLogin, profileData));
        }catch (Exception e) {
            AppLogger.i("Google", "GAM BadTokenResult");
            // Only an exception from getHandler or post lands here; it is reported as failure with
            // the email.
            mTokenRequestListener.onRequestCompleted(false, email, null);
        }
	}

	/**
	 * Receives the account id from getAccountInfo in its email parameter and always reports
	 * success.
	 */
	private static void notifyListenerSuccess(String email, List<UrlPair> profileData) {
		mTokenRequestListener.onRequestCompleted(true, email, profileData);
	}

}
