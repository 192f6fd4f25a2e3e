/*
 * Chrome client for a WebView that drives a page-loading progress bar and answers JavaScript
 * dialogs itself, so the page never waits on a user dialog. Alert text is the page-to-app channel:
 * each alert message is handed to WebCommandsHandler for JSON parsing, and the result goes to the
 * optional ChromeClientCallback, as do window-close requests. Without a callback, only the
 * progress bar and logging are active.
 */
package com.vc.gui.logic.web;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.vc.interfaces.observer.ChromeClientCallback;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class DefaultWebChromeClient extends WebChromeClient {
    private static final String TAG = DefaultWebChromeClient.class.getSimpleName();

    private final ProgressBar mPbPageLoading;
    private final ChromeClientCallback mChromeClientCallback;
    private final WebCommandsHandler mWebCommandsHandler = new WebCommandsHandler();

    /**
     * Read once when the class is loaded, so changing the engine's debug flag later does not
     * toggle logging here.
     */
    private static final boolean PRINT_LOG = VCEngine.getConfig().isDebug;

    /**
     * Progress-only client: with a null callback, alerts are still confirmed but never parsed, and
     * window closes are not forwarded.
     */
    public DefaultWebChromeClient(ProgressBar pbPageLoading) {
        this(pbPageLoading, null);
        if (PRINT_LOG) AppLogger.i("Google", "Start WebClient with CallBack null");
    }

    public DefaultWebChromeClient(ProgressBar pbPageLoading, ChromeClientCallback chromeClientCallback) {
        mPbPageLoading = pbPageLoading;
        mChromeClientCallback = chromeClientCallback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mPbPageLoading.setProgress(newProgress);
        if (PRINT_LOG) AppLogger.e(TAG, "Progress is " + newProgress);
        // Any progress below 100 keeps the bar visible; it disappears only when the page reports
        // completion.
        if (newProgress < 100) {
            mPbPageLoading.setVisibility(View.VISIBLE);
        } else {
            mPbPageLoading.setVisibility(View.GONE);
            if (PRINT_LOG) AppLogger.i(TAG, "WebClient with CallBack " + mChromeClientCallback);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (PRINT_LOG) AppLogger.i(TAG, "onJsConfirm() message = " + message + " url = " + url);
        // Confirming at once and returning true tells the WebView the dialog is handled, so no
        // native dialog appears and the script's confirm() proceeds as accepted.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (PRINT_LOG) AppLogger.i(TAG, "onJsPrompt message = " + message + " url = " + url);
        result.confirm();
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (PRINT_LOG) {
            if (consoleMessage == null) {
                AppLogger.i(TAG, "consoleMessage = " + consoleMessage);
            } else {
                AppLogger.i(TAG, consoleMessage + "line" + consoleMessage.lineNumber() + " " + consoleMessage.messageLevel() + " sourceId=" + consoleMessage.sourceId() + " msg=" + consoleMessage.message());
            }
        }
        // Returning true marks every console message as handled, whether or not it was logged.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (PRINT_LOG) AppLogger.e(TAG, "onJsAlert() message = " + message + " url = " + url);
        if (mChromeClientCallback != null) {
            // The alert text is expected to be JSON; a non-JSON message yields an empty
            // TCWebCallback, which is still delivered.
            WebCommandsHandler.TCWebCallback tCWebCallback = mWebCommandsHandler.parseWebCallback(message);
            mChromeClientCallback.onTCWebCallback(tCWebCallback);
            // This second check only asks whether the message parses and has a status key,
            // whatever parseWebCallback made of it.
            if (WebCommandsHandler.isWebCallBackValid(message)) {
                mChromeClientCallback.onJsToggle(true);
            }
        }
        result.confirm();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        if (PRINT_LOG) AppLogger.i(TAG, "Window want to close");
        if (mChromeClientCallback != null) {
            mChromeClientCallback.onCloseWindow();
        }
    }
}
