/*
 * Combines EventBus events about the connection state machine, network availability and chat sync
 * into one ToolbarState and notifies observers only when it changes. During connect or login, the
 * FSM handler chooses WaitNetwork or Connection from the last known network type. Losing the
 * network forces WaitNetwork, and a global chat sync switches between Updating and Default.
 * Drawing is a separate step: callers pass a MainActivity toolbar to setupNetworkViews, which
 * shows a status text with a progress bar, or hides those views and may show the branded logo.
 * Because the handlers are sticky, registering in init replays the latest event of each type.
 */
package com.prilavel.gui.toolbars.network

import android.view.View
import android.widget.ImageView
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.gui.toolbars.changeLogoContainerVisibility
import com.prilavel.gui.toolbars.changeLogoVisibility
import com.prilavel.utils.ChristmasUtil
import com.prilavel.videochat.R
import com.vc.events.EventFSMStateChanged
import com.vc.events.chat.EventSyncChatStateChange
import com.vc.events.system.EventNetworkState
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.FSM
import com.vc.model.NetworkStateHandler.AvailableNetworkType
import com.vc.utils.log.AppLogger
import org.greenrobot.eventbus.ThreadMode
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Locale
import kotlin.properties.Delegates

/**
 * Singleton object responsible for managing network-related UI state in the toolbar.
 * Handles various connection states including waiting for network, server connection,
 * updating, and default states.
 */
object NetworkToolbar : ThemeChangeListener {

    /** Current state of the toolbar, observable by listeners */
    var state: ToolbarState by Delegates.observable(WaitNetwork) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // Observers are told only on a real change, so two Default results in a row notify
            // once; since the states are singletons, the comparison works per state.
            observers.forEach { it.onStatusChanged(newValue) }
        }
    }
        /**
         * Only the event handlers below can move the state.
         */
        private set

    /**
     * The contains checks in attach and detach keep each observer in the list at most once.
     */
    private var observers = mutableListOf<NetworkToolbarObserver>()

    /** Current network availability state */
    private var networkType: AvailableNetworkType = AvailableNetworkType.DISABLE

    private const val TAG = "NetworkToolbar"

    /**
     * The guard prevents a second registration, which EventBus rejects.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun attachObserver(observer: NetworkToolbarObserver) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun detachObserver(observer: NetworkToolbarObserver) {
        if (observers.contains(observer)) observers.remove(observer)
    }

    /**
     * If the context does not unwrap to MainActivity, this returns before it touches the logo or
     * the views. The branded logo appears only when moving into the view and the menu has no
     * multiselect item; in every other case the toolbar logo is cleared.
     */
    private fun hideNetworkViews(toolbar: MaterialToolbar, isTransitionTo: Boolean) {
        val hasMultiselectItem = toolbar.menu.findItem(R.id.conference_multiselect) != null
        val activity = CommonToolbarMethods.unwrap(toolbar.context) as? MainActivity ?: return

        if (isTransitionTo && !hasMultiselectItem) {
            setToolbarLogo(toolbar)
        } else {
            toolbar.logo = null
        }

        activity.run {
            networkImageView.visibility = View.GONE
            connectionProgressBar.visibility = View.GONE
            networkTextView.visibility = View.GONE
        }
    }

    private fun setToolbarLogo(toolbar: MaterialToolbar) {
        // A Russian locale gets the Russian artwork; every other language gets the English one.
        val isRus = Locale.getDefault().language == "ru"
        val toolbarLogoImageView = toolbar.findViewById<ImageView>(R.id.iv_toolbar_logo)
        changeLogoContainerVisibility(toolbar, true)

        val isChristmasTime = ChristmasUtil.shouldShowDecorations(toolbar.context)

        val drawableRes = when {
            isChristmasTime -> {
                if (isRus) R.drawable.appbar_logo_ru_christmas
                else R.drawable.appbar_logo_en_christmas
            }
            else -> {
                if (isRus) R.drawable.appbar_logo_ru
                else R.drawable.appbar_logo_en
            }
        }

        val logo = toolbar.context.getDrawable(drawableRes)
        // The holiday drawables keep their own colours, while the plain logo is recoloured to
        // primaryColor with SRC_IN, which keeps its shape and replaces its colour.
        if (!isChristmasTime) {
            logo?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_IN)
        }
        toolbarLogoImageView?.setImageDrawable(logo)
    }

    /**
     * The three init functions differ only in the string resource: the icon flag is false and the
     * progress bar and text flags are true.
     */
    private fun initServerConnectionToolbar(activity: MainActivity) {
        CommonToolbarMethods.setupNetworkIcon(activity.networkImageView, false)
        CommonToolbarMethods.setupNetworkProgressBar(activity.connectionProgressBar, true)

        val resource = ContextCompat.getString(activity, com.prilavel.media.R.string.title_connection)
        CommonToolbarMethods.setupNetworkText(activity.networkTextView, true, resource)
    }

    private fun initUpdatingToolbar(activity: MainActivity) {
        CommonToolbarMethods.setupNetworkIcon(activity.networkImageView, false)
        CommonToolbarMethods.setupNetworkProgressBar(activity.connectionProgressBar, true)

        val resources = ContextCompat.getString(activity, com.prilavel.media.R.string.title_updating)
        CommonToolbarMethods.setupNetworkText(activity.networkTextView, true, resources)
    }

    private fun initWaitingNetworkToolbar(activity: MainActivity) {
        CommonToolbarMethods.setupNetworkIcon(activity.networkImageView, false)
        CommonToolbarMethods.setupNetworkProgressBar(activity.connectionProgressBar, true)

        val resources = ContextCompat.getString(activity, com.prilavel.media.R.string.title_waiting_for_network)
        CommonToolbarMethods.setupNetworkText(activity.networkTextView, true, resources)
    }

    /**
     * Each set function hides the logo container and clears toolbar.logo before it fills the
     * status views, so the logo and the status text never show together. It does nothing if the
     * context is not MainActivity.
     */
    private fun setServerConnectionToolbar(toolbar: MaterialToolbar) {
        val activity = CommonToolbarMethods.unwrap(toolbar.context) as? MainActivity ?: return

        changeLogoVisibility(toolbar, false)
        toolbar.logo = null
        initServerConnectionToolbar(activity)
    }

    private fun setUpdatingToolbar(toolbar: MaterialToolbar) {
        val activity = CommonToolbarMethods.unwrap(toolbar.context) as? MainActivity    ?: return

        changeLogoVisibility(toolbar, false)
        toolbar.logo = null
        initUpdatingToolbar(activity)
    }

    private fun setWaitNetworkToolbar(toolbar: MaterialToolbar) {
        val activity = CommonToolbarMethods.unwrap(toolbar.context) as? MainActivity    ?: return

        changeLogoVisibility(toolbar, false)
        toolbar.logo = null
        initWaitingNetworkToolbar(activity)
    }

    /**
     * The when covers every subclass of the sealed ToolbarState, so it needs no else branch.
     */
    private fun setupToolbarWithState(
        toolbar: MaterialToolbar,
        value: ToolbarState
    ) {
        AppLogger.i(TAG, "Set values in toolbar to previous value = $value")
        when (value) {
            is WaitNetwork -> setWaitNetworkToolbar(toolbar)
            is Connection -> setServerConnectionToolbar(toolbar)
            is Updating -> setUpdatingToolbar(toolbar)
            is Default -> hideNetworkViews(toolbar, true)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(fsmStateChanged: EventFSMStateChanged) {
        AppLogger.i(
            TAG,
            "FSM state transition detected: ${fsmStateChanged.oldState.name} -> ${fsmStateChanged.newState.name}"
        )

        // Example: with newState login and networkType DISABLE, the state becomes WaitNetwork;
        // with the same newState and any other network type, it becomes Connection.
        state = when (fsmStateChanged.newState) {
            FSM.State.connect,
            FSM.State.login -> {
                when (networkType) {
                    AvailableNetworkType.DISABLE -> {
                        AppLogger.i(
                            TAG,
                            "Network unavailable. Transitioning to WaitNetwork state"
                        )
                        WaitNetwork
                    }

                    else -> {
                        AppLogger.i(
                            TAG,
                            "Active connection detected. Transitioning to Connection state"
                        )
                        Connection
                    }
                }
            }

            // These three states, and every unlisted one, give Default, which also replaces an
            // Updating state set by the sync handler.
            FSM.State.normal,
            FSM.State.wait,
            FSM.State.conference -> {
                AppLogger.i(TAG, "Normal operation mode. Transitioning to Default state")
                Default
            }

            else -> {
                AppLogger.i(TAG, "Unrecognized state detected. Defaulting to Default state")
                Default
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventNetworkState) {
        AppLogger.i(TAG, "Network state changed to: ${event.NetworkType.name}")

        // A repeated network type does nothing. Only a change to DISABLE moves the state; when the
        // network comes back, the state stays as it is until the next FSM or sync event.
        if (networkType != event.NetworkType) {
            networkType = event.NetworkType
            if (networkType == AvailableNetworkType.DISABLE) {
                AppLogger.i(TAG, "Network unavailable. Transitioning to WaitNetwork state")
                state = WaitNetwork
            }
        }
    }

    /**
     * Draws the current state; if isTransitionTo is false, it hides the network views and clears
     * the logo.
     */
    fun setupNetworkViews(toolbar: MaterialToolbar, isTransitionTo: Boolean) {
        if (isTransitionTo) setupToolbarWithState(toolbar, state)
        else hideNetworkViews(toolbar, false)
    }

    /**
     * Same as the other overload, but draws a state the caller supplies, such as the value
     * received in onStatusChanged.
     */
    fun setupNetworkViews(toolbar: MaterialToolbar, isTransitionTo: Boolean, value: ToolbarState) {
        if (isTransitionTo) setupToolbarWithState(toolbar, value)
        else hideNetworkViews(toolbar, false)
    }

    /**
     * Tints only toolbar.logo, not the iv_toolbar_logo image that setToolbarLogo fills, and does
     * nothing when that logo is null.
     */
    fun updateLogoColor(toolbar: MaterialToolbar) {
        toolbar.logo?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_IN))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSyncChatStateChange) {
        // Skip if event is specific to a chat
        if (!event.chatId.isNullOrEmpty()) {
            AppLogger.i(TAG, "Ignoring chat-specific sync event for chat")
            return
        }

        // Example: syncRunning true gives Updating, and a later false gives Default; each change
        // reaches observers once.
        state = if (event.syncRunning) {
            AppLogger.i(TAG, "Chat synchronization started. Transitioning to Updating state")
            Updating
        } else {
            AppLogger.i(TAG, "Chat synchronization completed. Transitioning to Default state")
            Default
        }
    }
}
