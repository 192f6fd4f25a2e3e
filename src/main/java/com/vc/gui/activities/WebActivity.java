/*
 * In-app browser screen: onCreate reads the URL and title from intent extras, builds the toolbar,
 * tracks an analytics screen name and loads the page in a WebView. A custom WebViewClient sends
 * some URLs to external apps, forces https for some social-network links and shows dialogs for SSL
 * errors. The WebChromeClient routes file uploads through startActivityForResult, and the answer
 * comes back in onActivityResult through the shared mFilePathCallback. Downloads are passed to the
 * system DownloadManager. Web commands, window close and the user's own web-tool chat messages
 * finish the screen, and Back walks the WebView history only while the path differs from the start
 * URL.
 */
package com.vc.gui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.prilavel.media.R;
import com.vc.data.SocialSettings;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.events.chat.EventOnNewMessageReceived;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.tc_dialogs.DialogCallback;
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.logic.SystemUiController;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.web.DefaultWebChromeClient;
import com.vc.gui.logic.web.DefaultWebViewClient;
import com.vc.gui.logic.web.WebCommandsHandler;
import com.vc.gui.views.SnackBar;
import com.vc.interfaces.observer.ChromeClientCallback;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.VCEngine;
import com.vc.utils.GAHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.net.URI;

import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.ActionBar;
import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("NullableProblems")
public class WebActivity extends TCBaseActivity implements ChromeClientCallback, DownloadListener, ThemeChangeListener {
    private static final String TAG = WebActivity.class.getSimpleName();
    /**
     * Applied by UserDataWebViewClient before reloading matched social-network URLs; once set, it
     * stays in effect for later loads in this WebView.
     */
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Mozilla/5.0 Safari/537.36";
    private static final String VK = "vk.com";
    /**
     * Substring searched in the URL to choose the analytics screen name; RECOVERY_PASS below works
     * the same way.
     */
    public static final String TARIFF = "tariff";
    public static final String RECOVERY_PASS = "email_or_login";
    private WebView mWebView;
    private String mUrl;
    private String mNameToAb;
    private ProgressBar mProgressBar;
    /**
     * Pending WebView file-chooser answer: at most one is held; it is set in onShowFileChooser and
     * answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private static final int REQUEST_SELECT_FILE = 100;
    private PreferencesManager preferences;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setupWindowInsetsListener();
        preferences = PreferencesManager.getInstance();
        mWebView = (WebView) findViewById(R.id.wv_web_activity);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_dialog_browser);
        // Must run before setupToolbar, getNameForAnalitycs and loadPage, which all read the title
        // or mUrl it fills.
        parseParams();
        setupToolbar();
        String nameForAnalitycs = getNameForAnalitycs(mUrl);
        GAHelper.trackScreen(nameForAnalitycs);
        loadPage();
        // Placed after setupToolbar because setTheme colours the toolbar field assigned there.
        setTheme();
    }

    private void setupWindowInsetsListener() {
        SystemUiController.getInstance().setWindowInsetsWithKeyboard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_SELECT_FILE) {
            if (mFilePathCallback == null) {
                return;
            }

            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // Example: a picker returning a content URI string gives a one-element array; a
                // cancel or missing data leaves results null, which tells WebView no file was
                // chosen.
                String dataString = (intent == null) ? null : intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            mFilePathCallback.onReceiveValue(results);
            // The callback is answered once and then cleared, so a later chooser starts with no
            // stale callback.
            mFilePathCallback = null;
        }
    }

    @Override
    public void onJsToggle(boolean state) {
        //do nothing
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registration lasts only from resume to pause; the checks avoid EventBus exceptions on
        // double register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button carries the cancel icon set in setupToolbar, so it closes the browser
        // instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void parseParams() {
        Intent intent = getIntent();
        if (intent != null) {
            mNameToAb = getNameForActionBar(intent);
            mUrl = getUrl(intent);
        }

        // Only URLs containing the VK constant get the scheme upgrade.
        if (mUrl.contains(VK)) {
            changeUrlIfVkLink();
        }
    }

    private void changeUrlIfVkLink() {
        if (mUrl.startsWith("http:")) {
            mUrl = mUrl.replace("http:", "https:");
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_web_activity);
        toolbar.setElevation(getResources().getDimension(R.dimen.toolBar_elevation));
        toolbar.setTitleTextColor(getHeaderElementsColor());
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            Drawable drawable = getDrawable(R.drawable.ic_cancel);
            if (drawable != null) {
                // SRC_IN tints the cancel icon with the header colour; title and up indicator are
                // set only when the drawable loads.
                drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getHeaderElementsColor(), BlendModeCompat.SRC_IN));
                ab.setHomeAsUpIndicator(drawable);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(mNameToAb);
            }
        }
    }

    private String getNameForActionBar(Intent intent) {
        return intent.getExtras().getString(CustomIntent.EXTRA_WINDOW_NAME);
    }

    private String getUrl(Intent intent) {
        return intent.getExtras().getString(CustomIntent.EXTRA_URL);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage() {
        // Clearing the cache and stored SSL decisions means an earlier "continue" choice on an SSL
        // error is not reused for this load.
        mWebView.clearCache(true);
        mWebView.clearSslPreferences();

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // This client decides URL interception and SSL error dialogs; the chrome client set next
        // handles progress and file choosing.
        mWebView.setWebViewClient(new UserDataWebViewClient(this));
        setupWebChromeClient();

        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // Content the WebView cannot display is passed to onDownloadStart.
        mWebView.setDownloadListener(this);

        mWebView.loadUrl(mUrl);
    }

    private String getNameForAnalitycs(String url) {
        // TARIFF is tested first, so a URL containing both substrings counts as tariff; a URL with
        // neither yields an empty screen name.
        if (url.contains(TARIFF)) {
            return getString(R.string.tariff_activity);
        } else if (url.contains(RECOVERY_PASS)) {
            return getString(R.string.recovery_pass);
        }
        return "";
    }

    private void setupWebChromeClient() {
        mWebView.setWebChromeClient(new DefaultWebChromeClient(mProgressBar, this) {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier chooser still pending is answered with null so its WebView request
                // does not hang.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    WebActivity.this.startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // No app can handle the picker intent: the callback is dropped because
                    // onActivityResult will never answer it, and false tells WebView the chooser
                    // was not shown.
                    mFilePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public void onCloseWindow() {
        // Called when the page asks to close its window; it goes through the same deferred finish
        // as web commands.
        closeBrowser();
    }

    /**
     * Holds the activity so the SSL handler can skip showing dialogs once it is finishing.
     */
    private class UserDataWebViewClient extends DefaultWebViewClient {
        private final Activity activity;

        public UserDataWebViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs carrying "access_token", or "call_id" without the app marker parameter, open in
            // an external ACTION_VIEW handler and are not loaded here.
            if (url.contains("access_token") || (url.contains("call_id") && !url.contains("app=PrilaVel_Android"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // By Java precedence this is (http and GOOGLE_PLUS) or MS, so MS URLs are matched
            // whatever their scheme.
            if (url.startsWith("http:") && url.contains(SocialSettings.SocialNetwork.SocialNetworkType.GOOGLE_PLUS.getValue()) ||
                    url.contains(SocialSettings.SocialNetwork.SocialNetworkType.MS.getValue())) {
                mWebView.getSettings().setUserAgentString(USER_AGENT);
                mWebView.loadUrl(url.replaceAll("http:", "https:"));
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            TraceHelper.printTraceMethodName("url = " + url + "\nview = " + view);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

            // The same text is logged and, for errors other than untrusted certificates, shown in
            // the dialog.
            final StringBuilder sslError = new StringBuilder();
            sslError.append("* SSL error *");
            sslError.append("\n url: " + error.getUrl());
            sslError.append("\n code: " + error.getPrimaryError());
            sslError.append("\n error: " + error);
            sslError.append("\n date: " + error.getCertificate().getValidNotAfterDate());
            AppLogger.e(TAG, sslError.toString());

            // An untrusted certificate lets the user continue or cancel; every other SSL error
            // offers only Back, which closes the screen.
            if (SslError.SSL_UNTRUSTED == error.getPrimaryError()) {
                if (activity.isFinishing()) {
                    return;
                }

                DialogCallback cancelCallback = new DialogCallback() {
                    @Override
                    public void onComplete(String tag, Object extra) {
                        // Used for both the cancel button and dialog dismissal, so leaving the
                        // dialog closes the browser and refuses the connection.
                        finish();
                        handler.cancel();
                    }
                };

                DialogCallback callback = new DialogCallback() {
                    @Override
                    public void onComplete(String tag, Object extra) {
                        handler.proceed();
                        // Continuing lets the load proceed and records in preferences that the SSL
                        // warning was shown.
                        preferences.setSSLWarningShown(true);
                    }
                };
                TCBaseDialog dialog = new TCDialog()
                        .addMessage(R.string.notification_error_ssl_cert_invalid)
                        .addPositiveButton(R.string.webpage_continue, getPrimaryColor(), 0, callback)
                        .addCustomButton(R.string.cancel, getPrimaryColor(), TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS, cancelCallback)
                        .addOnDismissCallback(cancelCallback);
                dialog.show(getSupportFragmentManager(), TAG);
            } else {
                DialogCallback callback = new DialogCallback() {
                    @Override
                    public void onComplete(String tag, Object extra) {
                        finish();
                        handler.cancel();
                    }
                };
                TCBaseDialog dialog = new TCDialog()
                        .addMessage(R.string.notification_error_ssl)
                        .addMessage(sslError.toString())
                        .addPositiveButton(R.string.back, getPrimaryColor(), 0, callback)
                        .addOnDismissCallback(callback);
                dialog.show(getSupportFragmentManager(), TAG);
            }
        }
    }

    @Override
    public void onTCWebCallback(WebCommandsHandler.TCWebCallback webCommand) {
        // Without a callback object there is no command or error to act on, so only a log entry is
        // made.
        if (null == webCommand) {
            AppLogger.e(TAG, "failed get web callback");
            return;
        }
        final WebCommandsHandler.WebCommand command = webCommand.getWebCommand();
        final WebCommandsHandler.WebError error = webCommand.getWebError();

        if (null != command) {
            // NONE, AUTHORIZE and CLOSE_BROWSER all close the browser; any other command is
            // ignored.
            switch (command) {
                case NONE:
                case AUTHORIZE:
                case CLOSE_BROWSER:
                    closeBrowser();
                    break;
                default:
                    break;
            }
        } else {
            // Reached only when there is no command; the error description is toasted and the
            // browser closes in both branches, with non-cancel errors also logged.
            if (null != error) {
                final String errorStr = error.getDesription();
                AlertGenerator.showToast(errorStr);

                if (error == WebCommandsHandler.WebError.OPERATION_CANCELED) {
                    closeBrowser();
                } else {
                    AppLogger.i(TAG, "web error:" + error.getStringValue());
                    closeBrowser();
                }
            }
        }
    }

    private void closeBrowser() {
        // finish is posted to the engine handler, so it runs on a later message rather than inside
        // the current callback.
        VCEngine.getHandler().post(this::finish);
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback callback) {
        boolean needGoBack = mWebView != null && mWebView.canGoBack();
        if (needGoBack) {
            try {
                String oldPath = new URI(mUrl).getPath();
                String currentPath = new URI(mWebView.getOriginalUrl()).getPath();
                needGoBack = !currentPath.equalsIgnoreCase(oldPath);
            } catch (Exception e) {
                needGoBack = false;
                AppLogger.printStackTraceI(e);
            }
        }
        if (needGoBack) {
            mWebView.goBack();
        } else {
            super.onBackPressedAction(callback);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnNewMessageReceived eventOnNewMessageReceived) {
        JniChatItem jniChatItem = eventOnNewMessageReceived.jniChatItem;
        // Only web-tool chat items sent by this user close the screen; sticky delivery lets a
        // message posted before resume still count.
        if (jniChatItem.type == JniChatTypes.ItemType.ITWebTool && jniChatItem.isMy) {
            finish();
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // URLUtil derives the file name from the Content-Disposition header, the URL and the MIME
        // type.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimetype);
        request.setTitle(filename);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String dirType = Environment.DIRECTORY_DOWNLOADS;
        // The file goes to the public Downloads directory, with a system notification that stays
        // after completion.
        request.setDestinationInExternalPublicDir(dirType, filename);
        request.setAllowedOverMetered(true);
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);

        // The snackbar only announces the download; DownloadManager carries out the transfer apart
        // from this activity.
        SnackBar snackBar = new SnackBar.Builder(this)
                .setText(R.string.file_downloading)
                .addProgressBar()
                .setBottomMargin(0)
                .build();
        snackBar.show();
    }

    @Override
    public void setTheme() {
        // Also called from onCreate; it needs toolbar, which setupToolbar assigns.
        toolbar.setBackgroundColor(getBackgroundColor());
    }
}
