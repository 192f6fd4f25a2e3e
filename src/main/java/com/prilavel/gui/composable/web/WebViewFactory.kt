/*
 * Builds a WebView that reports loading, visibility, errors and page readiness to the caller's
 * callbacks. It also handles proxy authentication, file chooser and download requests. The
 * WebViewClient keeps two per-view flags: onPageStarted hides the view and marks a navigation in
 * progress, and onReceivedError records a main-frame failure. onPageFinished then reveals the
 * view, or, for a load tagged as cache-substituted, polls the DOM with JavaScript until body text
 * appears or attempts run out. The cache mode follows isNetworkAvailable, and
 * markLoadAsCacheSubstituted must run before a load finishes, because the tag is only read in
 * onPageFinished.
 */
package com.prilavel.gui.composable.web

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.http.SslError
import android.os.Environment
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prilavel.media.R
import com.vc.data.contacts.MyProfile
import com.vc.data.proxy.Manual
import com.vc.gui.logic.web.DefaultWebViewClient
import com.vc.model.VCEngine
import com.vc.utils.LibUtils
import com.vc.utils.webtools.util.WebToolsUtil
import unnamed.ServiceLocator

/**
 * Yields true when the document has no body or its text is only whitespace. evaluateJavascript
 * hands the value back as the JSON text "true" or "false", which is what the poll compares
 * against.
 */
private const val IS_BODY_EMPTY_JS =
    "(function(){var b=document.body;return !b || b.innerText.trim().length === 0;})()"

private const val WEB_DONE_COMMAND = "do=webDone"
private const val PRILAVEL_SCHEME = "prilavel:"

/**
 * Fallback for cache-substituted loads whose rendered body comes back empty.
 */
private const val EMPTY_BODY_POLL_INTERVAL_MS: Long = 200L

/**
 * Attempts 0 to 7 reschedule and attempt 8 reports the error, so an empty page gets 9 checks over
 * 8 delays, at least 8 × 200 = 1600 ms, before the error appears.
 */
private const val EMPTY_BODY_POLL_MAX_ATTEMPTS: Int = 8

/**
 * Builds a [WebView] configured for web content (proxy auth, file up/download,
 * close on a `prilavel:` URL containing `do=webDone`, cache mode driven by
 * connectivity).
 *
 * Cache strategy: when the device is connected, the WebView loads normally
 * (`LOAD_DEFAULT`); when offline it uses `LOAD_CACHE_ELSE_NETWORK`. A
 * cache-substituted main-frame load that concludes with an empty body is
 * treated as an error and surfaces "no network connection".
 */
@SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
fun createConfiguredWebView(
    context: Context,
    onClose: () -> Unit,
    onLoadingChange: (Boolean) -> Unit,
    onPageVisible: (String) -> Unit,
    onError: (String) -> Unit,
    onSSLError: (SslErrorHandler, SslError) -> Unit,
    onShowFileChooser: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Boolean,
    onDownloadStarted: () -> Unit,
    onAccessError: () -> Unit
): WebView {
    return WebView(context).apply {
        // Per-WebView navigation state shared across navigations reported via
        // separate onPageStarted/onPageFinished pairs. WebViewClient callbacks
        // fire on the main thread, so plain var access is single-threaded.
        webViewClient = object : DefaultWebViewClient() {
            // Set only for a main-frame error that is not ignored, and reset when each navigation
            // starts.
            private var mainFrameErrorReceived = false
            // True from onPageStarted until the matching finish or a main-frame error, so repeated
            // or late onPageFinished calls are dropped.
            private var navigationInProgress = false

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Skips finishes when no navigation is pending, and finishes whose URL differs
                // from the view's current URL, such as an intermediate URL the view has already
                // moved past.
                if (!navigationInProgress || (view?.url != null && url != view.url)) return
                navigationInProgress = false
                if (mainFrameErrorReceived) {
                    view?.visibility = View.INVISIBLE
                    onLoadingChange(false)
                } else if (view != null && wasLoadCacheSubstituted(view)) {
                    // Visibility and the loading state stay as they are until the poll decides,
                    // and the finished URL is passed on as a fallback for view.url.
                    pollForRenderedContent(view, url, 0, onLoadingChange, onError, onPageVisible)
                } else {
                    view?.visibility = View.VISIBLE
                    onLoadingChange(false)
                    onPageVisible(view?.url ?: url ?: "")
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Resets both flags so a failure on the previous page cannot keep the new one
                // hidden.
                navigationInProgress = true
                mainFrameErrorReceived = false
                view?.visibility = View.INVISIBLE
                onLoadingChange(true)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Errors on subresources such as images are ignored, so one broken asset does not
                // hide a page that otherwise loaded.
                if (request?.isForMainFrame == true) {
                    if (!shouldErrorBeIgnored(error?.errorCode)) {
                        mainFrameErrorReceived = true
                        // With this cleared, the onPageFinished that follows this failed
                        // navigation returns at its first check and leaves the hidden state set
                        // here.
                        navigationInProgress = false
                        view?.visibility = View.INVISIBLE
                        onLoadingChange(false)
                        error?.let { onError(getErrorDescriptionString(it, context)) }
                    }
                }
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?
            ) {
                if (handler == null) return

                // Only a challenge from the host of the current manual proxy is answered; any
                // other host, or any other proxy type, is cancelled.
                val currentProxy = VCEngine.getManagers().appLogic.proxyManager.currentProxy
                if (currentProxy !is Manual || host != currentProxy.host){
                    handler.cancel()
                    return
                }

                // Explicit proxy credentials win, with a missing password sent as empty text.
                // Otherwise the account id and login session key are sent, both Base64-encoded,
                // and the challenge is cancelled if either is blank.
                val credentials = when {
                    !currentProxy.username.isNullOrBlank() -> {
                        currentProxy.username to (currentProxy.password ?: "")
                    }
                    else -> {
                        val realId = MyProfile.getMyRealId()
                        val sessionKey = LibUtils.getInstance().loginSessionKey
                        if (realId.isNullOrBlank() || sessionKey.isNullOrBlank()) {
                            handler.cancel()
                            return
                        }
                        realId.encodeToBase64() to sessionKey.encodeToBase64()
                    }
                }

                handler.proceed(credentials.first, credentials.second)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request becomes an empty URL, which fails the scheme test and is handed
                // to the default handling.
                val url = request?.url?.toString().orEmpty()
                return if (url.startsWith(PRILAVEL_SCHEME) && url.contains(WEB_DONE_COMMAND)) {
                    onClose()
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Without both objects there is nothing for the caller to proceed or cancel on.
                if (handler == null || error == null) return
                onSSLError(handler, error)
            }
        }

        webChromeClient =object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Only raises the loading state, and only while the view is still hidden, so
                // partial progress on a shown page does not bring the spinner back; clearing it is
                // left to the WebViewClient and the poll.
                if (newProgress < 100 && (view == null || view.visibility != View.VISIBLE)) {
                    onLoadingChange(true)
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                // Returning false tells WebView the chooser was not shown, so it does not wait on
                // the callback.
                if (filePathCallback == null || fileChooserParams == null) {
                    return false
                }

                // A null availability flag counts as allowed; only an explicit false blocks
                // uploads and reports onAccessError.
                return if (WebToolsUtil.isUploadFilesAvailable != false) {
                    onShowFileChooser.invoke(filePathCallback, fileChooserParams)
                } else {
                    onAccessError()
                    false
                }
            }
        }

        settings.apply {
            allowFileAccess = true
            allowContentAccess = true
            // JavaScript must stay on for the empty-body check run by pollForRenderedContent.
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            userAgentString = WebSettings.getDefaultUserAgent(context)
            useWideViewPort = false
            loadWithOverviewMode = false
            setSupportZoom(false)
        }

        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        // Sets the cache mode once at creation; it is not updated on its own when connectivity
        // changes, so callers re-run applyCacheModeForCurrentConnectivity before later loads.
        applyCacheModeForCurrentConnectivity(this)
        // Clears any remembered SSL decisions so certificate errors reach onSSLError again.
        clearSslPreferences()

        // Non-HTTP(S) downloads, for example data or blob URLs, are dropped without any callback.
        setDownloadListener { url, _, contentDisposition, mimeType, _ ->
            if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) return@setDownloadListener
            // As with uploads, null availability allows the download and only false reports
            // onAccessError.
            if (WebToolsUtil.isDownloadFilesAvailable != false) {
                val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
                val request = DownloadManager.Request(Uri.parse(url)).apply {
                    setMimeType(mimeType)
                    setTitle(fileName)
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                    setAllowedOverMetered(true)
                }
                val downloadManager =
                    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                downloadManager.enqueue(request)
                // Reports only that the request was queued; completion is shown by the system
                // notification.
                onDownloadStarted()
            } else {
                onAccessError()
            }
        }

        // Disallows ancestor touch interception while the user interacts with
        // the WebView, so an enclosing scroll container and the WebView don't
        // fight for the same gesture.
        setOnTouchListener { view, event ->
            when (event.action) {
                // Every branch returns false, so the WebView still handles the event itself after
                // the parent's interception is changed.
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE ->
                    view.parent?.requestDisallowInterceptTouchEvent(true).let { false }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP ->
                    view.parent?.requestDisallowInterceptTouchEvent(false).let { false }

                else -> false
            }
        }
    }
}

/**
 * Re-applies [WebSettings.setCacheMode] to match the latest connectivity:
 * network loading when online, cache first when offline.
 */
fun applyCacheModeForCurrentConnectivity(view: WebView) {
    // Without a validated network, cached pages are used whatever their age, and the network is
    // used only when nothing is cached.
    view.settings.cacheMode = if (isNetworkAvailable()) {
        WebSettings.LOAD_DEFAULT
    } else {
        WebSettings.LOAD_CACHE_ELSE_NETWORK
    }
}

/**
 * Reads the flag set by [markLoadAsCacheSubstituted]; absent means false.
 */
private fun wasLoadCacheSubstituted(view: WebView): Boolean =
    view.getTag(R.id.tag_cache_substituted) as? Boolean ?: false

/**
 * Marks whether [view]'s current load is served from cache. The value is read
 * when the main-frame navigation finishes.
 */
fun markLoadAsCacheSubstituted(view: WebView, substituted: Boolean) {
    // Stored as a view tag so the flag lives on the WebView itself and is read by
    // wasLoadCacheSubstituted at finish time.
    view.setTag(R.id.tag_cache_substituted, substituted)
}

/**
 * Evaluates a JS expression on [view] to detect whether the just-finished
 * page render produced any body text. Reschedules itself up to
 * [EMPTY_BODY_POLL_MAX_ATTEMPTS] times at [EMPTY_BODY_POLL_INTERVAL_MS]
 * intervals while the body is empty, then surfaces the error.
 */
private fun pollForRenderedContent(
    view: WebView,
    pageUrl: String?,
    attempt: Int,
    onLoadingChange: (Boolean) -> Unit,
    onError: (String) -> Unit,
    onPageVisible: (String) -> Unit
) {
    // The callback runs later on the main thread, so each retry is a fresh evaluation scheduled
    // with postDelayed on the same view.
    view.evaluateJavascript(
        IS_BODY_EMPTY_JS,
        ValueCallback { result ->
            when {
                // Body has content: reveal the WebView and clear the loading state.
                result != "true" -> {
                    view.visibility = View.VISIBLE
                    onLoadingChange(false)
                    onPageVisible(view.url ?: pageUrl ?: "")
                }
                // Retries while the body is empty and the attempt count is below the maximum.
                attempt < EMPTY_BODY_POLL_MAX_ATTEMPTS -> {
                    view.postDelayed(
                        {
                            pollForRenderedContent(
                                view,
                                pageUrl,
                                attempt + 1,
                                onLoadingChange,
                                onError,
                                onPageVisible
                            )
                        },
                        EMPTY_BODY_POLL_INTERVAL_MS
                    )
                }
                else -> {
                    // After the last empty check, the view stays hidden and the page is reported
                    // as a missing connection.
                    view.visibility = View.INVISIBLE
                    onLoadingChange(false)
                    onError(view.context.getString(R.string.no_network_connection))
                }
            }
        }
    )
}

/**
 * NO_WRAP keeps the encoded value on one line without a trailing newline, as needed for a
 * credential string.
 */
private fun String.encodeToBase64(): String =
    Base64.encodeToString(this.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

/**
 * Known WebView error codes map to the app's own strings; any other code falls back to the
 * description text WebView supplied.
 */
private fun getErrorDescriptionString(error: WebResourceError, context: Context): String {
    return when (error.errorCode) {
        WebViewClient.ERROR_HOST_LOOKUP -> context.getString(R.string.error_host_lookup)
        WebViewClient.ERROR_FILE_NOT_FOUND -> context.getString(R.string.error_file_not_found)
        WebViewClient.ERROR_TIMEOUT -> context.getString(R.string.error_timeout)
        WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> context.getString(R.string.error_failed_ssl_handshake)
        WebViewClient.ERROR_CONNECT -> context.getString(R.string.error_connect)
        WebViewClient.ERROR_PROXY_AUTHENTICATION -> context.getString(R.string.error_proxy_authentication)
        WebViewClient.ERROR_TOO_MANY_REQUESTS -> context.getString(R.string.error_too_many_requests)
        else -> error.description.toString()
    }
}

/**
 * Counts as online only when the active network is validated, so a connected but unvalidated
 * network, such as one behind a captive portal, gives false.
 */
fun isNetworkAvailable(): Boolean {
    // A missing service, no active network or no capabilities all give false, which puts loads in
    // cache-first mode.
    val cm = ServiceLocator.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val activeNetwork = cm.activeNetwork ?: return false
    val caps = cm.getNetworkCapabilities(activeNetwork) ?: return false
    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

/**
 * A main-frame error that only reports a load the page or the user abandoned (no error code, or
 * net::ERR_ABORTED, which WebView reports as [WebViewClient.ERROR_UNKNOWN]) shows no error page.
 */
fun shouldErrorBeIgnored(errorCode: Int?): Boolean =
    errorCode == null || errorCode == WebViewClient.ERROR_UNKNOWN

/**
 * Stops [view]'s loading, takes it out of its parent and destroys it; a WebView that is already
 * gone is left as it is.
 */
fun destroySafely(view: WebView) {
    // Any exception from these steps is caught and discarded. The view is detached from its parent
    // before destroy, which keeps a destroyed WebView out of the view hierarchy.
    runCatching {
        view.stopLoading()
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        view.destroy()
    }
}
