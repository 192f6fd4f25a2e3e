/*
 * Shows a login-flow toolbar whose contents depend on both the current navigation destination and
 * the last reported server state. setNavigation attaches a NavController and a back dispatcher. On
 * every destination change, it shows or hides the toolbar, picks what the change-server button
 * does, redraws the stored server state and swaps the back and settings icons. setServerState
 * stores the state and passes it to the inner StateHandler, which chooses one of four display
 * modes: logo, server data, warning or progress. The change-server action either resets the server
 * at once or asks for confirmation first.
 */
package com.prilavel.login.presentation.views

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.DrawableRes
import androidx.navigation.NavController
import com.prilavel.login.domain.conference.ConferenceSessionData
import com.prilavel.login.domain.server.ServerState
import com.prilavel.login.domain.server.ServerState.Available
import com.prilavel.login.domain.server.ServerState.Connection
import com.prilavel.login.domain.server.ServerState.NoNetwork
import com.prilavel.login.domain.server.ServerState.Unavailable
import com.prilavel.login.domain.server.ServerState.Undefined
import com.prilavel.login.presentation.authorization.view.AuthServerFragment
import com.prilavel.login.presentation.dialogs.LoginSettingsDialog
import com.prilavel.login.presentation.main.model.LoginJob
import com.prilavel.media.R
import com.prilavel.push_notification.token.PushTokenController
import com.prilavel.videochat.databinding.ToolbarLoginBinding
import com.vc.data.preference.PreferencesManager
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import unnamed.FragmentHostActivity

class LoginToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    ThemeChangeListener {

    private val binding: ToolbarLoginBinding = ToolbarLoginBinding.inflate(LayoutInflater.from(context), this, true)
    private var navController: NavController? = null
    private var backPressedDispatcher: OnBackPressedDispatcher? = null
    /**
     * The handler keeps its own NavController copy, set in setNavigation. Until then, the
     * Available, Connection and Unavailable handlers return early without touching views, while
     * NoNetwork and Undefined still update the toolbar.
     */
    private val stateHandler = StateHandler()
    /**
     * Kept so that a destination change can redraw the same state, and so showServerData can check
     * for NoNetwork.
     */
    private var state: ServerState = Undefined
    /**
     * Stays null until the first destination callback, so clicking change-server before that does
     * nothing.
     */
    private var onAction: (() -> Unit)? = null

    init {
        setupClickListeners()
    }

    fun setNavigation(
        navController: NavController,
        backPressedDispatcher: OnBackPressedDispatcher,
    ) {
        this.navController = navController
        this.backPressedDispatcher = backPressedDispatcher
        stateHandler.navController = navController
        // Each call adds another listener. NavController also invokes a newly added listener right
        // away with the current destination, if there is one, so the toolbar is configured without
        // waiting for a navigation event.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                com.prilavel.videochat.R.id.login,
                com.prilavel.videochat.R.id.password,
                -> {
                    show(this)
                    onAction = { resetServerDialog(navController) }
                }

                // These destinations hide the toolbar without reassigning onAction, so the action
                // from the previous destination stays in place.
                com.prilavel.videochat.R.id.social_network,
                com.prilavel.videochat.R.id.guest,
                com.prilavel.videochat.R.id.conferenceLogin,
                com.prilavel.videochat.R.id.conferencePassword,
                -> hide(this)

                else -> {
                    show(this)
                    onAction = { resetServer() }
                }
            }
            // The server-state view depends on the destination, so the stored state is redrawn
            // here. For example, a non-custom Available shows server data on login but only the
            // logo on welcome.
            setServerState(state)
            updateIcons(destination.id)
        }
    }

    fun setServerState(state: ServerState) {
        // The field is assigned before handling because showServerData reads state to decide
        // clickability. Reversing these two lines would make it use the previous state.
        this.state = state
        stateHandler.handleState(state)
    }

    private inner class StateHandler {

        var navController: NavController? = null

        fun handleState(state: ServerState) {
            when (state) {
                is Available -> onServerAvailable(state)
                is Connection -> onServerConnecting(state)
                is NoNetwork -> onNetworkDisable(state)
                is Unavailable -> onServerUnavailable(state)
                Undefined -> onServerUndefined()
            }
        }

        private fun onServerAvailable(available: Available) {
            val curDest = navController?.currentDestination ?: return
            // A custom server shows its own domain, while any other server shows the
            // online-service app name string.
            val domain = if (available.type.isCustomServer()) available.domain
            else context.getString(com.prilavel.videochat.R.string.app_name_online_service)
            when (curDest.id) {
                com.prilavel.videochat.R.id.login, com.prilavel.videochat.R.id.password -> {
                    showServerData(domain, connectedTitle(available.organization))
                }

                com.prilavel.videochat.R.id.auth_server,
                com.prilavel.videochat.R.id.qr_scanner,
                com.prilavel.videochat.R.id.connect_conference,
                -> {
                    showLogo()
                }

                else -> {
                    if (available.type.isCustomServer()) {
                        showServerData(domain, connectedTitle(available.organization))
                    } else {
                        showLogo()
                    }
                }
            }
        }

        private fun onServerUndefined() {
            showLogo()
        }

        /**
         * Unlike the other handlers, this one ignores the destination, so the warning also appears
         * on auth_server, qr_scanner and connect_conference.
         */
        private fun onNetworkDisable(noNetwork: NoNetwork) {
            val netError = context.getString(R.string.no_network_connection)
            if (noNetwork.type.isCustomServer()) {
                showServerData(
                    noNetwork.domain,
                    netError,
                    com.prilavel.videochat.R.drawable.ic_warning
                )
            } else {
                showWarning(netError)
            }
        }

        /**
         * Unavailable is hidden behind the logo on the server-selection screens and shown as an
         * error everywhere else.
         */
        private fun onServerUnavailable(unavailable: Unavailable) {
            val curDest = navController?.currentDestination ?: return
            when (curDest.id) {
                com.prilavel.videochat.R.id.auth_server,
                com.prilavel.videochat.R.id.qr_scanner,
                com.prilavel.videochat.R.id.connect_conference,
                -> {
                    showLogo()
                }

                else -> {
                    val serverError = context.getString(R.string.no_server_connection)
                    if (unavailable.type.isCustomServer()) {
                        showServerData(unavailable.domain, serverError, com.prilavel.videochat.R.drawable.ic_warning)
                    } else {
                        showWarning(serverError)
                    }
                }
            }
        }

        private fun onServerConnecting(connection: Connection) {
            val curDest = navController?.currentDestination ?: return
            val domain = if (connection.type.isCustomServer()) {
                connection.domain
            } else {
                context.getString(com.prilavel.videochat.R.string.app_name_online_service)
            }
            when (curDest.id) {
                com.prilavel.videochat.R.id.login, com.prilavel.videochat.R.id.password -> {
                    showProgress(domain)
                }

                com.prilavel.videochat.R.id.auth_server,
                com.prilavel.videochat.R.id.qr_scanner,
                com.prilavel.videochat.R.id.connect_conference,
                -> {
                    showLogo()
                }

                else -> {
                    if (connection.type.isCustomServer()) {
                        showProgress(domain)
                    } else {
                        showLogo()
                    }
                }
            }
        }

        /**
         * Replaces the literal "%s" in the resource text with the bolded name and parses the
         * result as HTML with flags 0. For example, "Connected to %s" with "Org" becomes
         * "Connected to <b>Org</b>", which renders Org in bold.
         */
        private fun connectedTitle(server: String): CharSequence {
            val text = context.getString(R.string.connected_to)
            return Html.fromHtml(text.replace("%s", "<b>$server</b>"), 0)
        }

        private fun showLogo() {
            show(binding.ivLogo)
            hide(binding.progressBar)
            hide(binding.tvTitle)
            hide(binding.btnChangeServer)
        }

        private fun showServerData(
            server: String,
            title: CharSequence,
            @DrawableRes drawableRes: Int = 0,
        ) {
            // During a conference session, or when there is no network, the change-server button
            // is shown but not clickable and its icon is hidden.
            val isConferenceSession = !ConferenceSessionData.id.isNullOrEmpty()
            hide(binding.ivLogo)
            hide(binding.progressBar)
            show(binding.btnChangeServer)
            binding.btnChangeServer.isClickable =
                isConferenceSession.not() && state !is NoNetwork
            binding.tvServerId.text = server
            setVisible(binding.ivChangeServer, isConferenceSession.not() && state !is NoNetwork)
            show(binding.tvTitle)
            binding.tvTitle.text = title
            // With the default of 0, any icon left over from a previous warning or error is
            // cleared from the title.
            if (drawableRes != 0) {
                binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
            } else {
                removeCompoundDrawables(binding.tvTitle)
            }
        }

        /**
         * Used for non-custom servers with no domain to show. The change-server button is hidden,
         * so the server cannot be switched from this mode.
         */
        private fun showWarning(text: CharSequence) {
            hide(binding.ivLogo)
            hide(binding.progressBar)
            hide(binding.btnChangeServer)
            show(binding.tvTitle)
            binding.tvTitle.text = text
            binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(com.prilavel.videochat.R.drawable.ic_warning, 0, 0, 0)
        }

        /**
         * Clickability and the change-server icon are not set here; they remain as the previous
         * mode left them.
         */
        private fun showProgress(server: String) {
            hide(binding.ivLogo)
            show(binding.progressBar)
            show(binding.btnChangeServer)
            binding.tvServerId.text = server
            show(binding.tvTitle)
            binding.tvTitle.text = binding.tvTitle.context.getString(R.string.call_in_progress)
            removeCompoundDrawables(binding.tvTitle)
        }
    }

    /**
     * Only welcome shows settings; every other destination shows back instead.
     */
    private fun updateIcons(destinationId: Int) {
        val isSettingsVisible = destinationId == com.prilavel.videochat.R.id.welcome
        setVisible(binding.btnBack, !isSettingsVisible)
        setVisible(binding.btnSettings, isSettingsVisible)
    }

    private fun setupClickListeners() {
        binding.btnChangeServer.setOnClickListener(::onActionClick)
        binding.btnBack.setOnClickListener(::onBackClick)
        binding.btnSettings.setOnClickListener(::onSettingsClick)
    }

    /**
     * The unused View parameter lets the method be passed as an OnClickListener reference.
     */
    private fun onActionClick(view: View) {
        onAction?.invoke()
    }

    private fun onSettingsClick(view: View) {
        // Does nothing if setNavigation has not been called yet.
        navController?.let { LoginSettingsDialog.navigate(it) }
    }

    private fun onBackClick(view: View) {
        backPressedDispatcher?.onBackPressed()
    }

    /**
     * Used as-is on destinations other than login and password, and only after confirmation on
     * those two. Every step acts on shared singletons rather than on this view.
     */
    private fun resetServer() {
        LoginJob.cancelConnectionTimer()
        PushTokenController.unsubscribeTokenPrevUser()
        PreferencesManager.getInstance().putServerIp("")
        VCEngine.getManagers().appLogic.jniManager.ConnectService()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Inflation happens only in the constructor, so the removed children are not re-created if
        // this view is attached again.
        binding.root.removeAllViews()
    }

    private fun hide(v: View) {
        v.visibility = GONE
    }

    private fun show(v: View) {
        v.visibility = VISIBLE
    }

    private fun setVisible(v: View, visible: Boolean) {
        v.visibility = if (visible) VISIBLE else GONE
    }

    private fun removeCompoundDrawables(view: TextView) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * Requires the hosting context to be a FragmentHostActivity; any other context throws on the
     * cast. Confirming resets the server and then navigates to the auth server screen, while
     * cancelling only dismisses the dialog.
     */
    private fun resetServerDialog(navController: NavController) {
        val dialog = TCDialog()
        dialog.setOnlyLightTheme()
        dialog.addTitle(R.string.title_agree)
            .addMessage(R.string.back_to_selecting_server)
            .addPositiveButton(
                R.string.menu_text_format_reset,
                primaryColor,
                primaryColor,
                object : DialogCallback {
                    override fun onComplete(attach: String?, arg: Any) {
                        resetServer()
                        AuthServerFragment.navigate(navController, true)
                    }
                },
            )
            .addNegativeButton(
                R.string.cancel,
                object : DialogCallback {
                    override fun onComplete(attach: String?, arg: Any) {
                        dialog.dismiss()
                    }
                },
            )
            .show((context as FragmentHostActivity).supportFragmentManager, "ChatItemsFetcher")
    }
}
