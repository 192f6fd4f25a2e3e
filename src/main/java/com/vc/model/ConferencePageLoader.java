/*
 * Loads a web page in an off-screen WebView with JavaScript and DOM storage turned on, reads the
 * content of the page's al:android:url meta tag, and reports it as a Success or a Failed result
 * through a ConferenceSearchCallback. Only one load is tracked at a time. loadPage first tears
 * down any earlier timer and WebView, then starts a 15-second timeout and the page load. A
 * timeout, a main-frame error, an empty result or an extracted value each report and call cleanup.
 * The fields loadTimer and currentWebView are guarded by the loader's monitor, and the client
 * checks isCurrent so that events from a replaced or cleaned-up WebView are dropped.
 */
package com.vc.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.gui.dialogs.tc_dialogs.DialogCallback;
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.web.ProxyWebViewClient;
import com.vc.model.session_manager.instances.ConferenceSearchCallback;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConferencePageLoader {

    private static final String TAG = "ConferencePageLoader";

    /**
     * Time from starting the load until the timer reports a timeout and tears the load down: 15000
     * ms, which is 15 seconds.
     */
    private static final long LOAD_TIMEOUT_MS = 15000;
    /**
     * Evaluated in the page after it finishes. It returns the content attribute of the first meta
     * tag whose property is al:android:url, or an empty string when there is none;
     * evaluateJavascript hands the value back JSON-encoded.
     */
    private static final String META_EXTRACTION_SCRIPT =
            "(function() {\n" +
                    "    var meta = document.querySelector('meta[property=\"al:android:url\"]');\n" +
                    "    return meta ? meta.getAttribute('content') : '';\n" +
                    "})();\n";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ConferencePageLoader instance;

    /**
     * Timeout timer of the current load; null when no load is pending or after cleanup.
     */
    private Timer loadTimer;
    /**
     * WebView of the current load; null once cleaned up. isCurrent compares against it to ignore
     * events from older loads.
     */
    private WebView currentWebView;

    private ConferencePageLoader() {} // Singleton pattern

    public static ConferencePageLoader getInstance() {
        if (instance == null) {
            synchronized (ConferencePageLoader.class) {
                if (instance == null) {
                    instance = new ConferencePageLoader();
                }
            }
        }
        return instance;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public synchronized void loadPage(final String url, final ConferenceSearchCallback callback) {
        if (url.trim().isEmpty()) {
            Log.i(TAG, "url is empty");
            callback.onResult(new ConferenceSearchCallback.Failed("url is empty"));
            return;
        }

        Context context = VCEngine.appInfo().getAppCtx();
        if (context == null) {
            Log.i(TAG, "Context is null");
            callback.onResult(new ConferenceSearchCallback.Failed("Context is null"));
            return;
        }

        // Tears down the previous load first, so its timer cannot fire into this request and its
        // WebView's later events fail isCurrent.
        cleanup();

        final WebView webView = new WebView(context);
        currentWebView = webView;

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The client holds the callback only through a WeakReference, while the timeout task holds
        // it directly.
        webView.setWebViewClient(new MetaExtractingClient(callback));

        try {
            Log.i(TAG, "Load url: " + url);
            // The timer starts before loadUrl so that a page that never finishes is still
            // reported. If loadUrl throws, cleanup cancels the timer again.
            startTimeoutTimer(callback);
            webView.loadUrl(url);
        } catch (Exception e) {
            Log.i(TAG, "Failed to load url: " + e.getMessage());
            callback.onResult(new ConferenceSearchCallback.Failed("Failed to load url: " + e.getMessage()));
            cleanup();
        }
    }

    /**
     * The TimerTask runs on the Timer's own background thread, so this timeout callback is invoked
     * from that thread, not from the WebView's thread.
     */
    private void startTimeoutTimer(ConferenceSearchCallback callback) {
        loadTimer = new Timer();
        loadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "Page loading timeout reached");
                callback.onResult(new ConferenceSearchCallback.Failed("Page loading timeout"));
                cleanup();
            }
        }, LOAD_TIMEOUT_MS);
    }

    /**
     * Cancels the timeout and then releases the WebView. Callers may also use it to abort a
     * pending load; calling it when nothing is loading does nothing.
     */
    public synchronized void cleanup() {
        cancelTimer();
        cleanupWebView();
    }

    private synchronized void cancelTimer() {
        if (loadTimer != null) {
            // Timer.cancel discards tasks that have not started yet. A task already running is not
            // interrupted.
            loadTimer.cancel();
            loadTimer = null;
        }
    }

    /**
     * Clears currentWebView at once under the lock, so isCurrent turns false immediately.
     * stopLoading and destroy run later, in the task posted to the engine handler, and their
     * exceptions are only logged.
     */
    public synchronized void cleanupWebView() {
        if (this.currentWebView == null) {
            return;
        }

        final WebView wv = this.currentWebView;
        this.currentWebView = null;

        VCEngine.getHandler().post(() -> {
            try {
                wv.stopLoading();
                wv.destroy();
            } catch (Exception e) {
                Log.e(TAG, "Error cleaning up WebView: " + e.getMessage());
            }
        });
    }

    /**
     * WebViewClient for one load. It follows redirects inside the same view, runs the meta script
     * when a page finishes, and turns errors into Failed results; each report goes through the
     * current-view check.
     */
    private class MetaExtractingClient extends ProxyWebViewClient implements ThemeChangeListener {
        private final WeakReference<ConferenceSearchCallback> callbackRef;
        /**
         * Set when a redirect was reloaded here. An empty result from that intermediate page is
         * then not reported as a failure, and the flag is cleared after the next result.
         */
        private boolean isRedirect = false;

        MetaExtractingClient(ConferenceSearchCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request != null && request.isRedirect()) {
                isRedirect = true;
                view.loadUrl(request.getUrl().toString());
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i(TAG, "onPageStarted " + view.getProgress());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "PageFinished " + view.getProgress());
            // callbackRef.get() is null if the callback has been collected; extractVisicallUrl
            // then only cleans up.
            extractVisicallUrl(view, callbackRef.get());
        }

        /**
         * Checks run in order: a stale view is ignored first, so a collected callback only tears
         * down the load that is still current.
         */
        private void extractVisicallUrl(WebView view, ConferenceSearchCallback callback) {
            if (!isCurrent(view)) {
                return;
            }
            if (callback == null) {
                Log.i(TAG, "Callback is null");
                cleanup();
                return;
            }

            // The script result arrives later, and by then the load may have been replaced or
            // cleaned up, so isCurrent is checked again inside.
            view.evaluateJavascript(META_EXTRACTION_SCRIPT, content -> {
                if (!isCurrent(view)) {
                    return;
                }
                Log.i(TAG, "Redirect: " + isRedirect + ";\nContent: " + content);

                // Example: a page without the tag yields the two-character text "" (a JSON empty
                // string), which counts as empty. A value arriving as "a\\b" with its quotes
                // becomes a\b; other escape sequences pass through unchanged.
                if (isEmptyContent(content)) {
                    handleEmptyContent(callback);
                    return;
                }

                // The script result arrives as a JSON string literal: strip the quotes and unescape backslashes
                handleSuccessResult(callback, content.replaceAll("^\"|\"$", "").replace("\\\\", "\\"));
            });
        }

        /**
         * Null, a JSON empty string literal, and whitespace-only text all count as empty.
         */
        private boolean isEmptyContent(String content) {
            return content == null || "\"\"".equals(content) || content.trim().isEmpty();
        }

        /**
         * After a redirect, an empty result reports nothing and leaves the load open for the next
         * page finish or the timeout. Either way the flag is cleared, so a following empty result
         * fails.
         */
        private void handleEmptyContent(ConferenceSearchCallback callback) {

            if (!isRedirect) {
                Log.i(TAG, "Content is empty");
                callback.onResult(new ConferenceSearchCallback.Failed("Content is empty"));
                cleanup();
            }

            resetRedirectFlag();
        }

        /**
         * Reports before cleanup. The cleaned-up WebView then fails isCurrent, so later page
         * finishes produce no second report.
         */
        private void handleSuccessResult(ConferenceSearchCallback callback, String content) {
            Log.i(TAG, "Success: " + content);
            callback.onResult(new ConferenceSearchCallback.Success(content));
            cleanup();
            resetRedirectFlag();
        }

        private void resetRedirectFlag() {
            isRedirect = false;
        }

        /**
         * Reads currentWebView under the outer loader's lock, the same lock that loadPage and
         * cleanup hold while changing it.
         */
        private boolean isCurrent(WebView view) {
            synchronized (ConferencePageLoader.this) {
                return view == currentWebView;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            ConferenceSearchCallback callback = callbackRef.get();

            // Only a main-frame error of the current load is reported, and it tears the load down.
            if (!isCurrent(view)) {
                return;
            }

            if (request != null && request.isForMainFrame()) {
                // If the callback has been collected, nothing is reported, but the load is still
                // torn down.
                if (callback != null) {
                    Log.i(TAG, "Received error: " + error.getDescription());
                    callback.onResult(new ConferenceSearchCallback.Failed("Received error: " + error.getDescription()));
                }
                cleanup();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            Log.i(TAG, "Received SSL error: " + error.getPrimaryError());

            if (error.getPrimaryError() != SslError.SSL_UNTRUSTED) {
                handler.cancel();
                return;
            }

            Activity currentActivity = App.getCurrentActivity();

            // Without a screen to ask the user, the untrusted certificate is rejected
            if (!(currentActivity instanceof FragmentActivity) || currentActivity.isFinishing()) {
                handler.cancel();
                return;
            }

            // Ensures the handler gets exactly one of proceed or cancel. cancelCallback is also
            // the dismiss callback, and without this flag, dismissing after Continue would call
            // cancel as well.
            final AtomicBoolean decisionMade = new AtomicBoolean(false);

            DialogCallback positiveCallback = new DialogCallback() {
                @Override
                public void onComplete(String message, Object data) {
                    if (decisionMade.compareAndSet(false, true)) {
                        handler.proceed();
                    }
                }
            };


            DialogCallback cancelCallback = new DialogCallback() {
                @Override
                public void onComplete(String message, Object data) {
                    if (decisionMade.compareAndSet(false, true)) {
                        handler.cancel();
                    }
                }
            };

            // The dialog shows the invalid-certificate message, a Continue button and a Cancel
            // button placed left of it, and treats dismissal as Cancel. It is shown on the current
            // activity's fragment manager under the loader's tag.
            TCDialog dialog = new TCDialog();

            dialog.addMessage(R.string.notification_error_ssl_cert_invalid)
                .addPositiveButton(R.string.webpage_continue, getPrimaryColor(), 0, positiveCallback)
                .addCustomButton(R.string.cancel, getPrimaryColor(), TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS, cancelCallback)
                .addOnDismissCallback(cancelCallback)
                .show(((FragmentActivity) currentActivity).getSupportFragmentManager(), ConferencePageLoader.TAG);
        }
    }
}
