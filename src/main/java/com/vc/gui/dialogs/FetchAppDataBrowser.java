/*
 * Hosts a web page in a full-screen dialog where the user signs in through a social network, and
 * hands the sign-in result back to a listener. The WebView's client shows a loading template while
 * pages load, reloads one registration page up to twice and reports load errors. Commands and
 * errors parsed from the page arrive through the chrome callback in onTCWebCallback. An
 * authorization result, or null for close, cancel or invalid data, is posted to the engine
 * handler, which dismisses the dialog and then notifies the listener. A wrong-timestamp error
 * re-signs the start URL and loads it again.
 */
package com.vc.gui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.data.SocialSettings;
import com.vc.data.WebAuthData;
import com.vc.data.enums.FacebookLoginActions;
import com.vc.gui.dialogs.tc_dialogs.DialogCallback;
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.web.DefaultWebChromeClient;
import com.vc.gui.logic.web.DefaultWebViewClient;
import com.vc.gui.logic.web.WebCommandsHandler;
import com.vc.interfaces.observer.ChromeClientCallback;
import com.vc.interfaces.observer.WebViewDialogListener;
import com.vc.listeners.LockDialogsHwButtonsListener;
import com.vc.model.ExternalInitiatedLoginStateHolder;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.GAHelper;
import com.vc.utils.convertvalues.Md5Helper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FetchAppDataBrowser extends DialogFragment implements ChromeClientCallback, ThemeChangeListener {

	public static final String TAG = FetchAppDataBrowser.class.getSimpleName();
	private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Mozilla/5.0 Safari/537.36";
	/**
	 * Upper limit on reloads of the registration page before the form is shown anyway.
	 */
	private static final int MAX_RELOAD_COUNT = 2;

	private static final String VK_PREFIX = "https://login.vk";
	/**
	 * Counts reloads for the whole fragment and is never reset, so the limit covers every visit to
	 * the registration page, not each one.
	 */
	private int reloadCount = 0;

	private WebView mWebView;
	protected String socialNetworkType;
	private WebViewDialogListener mCatchListener = null;
	/**
	 * Set through onJsToggle; while true, the registration page is shown at once with no reloads.
	 */
	private boolean mIsJsToggle = false;

	protected View mVisualTemplate;

	/**
	 * A null response stands for close, cancel or invalid data. The post moves delivery onto the
	 * engine handler's thread, after the current callback returns.
	 */
	private void afterAuthorizationDataCatchedActions(WebAuthData response) {
		AppLogger.e(TAG, "Response " + response);
		VCEngine.getHandler().post(() -> notifyAuthDataCatched(response));
	}

	/**
	 * Any exception from dismiss, for example once the fragment has left its manager, is logged
	 * and ignored so callers can always call this.
	 */
	private void dismissBrowser() {
		try {
			dismiss();
			AppLogger.i(TAG, "WebView. dismissBrowser");
		} catch (Exception e) {
			AppLogger.d(TAG, e.getMessage());
		}
	}

	// Re-signs the start URL with the timestamp reported by the server and reloads it
	private void handleWrongTimestampWebError(long timestamp) {
		try {
			// Starts from the original "url" argument, not from the page now shown, so each retry
			// signs a fresh copy.
			String url = requireArguments().getString("url").trim();
			List<UrlPair> params = UrlBuilder.getUrlQueryList(url);
			List<UrlPair> paramsToRemove = new ArrayList<>();
			for (UrlPair pair : params) {
				if (pair.getName().equals("t") || pair.getName().equals("d")) {
					paramsToRemove.add(pair);
				}
			}
			// Removes every old t and d pair, so repeated timestamp errors never build up
			// duplicates.
			params.removeAll(paramsToRemove);
			params.add(UrlPair.createUrlPair("t", Long.toString(timestamp)));

			// The signature is the values in list order with the API secret added at the end; for
			// pairs a=1, b=2, t=500 the hashed text is "12500" followed by the secret.
			StringBuilder paramsToHash = new StringBuilder();
			for (int i = 0; i < params.size(); i++) {
				paramsToHash.append(params.get(i).getValue());
			}
			paramsToHash.append(PropertiesChecker.getSocialApiSecret());
			// The digest is lowercase hex and is added after the hash is taken, so d never covers
			// itself.
			params.add(UrlPair.createUrlPair("d", Md5Helper.getHexMd5String(paramsToHash.toString()).toLowerCase(Locale.getDefault())));

			// A null result skips the reload, and any exception is only logged, so the dialog
			// stays on its current page.
			url = UrlBuilder.getParametrizedUrl(url, params, false);
			if (url != null) {
				mWebView.loadUrl(url);
			}
		} catch (Exception ex) {
			AppLogger.printStackTraceI(ex);
		}
	}

	/**
	 * Dismisses first so the listener sees a closed browser; mCatchListener may already be null
	 * after a back press.
	 */
	private void notifyAuthDataCatched(WebAuthData response) {
		dismissBrowser();
		if (mCatchListener != null)
			mCatchListener.onAuthDataCatched(response, socialNetworkType);
	}


	/**
	 * If the dialog or view can't be found, the browser is closed instead of being left half
	 * shown.
	 */
	private void showForm() {

		try {
			requireDialog().findViewById(R.id.wv_dialog_browser).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			AppLogger.d(TAG, e.getMessage());
			dismissBrowser();
		}
	}

	/**
	 * Posted so the view change runs on the engine handler after the page callback returns.
	 */
	private void showFormAfterLoading() {
		VCEngine.getHandler().post(this::showForm);
	}

	private void showTemplate() {
		mVisualTemplate.setVisibility(View.VISIBLE);
	}

	public void hideTemplate() {
		mVisualTemplate.setVisibility(View.GONE);
	}

	private class TcWebViewClient extends DefaultWebViewClient {

		public TcWebViewClient(Activity activity) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			AppLogger.i(TAG, "onPageStarted(). WebView. loading URL: " + url);
			showTemplate();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			AppLogger.e(TAG, "onPageFinished url=" + url);
			// While JS toggle is off, the registration page is reloaded with its cache cleared:
			// reloadCount 0 and 1 reload, and at 2 the form is shown. A null mWebView means the
			// view was destroyed, so the form path is taken.
			if (!mIsJsToggle && url.contains("social-reg.html?k=")) {
				if (mWebView != null) {
					if (reloadCount < MAX_RELOAD_COUNT) {
						AppLogger.e(TAG, "TRY RELOAD");
						view.clearCache(true);
						view.reload();
						reloadCount++;
					} else {
						showFormAfterLoading();
					}
				} else {
					showFormAfterLoading();
				}
			} else {
				showFormAfterLoading();
			}
			// Runs on every branch, so the template hides even when a reload has just begun;
			// onPageStarted shows it again.
			hideTemplate();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			AppLogger.e(TAG, "WebView. bad URL " + failingUrl + "\n"
					+ "errorCode = " + " " + errorCode + description);
			if (!TextUtils.isEmpty(description)) {
				AlertGenerator.showToast(description);
			}
			// Resets the Google token state before closing, so a failed page load also ends any
			// external sign-in in progress.
			VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getExternalInitiatedLoginState().setGoogleTokenState(ExternalInitiatedLoginStateHolder.GoogleTokenState.NONE);
			dismissBrowser();
		}

		@SuppressLint("WebViewClientOnReceivedSslError")
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			StringBuilder message = new StringBuilder("* SSL error *");
			message.append("\n url: ").append(error.getUrl());
			message.append("\n code: ").append(error.getPrimaryError());
			message.append("\n error: ").append(error);
			AppLogger.e(TAG, message.toString());

			if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
				if (requireActivity().isFinishing()) {
					return;
				}

				// Untrusted certificate: the user decides whether to continue
				DialogCallback okCallback = (data, source) -> handler.proceed();
				DialogCallback cancelCallback = (data, source) -> {
					dismissBrowser();
					handler.cancel();
				};

				new TCDialog()
						.addMessage(R.string.notification_error_ssl_cert_invalid)
						.addPositiveButton(R.string.webpage_continue, getPrimaryColor(), 0, okCallback)
						.addCustomButton(R.string.cancel, getPrimaryColor(), TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS, cancelCallback)
						.show(requireActivity().getSupportFragmentManager(), TAG);
				return;
			}

			// For any SSL error other than an untrusted certificate, the dialog shows the error
			// details and offers only a back button, which closes the browser and cancels the
			// request.
			DialogCallback backCallback = (data, source) -> {
				dismissBrowser();
				handler.cancel();
			};
			new TCDialog()
					.addMessage(R.string.notification_error_ssl)
					.addMessage(message.toString())
					.addPositiveButton(R.string.back, getPrimaryColor(), 0, backCallback)
					.show(requireActivity().getSupportFragmentManager(), TAG);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Java groups this as (http URL containing the Google Plus value) or (URL containing
			// the MS value and not on the VK login host). A match switches the user agent and
			// reloads over https, and true stops the WebView's own navigation.
			if (url.startsWith("http:") && url.contains(SocialSettings.SocialNetwork.SocialNetworkType.GOOGLE_PLUS.getValue()) || url.contains(SocialSettings.SocialNetwork.SocialNetworkType.MS.getValue()) && !url.startsWith(VK_PREFIX)) {
				view.getSettings().setUserAgentString(USER_AGENT);
				view.loadUrl(url.replaceAll("http:", "https:"));
				return true;
			}

			return false;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initUI(final Dialog dialog) {
		// With no url argument the dialog closes right away and the WebView is never set up, so
		// mWebView stays null.
		String url = requireArguments().getString("url");

		if (url == null) {
			dismissBrowser();
			return;
		}

		ProgressBar mProgress = dialog.findViewById(R.id.pb_dialog_browser);

		mWebView = dialog.findViewById(R.id.wv_dialog_browser);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Turns off the cache so every load, including reloads, fetches fresh pages.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebView.clearAnimation();
		mWebView.clearSslPreferences();
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TcWebViewClient(requireActivity()));
		// The chrome client drives the progress bar and sends page callbacks back to this fragment
		// through ChromeClientCallback.
		mWebView.setWebChromeClient(new DefaultWebChromeClient(mProgress, this));
		AppLogger.i(TAG, "load new url = " + url);
		mWebView.loadUrl(url);
	}

	/**
	 * A page closing its window counts as a close, so the listener gets a null result.
	 */
	@Override
	public void onCloseWindow() {
		afterAuthorizationDataCatchedActions(null);
	}

	/**
	 * Empty hook, called before initUI, where subclasses set the dialog's content view; initUI
	 * then finds the WebView and progress bar in it.
	 */
	protected void setContent(Dialog d) {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog mDialog = new Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar) {
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				// Clearing the listener after onCancel means a later null result from the page
				// cannot reach it a second time.
				if (mCatchListener != null) {
					mCatchListener.onCancel();
					mCatchListener = null;
				}
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// The menu key is consumed and tracked, so it never reaches the default dialog
				// handling.
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					event.startTracking();
					return true;
				}
				return super.onKeyDown(keyCode, event);
			}
		};
		setContent(mDialog);
		mDialog.setOnKeyListener(new LockDialogsHwButtonsListener());

		// A setup failure is only logged, and the dialog is still returned.
		try {
			initUI(mDialog);
		} catch (Exception e) {
			AppLogger.printStackTraceI(e);
		}
		return mDialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (mWebView != null) {
			mWebView.stopLoading();
			// Detaches both clients before destroy so late page callbacks can't reach this
			// fragment; the null field is what onPageFinished checks.
			mWebView.setWebViewClient(null);
			mWebView.setWebChromeClient(null);
			mWebView.destroy();
			mWebView = null;
		}
	}

	@Override
	public void onJsToggle(boolean mIsJsToggle) {
		this.mIsJsToggle = mIsJsToggle;
	}

	@Override
	public void onTCWebCallback(WebCommandsHandler.TCWebCallback tcWebCallback) {

		if (tcWebCallback != null) {
            WebCommandsHandler.WebCommand webCommand = tcWebCallback.getWebCommand();
            AppLogger.d(TAG, "WEBCOMMAND " + webCommand);
            WebCommandsHandler.WebError webError = tcWebCallback.getWebError();

            // A command takes precedence over an error. Values not listed in either switch do
            // nothing.
            if (webCommand != null) {

                switch (webCommand) {
                    case AUTHORIZE:
                    case NONE:
                        if (webCommand.isValid()) {
                            AppLogger.d(TAG, "WEBCOMMAND VALID");
                            WebAuthData response = new WebAuthData();
                            response.login = webCommand.getLogin();
                            response.password = webCommand.getPassword();

                            // First login or registration marks the result for a Facebook invite
                            // and logs a sign_up event; otherwise it logs a login event.
                            response.inviteFb = (webCommand.isFirstLogin() || webCommand.isRegistration()) ? FacebookLoginActions.INVITE : FacebookLoginActions.NONE;
                            if (webCommand.isFirstLogin() || webCommand.isRegistration())
                                GAHelper.sendEvent("", "sign_up", socialNetworkType);
                            else
                                GAHelper.sendEvent("", "login", socialNetworkType);

                            afterAuthorizationDataCatchedActions(response);
                        } else {
                            AppLogger.d(TAG, "WEBCOMMAND INVALID");
                            afterAuthorizationDataCatchedActions(null);
                        }
                        break;

                    case CLOSE_BROWSER:

                        afterAuthorizationDataCatchedActions(null);
                        break;
                }
            } else if (webError != null) {

                switch (webError) {
                    case WRONG_TIMESTAMP:
                        // An invalid wrong-timestamp error is ignored and the browser stays open.
                        if (webError.isValid())
                            handleWrongTimestampWebError(webError.getTimestamp());
                        break;

                    case OPERATION_CANCELED:
                        afterAuthorizationDataCatchedActions(null);
                        break;
                }
            }
        }
	}

	/**
	 * Must be set before a result is delivered, since results that come earlier are dropped.
	 */
	public void setCatchListener(WebViewDialogListener authCatchListener) {
		this.mCatchListener = authCatchListener;
	}
}
