/*
 * Keeps a login-screen toolbar in step with the current navigation destination and the server's
 * connection state, showing a logo, a progress spinner, a "connected to" title with the server id,
 * or a no-connection warning. setNavigation wires in a NavController and back dispatcher. Each
 * destination change then sets toolbar visibility, what the change-server button does and whether
 * back or settings is shown, and re-applies the last stored state. setServerState stores a state
 * and passes it to the inner StateHandler, whose callbacks read the current destination to pick a
 * view.
 */
package com.prilavel.gui.login.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.navigation.NavController
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.login.presentation.authorization.view.AuthServerFragment
import com.prilavel.gui.login.conference.model.ConferenceSessionData
import com.prilavel.gui.login.shared.model.server.Available
import com.prilavel.gui.login.shared.model.server.AvailableStateListener
import com.prilavel.gui.login.shared.model.server.Connection
import com.prilavel.gui.login.shared.model.server.ConnectionStateListener
import com.prilavel.gui.login.shared.model.server.NetworkStateListener
import com.prilavel.gui.login.shared.model.server.NoNetwork
import com.prilavel.gui.login.shared.model.server.ServerState
import com.prilavel.gui.login.shared.model.server.Unavailable
import com.prilavel.gui.login.shared.model.server.UnavailableStateListener
import com.prilavel.gui.login.shared.model.server.Undefined
import com.prilavel.gui.login.shared.model.server.UndefinedStateListener
import com.prilavel.media.R as MediaResources
import com.prilavel.notifications.push.PushTokenController
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.ToolbarLoginBinding
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener

class LoginToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialToolbar(context, attrs), ThemeChangeListener {
    private var navController: NavController? = null
    private var backPressedDispatcher: OnBackPressedDispatcher? = null
    /**
     * Action for the change-server button, replaced on every destination change; it stays null
     * until setNavigation has run and a destination has been reported, so earlier clicks do
     * nothing.
     */
    private var onAction: (() -> Unit)? = null
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * toolbar.
     */
    private var binding: ToolbarLoginBinding = ToolbarLoginBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Last state given to setServerState, kept so a destination change can render it again;
     * Undefined at first, which renders as the logo.
     */
    private var state: ServerState = Undefined
    private val stateHandler = StateHandler()

    init {
        setNavigationIcon(null)
        setupClickListeners()
    }

    fun setNavigation(navController: NavController, backPressedDispatcher: OnBackPressedDispatcher) {
        this.navController = navController
        this.backPressedDispatcher = backPressedDispatcher
        this.stateHandler.navController = navController
        // Toolbar visibility and the change-server action depend on the current login screen
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                // On the login and password screens, leaving for server selection first asks for
                // confirmation in a dialog.
                R.id.login, R.id.password -> {
                    show(this)
                    onAction = { resetServerDialog(navController) }
                }
                // The toolbar is hidden on these screens and onAction keeps whatever the previous
                // destination set.
                R.id.social_network,
                R.id.guest,
                R.id.conferenceLogin -> hide(this)
                else -> {
                    show(this)
                    // Every other destination goes straight to server selection, with no
                    // confirmation.
                    onAction = { navigateToAuthServer(navController) }
                }
            }
            // The state handler chooses its view from controller.currentDestination, so the stored
            // state is rendered again here; otherwise the title would keep the previous screen's
            // layout until the next state arrives.
            setServerState(state)
            updateIcons(destination.id)
        }
    }

    private fun navigateToAuthServer(navController: NavController) {
        // Unsubscribes the previous user's push token before opening server selection; the
        // dialog's positive button takes the same two steps.
        PushTokenController.getInstance().unsubscribeTokenPrevUser()
        AuthServerFragment.navigate(navController, true)
    }

    fun setServerState(state: ServerState) {
        this.state = state
        stateHandler.handleState(state)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the children of the inflated root when the view leaves the window; nothing here
        // inflates them again.
        binding.root.removeAllViews()
    }

    private fun setupClickListeners() {
        binding.btnChangeServer.setOnClickListener(::onActionClicked)
        binding.btnBack.setOnClickListener(::onBackClicked)
        binding.btnSettings.setOnClickListener(::onSettingsClicked)
    }

    private fun onBackClicked(view: View) {
        // Does nothing until setNavigation has supplied a dispatcher.
        backPressedDispatcher?.onBackPressed()
    }

    private fun onSettingsClicked(view: View) {
        navController?.let { LoginSettingsDialog.navigate(it) }
    }

    private fun onActionClicked(view: View) {
        onAction?.invoke()
    }

    private fun resetServerDialog(navController: NavController) {
        val dialog = TCDialog()
        dialog.setOnlyLightTheme()
        dialog
            .addTitle(MediaResources.string.title_agree)
            .addMessage(MediaResources.string.back_to_selecting_server)
            .addPositiveButton(
                MediaResources.string.menu_text_format_reset,
                primaryColor,
                primaryColor,
                object : DialogCallback {
                    // id and result are ignored; confirming only unsubscribes the token and opens
                    // server selection.
                    override fun onComplete(id: String, result: Any) {
                        PushTokenController.getInstance().unsubscribeTokenPrevUser()
                        AuthServerFragment.navigate(navController, true)
                    }
                },
            )
            .addNegativeButton(MediaResources.string.cancel)
            .show((context as AppCompatActivity).supportFragmentManager, "ChatItemsFetcher")
    }

    private fun updateIcons(id: Int) {
        // Only the welcome screen shows settings and hides back; every other destination shows
        // back and hides settings.
        val isWelcome = id == R.id.welcome
        setVisible(binding.btnBack, !isWelcome)
        setVisible(binding.btnSettings, isWelcome)
    }

    private fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    private fun hide(view: View) {
        view.visibility = View.GONE
    }

    private fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun removeCompoundDrawables(textView: TextView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * Maps each ServerState to one listener callback. NoNetwork and Undefined are matched by
     * equality and the rest by type. Each callback rewrites the views it uses in binding.
     */
    private inner class StateHandler : AvailableStateListener, ConnectionStateListener,
        NetworkStateListener, UnavailableStateListener, UndefinedStateListener {
        /**
         * Set by setNavigation to the toolbar's controller; while it is null, the available,
         * connecting and unavailable callbacks render nothing.
         */
        var navController: NavController? = null

        fun handleState(state: ServerState) {
            when (state) {
                is Available -> onServerAvailable(state)
                is Connection -> onServerConnecting(state)
                NoNetwork -> onNetworkDisable()
                is Unavailable -> onServerUnavailable(state)
                Undefined -> onServerUndefined()
            }
        }

        override fun onNetworkDisable() {
            showNoConnection()
        }

        override fun onServerAvailable(state: Available) {
            // Returns without changes when there is no controller or no current destination yet,
            // so the toolbar keeps its previous look.
            val controller = navController ?: return
            val currentDest = controller.currentDestination ?: return
            // A custom server is shown by its own id, any other server by the
            // app_name_online_service string.
            val serverId = if (state.serverType.isCustomServer) {
                state.serverId
            } else {
                context.getString(R.string.app_name_online_service)
            }
            // auth_server, qr_scanner and connect_conference always show the logo; login and
            // password always show server data; other screens show it only for a custom server and
            // otherwise the logo.
            when (currentDest.id) {
                R.id.auth_server,
                R.id.qr_scanner,
                R.id.connect_conference -> {
                    showLogo()
                }

                R.id.login, R.id.password -> showServerData(serverId, state.organization)
                else -> {
                    if (state.serverType.isCustomServer) {
                        showServerData(serverId, state.organization)
                    } else {
                        showLogo()
                    }
                }
            }
        }

        override fun onServerConnecting(state: Connection) {
            val controller = navController ?: return
            val currentDest = controller.currentDestination ?: return
            // Same id choice as onServerAvailable.
            val serverId = if (state.serverType.isCustomServer) {
                state.serverId
            } else {
                context.getString(R.string.app_name_online_service)
            }
            when (currentDest.id) {
                R.id.auth_server,
                R.id.qr_scanner,
                R.id.connect_conference -> {
                    showLogo()
                }

                // Same screen rules as onServerAvailable, but the spinner replaces the server
                // data.
                R.id.login, R.id.password -> showProgress(serverId)
                else -> {
                    if (state.serverType.isCustomServer) {
                        showProgress(serverId)
                    } else {
                        showLogo()
                    }
                }
            }
        }

        override fun onServerUnavailable(state: Unavailable) {
            val controller = navController ?: return
            val currentDest = controller.currentDestination ?: return
            // Apart from the three server-selection screens, an unreachable server is shown as a
            // no-connection warning that names its id.
            when (currentDest.id) {
                R.id.auth_server,
                R.id.qr_scanner,
                R.id.connect_conference -> {
                    showLogo()
                }

                else -> showNoConnection(state.serverId)
            }
        }

        override fun onServerUndefined() {
            showLogo()
        }

        /**
         * A null serverId means no network: the change-server button is hidden and the title reads
         * no_network_connection. With an id, for example from onServerUnavailable, the button is
         * shown with that id and the title reads no_server_connection.
         */
        private fun showNoConnection(serverId: String? = null) {
            val isOffline = serverId == null
            // A non-empty conference id makes the change-server button unclickable and hides its
            // change icon.
            val noConferenceId = ConferenceSessionData.id.isNullOrEmpty()
            hide(binding.progressBar)
            hide(binding.ivLogo)
            setVisible(binding.btnChangeServer, !isOffline)
            binding.btnChangeServer.isClickable = noConferenceId
            binding.tvServerId.text = serverId
            setVisible(binding.ivChangeServer, noConferenceId)
            with(binding.tvTitle) {
                show(this)
                text = context.getString(
                    if (isOffline) {
                        MediaResources.string.no_network_connection
                    } else {
                        MediaResources.string.no_server_connection
                    },
                )
                // The warning icon is placed on the title's start side; showServerData and
                // showProgress clear it again.
                setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_warning,
                    0,
                    0,
                    0,
                )
            }
        }

        /**
         * Hides the title and the whole change-server button, so any server id set earlier is no
         * longer visible.
         */
        private fun showLogo() {
            show(binding.ivLogo)
            hide(binding.progressBar)
            hide(binding.tvTitle)
            hide(binding.btnChangeServer)
        }

        private fun showServerData(serverId: String?, organization: String?) {
            // Same conference-id rule as showNoConnection: with a conference id set, the server
            // can't be changed from here.
            val noConferenceId = ConferenceSessionData.id.isNullOrEmpty()
            hide(binding.ivLogo)
            hide(binding.progressBar)
            show(binding.btnChangeServer)
            binding.btnChangeServer.isClickable = noConferenceId
            binding.tvServerId.text = serverId
            setVisible(binding.ivChangeServer, noConferenceId)
            with(binding.tvTitle) {
                show(this)
                // Every "%s" in connected_to is replaced by the organization wrapped in a bold
                // tag, and the result is then parsed as HTML; with a null organization the bold
                // text reads "null".
                val fullTitle = context.getString(MediaResources.string.connected_to)
                    .replace("%s", "<b>$organization</b>")
                text = HtmlCompat.fromHtml(fullTitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
                removeCompoundDrawables(this)
            }
        }

        /**
         * Leaves the button's clickability and the change icon as the last render set them.
         */
        private fun showProgress(serverId: String?) {
            hide(binding.ivLogo)
            show(binding.progressBar)
            show(binding.btnChangeServer)
            binding.tvServerId.text = serverId
            with(binding.tvTitle) {
                show(this)
                // The title uses the call_in_progress string while the connection is being set up.
                text = context.getString(MediaResources.string.call_in_progress)
                removeCompoundDrawables(this)
            }
        }
    }
}
