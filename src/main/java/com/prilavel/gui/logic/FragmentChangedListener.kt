/*
 * Keeps the main screen's toolbar, bottom navigation bar and top delimiter in step with the
 * current navigation destination, and keeps the toolbar's network and do-not-disturb indicators in
 * step with their state. A single instance, obtained through getInstance, receives NavController
 * destination changes, toolbar observer callbacks and sticky EventConferenceDeleted events.
 * onDestinationChanged stores the host activity and controller that every other callback reads,
 * and drops them when that host is destroyed; until then, those callbacks find null and do
 * nothing. The top-level functions show the lock item and lock the app.
 */
package com.prilavel.gui.logic

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.pincode.model.EnterPasswordScreen
import com.prilavel.gui.pincode.model.PinCodeStorage
import com.prilavel.gui.pincode.view.activity.PinCodeActivity
import com.vc.data.preference.PreferencesManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.prilavel.gui.creation.entity.view.CreateEntityFragment
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.popups.PopupHelper
import com.prilavel.gui.scanner.view.QrScannerFragment
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.gui.toolbars.ToolbarHelper
import com.prilavel.gui.toolbars.changeLogoContainerVisibility
import com.prilavel.gui.toolbars.dnd.DndToolbar
import com.prilavel.gui.toolbars.dnd.DndToolbarObserver
import com.prilavel.gui.toolbars.network.NetworkToolbar
import com.prilavel.gui.toolbars.network.NetworkToolbarObserver
import com.prilavel.gui.toolbars.network.ToolbarState
import com.prilavel.utills.selection.manager.SelectionManager
import com.prilavel.videochat.R
import com.vc.data.contacts.MyProfile
import com.vc.intent.CustomIntent
import com.vc.events.EventConferenceDeleted
import com.vc.gui.logic.ThemeChangeListener
import com.vc.listeners.OpenWebListener
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import unnamed.FragmentHostActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import org.greenrobot.eventbus.Subscribe

/**
 * The lock item is visible only when a PIN has been stored and the PIN code preference is enabled;
 * the toolbar argument is not read.
 */
fun isLockItemVisible(toolbar: MaterialToolbar): Boolean {
    val pref = PreferencesManager.getInstance()
    val storage = PinCodeStorage(pref)
    return storage.isPinSet() && pref.isPinCodeEnable
}

/**
 * Marks the app as locked before opening the PIN entry screen, and reports the click as handled in
 * every case.
 */
fun onLockItemClick(toolbar: MaterialToolbar): Boolean {
    val context = toolbar.context
    if (context != null) {
        PreferencesManager.getInstance().putIsAppLocked(true)
        PinCodeActivity.launch(context, EnterPasswordScreen)
    }
    return true
}

/**
 * Acts as its own LifecycleOwner, using the Lifecycle passed when the single instance is first
 * created.
 */
class FragmentChangedListener(override val lifecycle: Lifecycle): LifecycleOwner, NavController.OnDestinationChangedListener,
        NetworkToolbarObserver, DndToolbarObserver, ThemeChangeListener {

    /**
     * Assigned only when the host is a MainActivity, which the assignment's cast shows to be a
     * NavViewManager; cleared when that host is destroyed.
     */
    private var navViewManager: NavViewManager? = null
    private var activity: FragmentHostActivity? = null
    private var controller: NavController? = null
    /**
     * Screen orientation seen at the last destination change; null until the first one.
     */
    private var orientation: Int? = null
    /**
     * Id of the destination most recently reported by the NavController, starting at the chats
     * tab.
     */
    var currentNavViewId: Int = R.id.navigation_chats


    /**
     * Nothing in this class unregisters from the EventBus or detaches from the two toolbars, so
     * the object keeps receiving their callbacks after its host is gone.
     */
    init {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        NetworkToolbar.attachObserver(this)
        DndToolbar.attachObserver(this)
    }

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // The cast requires every NavController that reports here to live in a
        // FragmentHostActivity.
        val host = controller.context as FragmentHostActivity
        // An observer is added only when the host differs from the stored one, so each new host
        // gets one. The identity check inside it keeps an older host's destruction from clearing a
        // newer host's references.
        if (host !== activity) {
            // References to the host are dropped once it is destroyed.
            host.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && activity === host) {
                    activity = null
                    this.controller = null
                    navViewManager = null
                }
            })
        }
        activity = host
        this.controller = controller
        this.currentNavViewId = destination.id

        // Leaving chats, contacts or folder settings clears all selections, but only when the
        // orientation matches the one stored at the previous change. For example, stored portrait,
        // now portrait, previous entry chats: clearAll runs. Stored portrait, now landscape:
        // nothing is cleared and landscape is stored. On the very first change, selections are
        // never cleared.
        val previousBackStack = controller.previousBackStackEntry?.destination?.id
        if (orientation == null) {
            orientation = controller.context.resources.configuration.orientation
        } else if (orientation == controller.context.resources.configuration.orientation) {
            if (previousBackStack == R.id.navigation_chats || previousBackStack == R.id.navigation_contacts
                || previousBackStack == R.id.foldersSettingsFragment
            ) {
                SelectionManager.clearAll()
            }
            orientation = controller.context.resources.configuration.orientation
        } else {
            orientation = controller.context.resources.configuration.orientation
        }
        // Any open popup is dismissed on every destination change, whatever the host type.
        PopupHelper.dismissPopupIfShowing()

        // Everything below applies only to a MainActivity host; other hosts get just the
        // bookkeeping above.
        if (activity is MainActivity) {
            navViewManager = controller.context as MainActivity
            (activity as MainActivity).materialToolbar.visibility = View.VISIBLE
            // The window background and a transparent navigation bar are reset on every change, so
            // the settings and invite-link branches below override them only for their own
            // destination.
            activity?.window?.decorView?.setBackgroundColor(getBackgroundColor())

            activity?.window?.setNavigationBarColor(Color.TRANSPARENT)
            // Reapplies the DND icon from the current state; setDndVisibility reads
            // controller.currentDestination, which the NavController has already moved to the new
            // destination when this listener runs.
            setDndVisibility(DndToolbar.getCurrentDndState())
            // Branches are matched in order. The tab destinations show the bottom bar, the nested
            // screens hide it, and any id not listed gets the secondary toolbar with the bar
            // hidden. The advantages, delete dialog, settings and invite-link branches leave the
            // delimiter as the previous destination set it.
            when {
                destination.id == R.id.navigation_contacts -> {
                    navViewManager?.setBottomNavBarVisibility(true)
                    navViewManager?.setTopDelimiterVisibility(true)
                    // The contacts, chats and chat-selection toolbars each get two callbacks. One
                    // opens the QR scanner; the other passes a chosen creation destination to
                    // CreateEntityFragment.navigate together with both controllers and the tablet
                    // flag.
                    ToolbarHelper.setContactsToolbar(
                        (activity as MainActivity).materialToolbar,
                        controller,
                        (activity as MainActivity).rightNavController,
                        activity?.isTabletMode() == true,
                        { openQrScanner() },
                        { destination ->
                            CreateEntityFragment.navigate(
                                controller,
                                (activity as MainActivity).rightNavController,
                                activity?.isTabletMode() == true,
                                destination
                            )
                        }
                    )
                }

                destination.id == R.id.navigation_calls -> {
                    navViewManager?.setBottomNavBarVisibility(true)
                    navViewManager?.setTopDelimiterVisibility(true)
                    ToolbarHelper.setCallPageToolbar(
                        (activity as MainActivity).materialToolbar,
                        controller,
                        (activity as MainActivity).rightNavController,
                        activity?.isTabletMode() == true
                    )
                }

                destination.id == R.id.navigation_chats -> {
                    navViewManager?.setTopDelimiterVisibility(true)
                    navViewManager?.setBottomNavBarVisibility(true)
                    ToolbarHelper.setChatPageToolbar(
                        (activity as MainActivity).materialToolbar,
                        controller,
                        (activity as MainActivity).rightNavController,
                        activity?.isTabletMode() == true,
                        { openQrScanner() },
                        { destination ->
                            CreateEntityFragment.navigate(
                                controller,
                                (activity as MainActivity).rightNavController,
                                activity?.isTabletMode() == true,
                                destination
                            )
                        }
                    )
                }

                destination.id == R.id.navigation_conference_actions ||
                        destination.id == R.id.navigation_services -> {
                    navViewManager?.setBottomNavBarVisibility(true)
                    navViewManager?.setTopDelimiterVisibility(true)
                    ToolbarHelper.setConferenceActionsToolbar((activity as MainActivity).materialToolbar)
                }

                destination.id == R.id.chatOwnerTransferFragment -> {
                    navViewManager?.setBottomNavBarVisibility(false)
                    navViewManager?.setTopDelimiterVisibility(true)
                    ToolbarHelper.setChatOwnerTransferToolbar((activity as MainActivity).materialToolbar)
                }

                destination.id == R.id.selectChatFragment -> {
                    navViewManager?.setBottomNavBarVisibility(false)
                    navViewManager?.setTopDelimiterVisibility(true)
                    ToolbarHelper.setSelectChatToolbar(
                        (activity as MainActivity).materialToolbar,
                        controller,
                        (activity as MainActivity).rightNavController,
                        activity?.isTabletMode() == true,
                        false,
                        { openQrScanner() },
                        { destination ->
                            CreateEntityFragment.navigate(
                                controller,
                                (activity as MainActivity).rightNavController,
                                activity?.isTabletMode() == true,
                                destination
                            )
                        }
                    )
                }

                destination.id == R.id.sharingFragment -> {
                    navViewManager?.setBottomNavBarVisibility(false)
                    navViewManager?.setTopDelimiterVisibility(true)
                    // Same toolbar call as selectChatFragment; the fifth argument, true here, is
                    // the only difference for the sharing screen.
                    ToolbarHelper.setSelectChatToolbar(
                        (activity as MainActivity).materialToolbar,
                        controller,
                        (activity as MainActivity).rightNavController,
                        activity?.isTabletMode() == true,
                        true,
                        { openQrScanner() },
                        { destination ->
                            CreateEntityFragment.navigate(
                                controller,
                                (activity as MainActivity).rightNavController,
                                activity?.isTabletMode() == true,
                                destination
                            )
                        }
                    )
                }

                // The chat screen shows no menu, logo, bottom bar or delimiter, and sets up the
                // network views in their non-transition form.
                destination.id == R.id.chatFragment -> {
                    (activity as MainActivity).materialToolbar.menu?.clear()
                    changeLogoContainerVisibility(
                        (activity as MainActivity).materialToolbar, false
                    )
                    navViewManager?.setBottomNavBarVisibility(false)
                    navViewManager?.setTopDelimiterVisibility(false)
                    NetworkToolbar.setupNetworkViews(
                        (activity as MainActivity).materialToolbar,
                        isTransitionTo = false
                    )
                }

                destination.id == R.id.chatContentFragment || destination.id == R.id.searchFragment -> {
                    navViewManager?.setTopDelimiterVisibility(true)
                    navViewManager?.setBottomNavBarVisibility(false)
                    ToolbarHelper.setSearchToolbar((activity as MainActivity).materialToolbar)
                }

                destination.id == R.id.groupChatFragment -> {
                    navViewManager?.setBottomNavBarVisibility(false)
                    navViewManager?.setTopDelimiterVisibility(true)
                }

                destination.id == R.id.addUserFragment || destination.id == R.id.addChatFragment -> {
                    navViewManager?.setBottomNavBarVisibility(false)
                    navViewManager?.setTopDelimiterVisibility(true)
                    ToolbarHelper.setAddUserToolbar((activity as MainActivity).materialToolbar)
                }

                destination.id == R.id.userProfileFragment -> {
                    // Without a peer id argument the profile toolbar is left unchanged, but the
                    // bar and delimiter are still updated below.
                    val peerId: String? = arguments?.getString(CustomIntent.EXTRA_PEER_ID)
                    if (peerId != null)
                        ToolbarHelper.setUserProfileInfoToolbar(
                            (activity as MainActivity).materialToolbar,
                            peerId,
                            controller,
                            (activity as FragmentHostActivity).isTabletMode()
                        ) { url, titleRes ->
                            val title = if (titleRes != null) {
                                controller.context.getString(
                                    titleRes
                                )
                            } else {
                                ""
                            }
                            (activity as OpenWebListener).onOpenWeb(url, title)
                        }
                    navViewManager?.setBottomNavBarVisibility(false)
                    navViewManager?.setTopDelimiterVisibility(true)
                }

                destination.id == R.id.editProfileFragment -> {
                    val peerId: String? = arguments?.getString(CustomIntent.EXTRA_PEER_ID)
                    if (peerId != null) {
                        ToolbarHelper.setEditProfileToolBar(
                            (activity as MainActivity).materialToolbar,
                            peerId,
                            controller
                        )
                    }
                    navViewManager?.setBottomNavBarVisibility(false)
                    navViewManager?.setTopDelimiterVisibility(true)
                }

                destination.id == R.id.conference_record_fragment -> {
                    ToolbarHelper.setRecordListToolbar((activity as MainActivity).materialToolbar)
                    navViewManager?.setTopDelimiterVisibility(true)
                    navViewManager?.setBottomNavBarVisibility(false)
                }

                // Hides the whole toolbar; the next destination change with a MainActivity host
                // makes it visible again at the top of this branch.
                destination.id == R.id.status_fragment -> {
                    (activity as MainActivity).materialToolbar.visibility = View.GONE
                    navViewManager?.setTopDelimiterVisibility(false)
                    navViewManager?.setBottomNavBarVisibility(false)
                }

                destination.id == R.id.advantagesPage -> {
                    navViewManager?.setBottomNavBarVisibility(false)
                    ToolbarHelper.setAdvantagesPageToolbar((activity as MainActivity).materialToolbar)
                }

                // Only the logo is cleared; bar and delimiter visibility stay as the screen
                // beneath the dialog left them.
                destination.id == R.id.deleteChatDialog -> {
                    (activity as MainActivity).materialToolbar.logo = null
                }

                destination.id == R.id.honeySettingsFragment -> {
                    navViewManager?.setBottomNavBarVisibility(false)
                    // The SETTINGS_TYPE argument may be null and is passed on as is.
                    val settingType: String? = arguments?.getString("SETTINGS_TYPE")
                    ToolbarHelper.setSettingsToolbar((activity as MainActivity).materialToolbar, settingType)
                    activity?.window?.setNavigationBarColor(getSettingsBackgroundColor())
                }

                destination.id == R.id.settingsFragment -> {
                    navViewManager?.setBottomNavBarVisibility(false)
                    ToolbarHelper.setSecondaryToolbar((activity as MainActivity).materialToolbar)
                    activity?.window?.setNavigationBarColor(getSettingsBackgroundColor())
                }

                destination.id == R.id.inviteLinksFragment -> {
                    activity?.window?.decorView?.setBackgroundColor(getSettingsBackgroundColor())
                    CommonToolbarMethods.setupDefaultUi((activity as MainActivity).materialToolbar)
                    (activity as MainActivity).materialToolbar.menu.clear()
                    CommonToolbarMethods.setToolbarBackground(
                        (activity as MainActivity).materialToolbar,
                        getSettingsBackgroundColor()
                    )
                }

                else -> {
                    navViewManager?.setBottomNavBarVisibility(false)
                    navViewManager?.setTopDelimiterVisibility(true)
                    ToolbarHelper.setSecondaryToolbar((activity as MainActivity).materialToolbar)
                }
            }
        }
    }

    /**
     * Sticky, so a deletion posted before registration is still delivered. It rebuilds the profile
     * toolbar only when the user's own profile is on screen, using the peer id from the current
     * back stack entry's arguments.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(conferenceDeleted: EventConferenceDeleted) {
        controller?.let {
            if (it.currentDestination?.id == R.id.userProfileFragment) {
                val forwardId: String? = it.currentBackStackEntry?.arguments?.getString(CustomIntent.EXTRA_PEER_ID)
                // Profiles of other users are left unchanged.
                if (forwardId != null && forwardId == MyProfile.getMyId()) {
                    controller?.let { controller ->
                        ToolbarHelper.setUserProfileInfoToolbar(
                            (activity as MainActivity).materialToolbar,
                            forwardId,
                            controller,
                            (activity as MainActivity).isTabletMode()
                        ) { url, titleRes ->
                            val title =
                                if (titleRes != null) controller.context.getString(titleRes) else ""
                            (activity as OpenWebListener).onOpenWeb(url, title)
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by MainActivity; the listener reaches it only through navViewManager.
     */
    interface NavViewManager {
        fun setBottomNavBarVisibility(shouldShow: Boolean)

        fun setTopDelimiterVisibility(shouldShow: Boolean)
    }

    /**
     * Does nothing before the first destination change or after the host is destroyed, since
     * controller is then null.
     */
    private fun openQrScanner() {
        controller?.let {
            QrScannerFragment.navigate(
                it.context,
                controller,
                (activity as MainActivity).rightNavController
            )
        }
    }

    /**
     * The DND icon changes only on the chats, contacts, calls and conference actions tabs; on any
     * other destination, services included, the call returns without effect.
     */
    private fun setDndVisibility(shouldShowIcon: Boolean) {
        val currentDestId = controller?.currentDestination?.id

        if (currentDestId != R.id.navigation_contacts && currentDestId != R.id.navigation_calls &&
            currentDestId != R.id.navigation_conference_actions && currentDestId != R.id.navigation_chats
        ) return

        if (activity is MainActivity) {
            CommonToolbarMethods.changeDNDIconVisibility((activity as MainActivity).materialToolbar, shouldShowIcon)
        }
    }

    override fun onDnd() {
        setDndVisibility(true)
    }

    override fun onRemoveDnd() {
        setDndVisibility(false)
    }

    /**
     * On a non-tab destination the network views are reset to their non-transition form and the
     * new state is not used; on a tab they are set up for transition with it. Before any
     * destination change currentDestId is null, so the first branch is taken, and with no activity
     * nothing happens.
     */
    override fun onStatusChanged(state: ToolbarState) {
        val currentDestId = controller?.currentDestination?.id

        if (currentDestId != R.id.navigation_contacts && currentDestId != R.id.navigation_calls &&
            currentDestId != R.id.navigation_conference_actions && currentDestId != R.id.navigation_services &&
            currentDestId != R.id.navigation_chats
        ) {
            if (activity is MainActivity) {
                NetworkToolbar.setupNetworkViews(
                    (activity as MainActivity).materialToolbar,
                    isTransitionTo = false
                )
            }
            return
        }
        if (activity is MainActivity) {
            NetworkToolbar.setupNetworkViews(
                (activity as MainActivity).materialToolbar,
                isTransitionTo = true,
                state
            )
            return
        }
    }

    companion object {
        @Volatile private var instance: FragmentChangedListener? = null

        /**
         * Double-checked locking: the volatile read avoids the lock once the instance exists, and
         * the second check inside synchronized keeps two threads from each building one. Only the
         * call that creates the instance uses its lifecycle argument; later calls get the same
         * object whatever they pass.
         */
        fun getInstance(lifecycle: Lifecycle): FragmentChangedListener {
            return instance ?: synchronized(this) {
                instance ?: FragmentChangedListener(lifecycle).also{ instance = it }
            }
        }
    }
}
