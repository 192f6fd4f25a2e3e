/*
 * Runs a social-network sign-in inside a WebView and hands the result to the activity-scoped
 * LoginViewModel. navigate passes the chosen SocialNetwork as a Parcelable argument; onCreate
 * reads it and goes back if it is missing, and onViewCreated wipes WebView data before loading its
 * loginUrl. The page reports back through ChromeClientCallback: a valid command becomes
 * WebAuthData and triggers a login, while a wrong-timestamp error reloads the login URL with a
 * fresh t parameter and MD5 signature d. SocialAuthWebViewClient handles redirects, load errors
 * and SSL problems, leaving the screen on fatal ones.
 */
package com.prilavel.login.presentation.socials

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.prilavel.login.domain.socials.SocialNetwork
import com.prilavel.login.domain.socials.SocialNetworkType
import com.prilavel.login.presentation.main.viewmodel.LoginViewModel
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentSocialAuthBinding
import com.vc.data.WebAuthData
import com.vc.data.enums.FacebookLoginActions
import com.vc.data.preference.PreferencesManager
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.web.DefaultWebChromeClient
import com.vc.gui.logic.web.DefaultWebViewClient
import com.vc.gui.logic.web.WebCommandsHandler
import com.vc.interfaces.observer.ChromeClientCallback
import com.vc.model.PropertiesChecker
import com.vc.utils.GAHelper
import com.vc.utils.convertvalues.Md5Helper
import com.vc.utils.log.AppLogger
import com.vc.utils.network.UrlBuilder
import com.vc.utils.network.UrlPair
import unnamed.DebugLogger
import java.util.Locale

class SocialNetworkFragment : Fragment(), ChromeClientCallback, ThemeChangeListener {

    /**
     * Non-null only between onCreateView and onDestroyView. getBinding crashes outside that
     * window, so the asynchronous callbacks check _binding first.
     */
    private var _binding: FragmentSocialAuthBinding? = null
    private lateinit var socialNetwork: SocialNetwork
    private lateinit var viewModel: LoginViewModel
    /**
     * Last value reported through onJsToggle; onPageFinished reloads the registration page only
     * while it is false.
     */
    private var isJsToggle: Boolean = false

    companion object {
        private const val TAG = "SocialAuthFragment"
        private const val KEY_SOCIAL_NETWORK = "KEY_SOCIAL_NETWORK"

        /**
         * Stores the network under KEY_SOCIAL_NETWORK, the key that
         * retrieveSocialNetworkFromArguments reads back.
         */
        fun navigate(navController: NavController, network: SocialNetwork) {
            val arguments = bundleOf(KEY_SOCIAL_NETWORK to network)
            navController.navigate(R.id.action_to_social_network, arguments)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity())[LoginViewModel::class]
        // Without a network argument, the fragment navigates up and returns before doing anything
        // else.
        socialNetwork = retrieveSocialNetworkFromArguments() ?: run {
            NavHostFragment.findNavController(this).navigateUp()
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSocialAuthBinding.inflate(layoutInflater)
        return getBinding().root
    }

    override fun onDestroyView() {
        // The WebView is destroyed while getBinding can still reach it, before the binding is
        // dropped.
        getBinding().webView.destroy()
        _binding = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }

    private fun generateMd5Hash(pairs: List<UrlPair>): String {
        // The signature input is every query value joined in list order, with no names or
        // separators, followed by the API secret. For example, values "abc" and "123" give
        // "abc123" plus the secret; the hex digest is then lowercased.
        val md5hash: String = (pairs.joinToString("") { it.value }
                + PropertiesChecker.getSocialApiSecret())
        return Md5Helper.getHexMd5String(md5hash).lowercase(Locale.getDefault())
    }

    private fun getBinding(): FragmentSocialAuthBinding {
        return _binding
            ?: DebugLogger.crash("FragmentSocialAuthBinding == null")
    }

    private fun handleWebCommand(command: WebCommandsHandler.WebCommand) {
        // WebView callbacks can arrive after detach or after the view is destroyed, so such
        // commands are dropped.
        if (isAdded && _binding != null) {
            if (command.isValid) {
                Log.d(TAG, "WebCommand valid")
                val login = WebAuthData().apply {
                    this.login = command.login
                    this.password = command.password
                    // First logins and registrations carry INVITE; ordinary logins carry NONE.
                    this.inviteFb = if (command.isFirstLogin || command.isRegistration) {
                        FacebookLoginActions.INVITE
                    } else {
                        FacebookLoginActions.NONE
                    }
                }
                // The same first-login or registration test picks the analytics event, tagged with
                // the network's type value.
                val event = if (command.isFirstLogin || command.isRegistration)
                    "sign_up" else "login"

                GAHelper.sendEvent("", event, socialNetwork.type.value)
                viewModel.login(login)

            } else {
                Log.d(TAG, "WebCommand invalid")
            }
        }
    }

    private fun handleWebError(webError: WebCommandsHandler.WebError) {
        when (webError) {
            WebCommandsHandler.WebError.WRONG_TIMESTAMP -> {
                // Only a valid error carries a timestamp worth retrying with.
                if (webError.isValid) {
                    handleWrongTimestampWebError(webError.timestamp)
                }
            }
            else -> {}
        }
    }

    private fun handleWrongTimestampWebError(timestamp: Long) {
        try {
            // Rebuild the login URL query with the new timestamp and its MD5 signature
            val savedUrlPairList = UrlBuilder.getUrlQueryList(socialNetwork.loginUrl)
            val urlPairList = ArrayList(savedUrlPairList)
            // The old t and d are removed, and d is appended last, so the signature covers the
            // other values plus the new t. For example, a=1&t=5&d=x with timestamp 9 becomes
            // a=1&t=9&d=md5("19"+secret).
            urlPairList.removeAll { it.name == "t" || it.name == "d" }
            urlPairList.add(UrlPair.createUrlPair("t", timestamp.toString()))
            urlPairList.add(UrlPair.createUrlPair("d", generateMd5Hash(urlPairList)))

            val url = UrlBuilder.getParametrizedUrl(socialNetwork.loginUrl, urlPairList, false)
            // A null URL leaves the current page loaded.
            if (url != null) {
                getBinding().webView.loadUrl(url)
            }
        } catch (e: Exception) {
            // Any failure while parsing or rebuilding is only logged, and the page stays as it
            // was.
            AppLogger.printStackTraceI(e)
        }
    }

    private fun retrieveSocialNetworkFromArguments(): SocialNetwork? {
        // API 33 added the typed getParcelable; older releases use the deprecated untyped
        // overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(KEY_SOCIAL_NETWORK, SocialNetwork::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable(KEY_SOCIAL_NETWORK)
        }
    }

    private fun setLoading(loadingState: Boolean) = with(getBinding()) {
        pageLoading.visibility = if (loadingState) View.VISIBLE else View.GONE
    }

    private fun setupWebView() = with(getBinding().webView) {
        // Cookies, web storage, cache, history, form data and SSL choices are wiped first, so no
        // earlier session carries into this sign-in.
        clearWebView()
        with(settings) {
            javaScriptEnabled = true
            // LOAD_NO_CACHE makes the login pages come from the network rather than the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        clearAnimation()
        // Blanks whatever the view showed before the clients are attached and the login URL loads.
        loadUrl("about:blank")
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        webViewClient = SocialAuthWebViewClient()
        // pbBrowser shows load progress, and this fragment is passed as the chrome client's
        // ChromeClientCallback.
        webChromeClient = DefaultWebChromeClient(getBinding().pbBrowser, this@SocialNetworkFragment)
        AppLogger.i(TAG, "The social network authorization page is loading")
        loadUrl(socialNetwork.loginUrl)
    }


    private fun clearWebView() {
        val webView = getBinding().webView
        webView.clearSslPreferences()
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearFormData()
        with(CookieManager.getInstance()) {
            // removeAllCookies works asynchronously; flush writes the cleared cookie state to
            // storage.
            removeAllCookies(null)
            flush()
        }
        WebStorage.getInstance().deleteAllData()
    }

    override fun onCloseWindow() {
        // A page closing its window ends the flow by going back.
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun onJsToggle(isJsToggle: Boolean) {
        this.isJsToggle = isJsToggle
    }

    override fun onTCWebCallback(result: WebCommandsHandler.TCWebCallback?) {
        if (isAdded && _binding != null) {
            // A command takes precedence, and any web error in the same result is then ignored.
            result?.webCommand?.let {
                handleWebCommand(it)
                return
            }
            result?.webError?.let { handleWebError(it) }
        }
    }


    private inner class SocialAuthWebViewClient : DefaultWebViewClient() {
        private val USER_AGENT = "Mozilla/5.0 (Windows NT 6.1) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Mozilla/5.0 Safari/537.36"
        private val VK_PREFIX = "https://login.vk"

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // When a URL containing social-reg.html?k= finishes loading while the JS toggle is
            // off, the page is reloaded with a cleared cache and the spinner stays visible. Every
            // other finished page hides the spinner.
            if (!isJsToggle && !url.isNullOrEmpty() &&
                url.contains("social-reg.html?k=")
            ) {
                getBinding().webView.apply {
                    clearCache(true)
                    reload()
                }
                setLoading(true)
            } else {
                setLoading(false)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null) {
                val webView = getBinding().webView

                // Google and Microsoft pages are loaded over https with a desktop user agent
                if ((url.startsWith("http:") && url.contains(SocialNetworkType.GOOGLE_PLUS.value))
                    || (url.contains(SocialNetworkType.MS.value) && !url.startsWith(VK_PREFIX))
                ) {
                    // The user agent stays set on the WebView for every later load as well.
                    webView.settings.userAgentString = USER_AGENT
                    // replace rewrites every "http:" occurrence in the string, not only the
                    // scheme.
                    webView.loadUrl(url.replace("http:", "https:"))
                } else {
                    webView.loadUrl(url)
                }
            }
            // The page load has already started above; the base client's return value decides what
            // happens to the original navigation.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // The error description is shown as a toast, and the screen closes if the fragment is
            // still added.
            AlertGenerator.showToast(description)

            if (isAdded && !isDetached) {
                findNavController().navigateUp()
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Without a context, no dialog can be shown, so the connection is cancelled.
            if (context == null) {
                handler?.cancel()
                return
            }
            if (error == null) {
                handler?.cancel()
                return
            }
            val preferencesManager = PreferencesManager.getInstance()

            // Only untrusted-certificate errors let the user choose. Every other SSL error
            // cancels, shows the invalid-certificate toast and leaves the screen.
            if (error.primaryError == SslError.SSL_UNTRUSTED) {
                if (isAdded) {
                    showSSLWarningDialog(handler, preferencesManager)
                } else {
                    handler?.cancel()
                }
            } else {
                handler?.cancel()
                AlertGenerator.showToast(com.prilavel.media.R.string.notification_error_ssl_cert_invalid)
                if (isAdded) {
                    findNavController().navigateUp()
                }
            }
        }

        private fun showSSLWarningDialog(
            handler: SslErrorHandler?,
            preferencesManager: PreferencesManager
        ) {
            val dialog = TCDialog()
            // Both button callbacks dismiss the dialog themselves, after they settle the
            // SslErrorHandler.
            dialog.dontCloseByPositiveButton(true)
            dialog.addMessage(com.prilavel.media.R.string.notification_error_ssl_cert_invalid)
                .addPositiveButton(com.prilavel.media.R.string.webpage_continue, primaryColor, primaryColor,
                    object : DialogCallback {
                        override fun onComplete(action: String?, data: Any) {
                            // Continuing loads the page despite the certificate and records in
                            // preferences that the warning was shown.
                            handler?.proceed()
                            preferencesManager.setSSLWarningShown(true)
                            dialog.dismiss()
                        }
                    })
                .addNegativeButton(com.prilavel.media.R.string.cancel,
                    object : DialogCallback {
                        override fun onComplete(action: String?, data: Any) {
                            // Cancelling blocks the connection and leaves the sign-in screen.
                            handler?.cancel()
                            findNavController().navigateUp()
                            dialog.dismiss()
                        }
                    })
            dialog.show(requireActivity().supportFragmentManager, TAG)
        }
    }
}
