/*
 * Hosts a social network sign-in page in a WebView and turns what the page reports into a login
 * through the activity-scoped LoginViewModel. The SocialNetwork passed in the arguments supplies
 * the start URL and the type label. The web chrome client calls back into this fragment:
 * credentials in a web command become a WebAuthData login, and a timestamp error makes the
 * fragment re-sign the URL and reload it. The inner web client drives the loading indicator, page
 * errors, SSL prompts and URL rewriting. The binding is usable only between onCreateView and
 * onDestroyView.
 */
package com.prilavel.gui.login.authorization.view

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.login.authorization.model.SocialNetwork
import com.prilavel.gui.login.authorization.model.SocialNetworkType
import com.prilavel.gui.login.shared.viewmodel.LoginViewModel
import com.prilavel.media.R.string
import com.prilavel.videochat.R.id
import com.prilavel.videochat.databinding.FragmentSocialAuthBinding
import com.vc.data.WebAuthData
import com.vc.data.enums.FacebookLoginActions
import com.vc.data.preference.PreferencesManager
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialogButton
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
import java.util.Locale

internal class SocialNetworkFragment : Fragment(), ChromeClientCallback, ThemeChangeListener {

    /**
     * Scoped to the activity, so the same LoginViewModel instance is shared with the other login
     * fragments of that activity, which can react to the login started here.
     */
    private val viewModel by activityViewModels<LoginViewModel>()

    /**
     * Written by the chrome client through onJsToggle and read in onPageFinished; when true, the
     * forced reload of the social-reg page is skipped.
     */
    private var isJsToggle = false

    private var _binding: FragmentSocialAuthBinding? = null
    /**
     * Throws IllegalStateException outside the view lifecycle, for example if a web view callback
     * reaches this fragment after onDestroyView.
     */
    private val binding get() = _binding ?: error("FragmentSocialAuthBinding == null")

    /**
     * Assigned in onCreate from the arguments and read by setupWebView, handleWebCommand and the
     * timestamp retry.
     */
    private lateinit var socialNetwork: SocialNetwork

    override fun onCloseWindow() {
        findNavController().navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the argument is absent, the fragment navigates back and returns, leaving
        // socialNetwork unassigned.
        socialNetwork = retrieveSocialNetworkFromArguments() ?: run {
            findNavController().navigateUp()
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSocialAuthBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        // The WebView is destroyed before the binding is cleared, because the binding getter
        // throws once _binding is null.
        binding.webView.destroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onJsToggle(isJsMode: Boolean) {
        isJsToggle = isJsMode
    }

    /**
     * A command takes precedence, so the error is handled only when the callback carries no
     * command.
     */
    override fun onTCWebCallback(tcWebCallback: WebCommandsHandler.TCWebCallback?) {
        if (tcWebCallback == null) return

        tcWebCallback.webCommand?.let {
            handleWebCommand(it)
            return
        }
        tcWebCallback.webError?.let(::handleWebError)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWebView()
    }

    /**
     * The query values are joined in list order with no separators, the secret is appended, and
     * the result is hashed and lowercased; for values "a" and "123" the input is "a123" followed
     * by the secret, so the order of the list changes the digest.
     */
    private fun generateMd5Hash(queries: List<UrlPair>): String {
        val joinedParameters = queries.joinToString("") { it.value } + PropertiesChecker.getSocialApiSecret()
        val md5Hash = Md5Helper.getHexMd5String(joinedParameters)
        return md5Hash.lowercase(Locale.getDefault())
    }

    private fun handleWebCommand(command: WebCommandsHandler.WebCommand) {
        if (!command.isValid) {
            Log.d(TAG, "WebCommand invalid")
            return
        }

        Log.d(TAG, "WebCommand valid")

        // FacebookLoginActions.INVITE is set for a first login or a registration, and NONE for any
        // other login.
        val authData = WebAuthData().apply {
            login = command.login
            password = command.password
            inviteFb = if (command.isFirstLogin || command.isRegistration) {
                FacebookLoginActions.INVITE
            } else {
                FacebookLoginActions.NONE
            }
        }
        // Sends "sign_up" under the same first-login or registration condition and "login"
        // otherwise, labelled with the network type value.
        GAHelper.sendEvent(
            /* category = */ "",
            /* action = */ if (command.isFirstLogin || command.isRegistration) "sign_up" else "login",
            /* label = */ socialNetwork.type.value
        )
        this.viewModel.login(authData)
    }

    private fun handleWebError(error: WebCommandsHandler.WebError) {
        when (error) {
            WebCommandsHandler.WebError.WRONG_TIMESTAMP -> {
                // The retry happens only when the error reports itself valid; every other error
                // kind is ignored.
                if (error.isValid) {
                    handleWrongTimestampWebError(error.timestamp)
                }
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Parses the query of the original login URL, replaces "t" with the given timestamp, signs the
     * list into "d", and reloads the WebView. A null URL or any exception leaves the current page
     * as it is, and the exception is only logged.
     */
    private fun handleWrongTimestampWebError(timestamp: Long) {
        try {
            val loginUrl = socialNetwork.loginUrl
            val queries = UrlBuilder.getUrlQueryList(loginUrl).toMutableList()

            // Dropping the old "t" and "d" avoids duplicate parameters and keeps the stale digest
            // out of the new hash input.
            queries.removeAll { isTimestampOrDigestParam(it) }

            queries.add(UrlPair.createUrlPair("t", timestamp.toString()))
            // Added after "t" and hashed over the list that already holds the new timestamp, so
            // the digest covers it but not itself.
            queries.add(UrlPair.createUrlPair("d", generateMd5Hash(queries)))

            val url = UrlBuilder.getParametrizedUrl(
                /* url = */ loginUrl,
                /* urlParams = */ queries,
                /* encoding = */ false
            )

            if (url != null) {
                binding.webView.loadUrl(url)
                return
            }
        } catch (ex: Exception) {
            AppLogger.printStackTraceI(ex)
        }
    }

    private fun retrieveSocialNetworkFromArguments(): SocialNetwork? {
        // API 33 and later use the typed getParcelable; requireArguments throws if the fragment
        // has no arguments bundle at all.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(KEY_SOCIAL_NETWORK, SocialNetwork::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable(KEY_SOCIAL_NETWORK)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        binding.pageLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun setupWebView() {
        val webView = binding.webView

        webView.settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        webView.clearAnimation()
        // Loads a blank page and clears the cache and SSL preferences so the view starts without
        // earlier content or earlier SSL choices.
        webView.loadUrl("about:blank")

        webView.clearCache(true)
        webView.clearSslPreferences()

        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false

        webView.webViewClient = SocialAuthWebViewClient()
        // The chrome client shows progress in pbBrowser and reports back through this fragment's
        // ChromeClientCallback methods.
        webView.webChromeClient = DefaultWebChromeClient(binding.pbBrowser, this)

        AppLogger.i(TAG, "The social network authorization page is loading")
        webView.loadUrl(socialNetwork.loginUrl)
    }

    inner class SocialAuthWebViewClient : DefaultWebViewClient() {

        private val VK_PREFIX = "https://login.vk"
        private val USER_AGENT =
            "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Mozilla/5.0 Safari/537.36"

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            // A finished social-reg page with a "k" parameter is reloaded with a cleared cache
            // while the spinner stays visible, unless JS mode was toggled; every other finished
            // page hides the spinner.
            if (!isJsToggle
                && !url.isNullOrEmpty()
                && url.contains("social-reg.html?k=")
            ) {
                binding.webView.apply {
                    clearCache(true)
                    reload()
                }
                setLoading(true)
            } else {
                setLoading(false)
            }
        }

        override fun onReceivedError(
            webView: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
            // Any page load error shows its description as a toast and leaves the screen.
            AlertGenerator.showToast(description)
            findNavController().navigateUp()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            if (error == null) return

            val fragment = this@SocialNetworkFragment
            val preferencesManager = PreferencesManager(fragment.requireContext())

            // Only an untrusted certificate lets the user decide in a dialog; every other SSL
            // error is cancelled and closes the screen.
            if (error.primaryError == SslError.SSL_UNTRUSTED) {
                showSSLWarningDialog(handler, preferencesManager)
            } else {
                handler?.cancel()
                AlertGenerator.showToast(string.notification_error_ssl_cert_invalid)
                fragment.findNavController().navigateUp()
            }
        }

        private fun showSSLWarningDialog(handler: SslErrorHandler?, preferencesManager: PreferencesManager) {
            val dialog = TCDialog()
            dialog.dontCloseByPositiveButton(false)
            val dialogCancelButton = TCDialogButton(requireActivity())
                .addText(string.cancel)
                .addTextColor(getPrimaryTextColor())

            dialog
                .addMessage(string.notification_error_ssl_cert_invalid)
                .addPositiveButton(
                    string.webpage_continue,
                    getPrimaryColor(),
                    getPrimaryColor(),
                    object : DialogCallback {
                        override fun onComplete(id: String, result: Any) {
                            handler?.proceed()
                            // Continuing proceeds with the page and records in preferences that
                            // the SSL warning was shown.
                            preferencesManager.setSSLWarningShown(true)
                            dialog.dismiss()
                        }
                    }
                ).addCustomButton(
                    button = dialogCancelButton,
                    gravityParams = TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS,
                    data = null,
                    callback = object : DialogCallback {
                        override fun onComplete(id: String, result: Any) {
                            // Cancelling aborts the load and leaves the screen before dismissing
                            // the dialog.
                            handler?.cancel()
                            findNavController().navigateUp()
                            dialog.dismiss()
                        }
                    }
                )

            dialog.show(requireActivity().supportFragmentManager, TAG)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.let {
                val webView = binding.webView
                // Because && binds tighter than ||, this matches an http URL containing the Google
                // Plus value, or any URL containing the MS value that does not start with the VK
                // prefix. A match gets the desktop user agent and is loaded over https.
                if (it.startsWith("http:") && it.contains(SocialNetworkType.GOOGLE_PLUS.value)
                    || it.contains(SocialNetworkType.MS.value) && !it.startsWith(VK_PREFIX)
                ) {
                    webView.settings.userAgentString = USER_AGENT
                    webView.loadUrl(it.replace("http:", "https:"))
                } else {
                    webView.loadUrl(it)
                }
            }

            // The URL has already been loaded here, and the superclass decides the returned value.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    companion object {

        private const val TAG = "SocialAuthFragment"
        private const val KEY_SOCIAL_NETWORK = "KEY_SOCIAL_NETWORK"

        /**
         * Other screens open this fragment through this method, which stores the network under the
         * key that retrieveSocialNetworkFromArguments reads.
         */
        fun navigate(
            controller: NavController,
            socialNetwork: SocialNetwork
        ) = controller.navigate(
            id.action_to_social_network,
            bundleOf(KEY_SOCIAL_NETWORK to socialNetwork)
        )

        /**
         * Matches the timestamp and digest query names that the timestamp retry replaces.
         */
        private fun isTimestampOrDigestParam(it: UrlPair): Boolean {
            return it.name == "t"
                    || it.name == "d"
        }
    }
}
