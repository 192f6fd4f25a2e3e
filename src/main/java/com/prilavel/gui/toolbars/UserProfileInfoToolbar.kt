/*
 * Builds the profile toolbar for either the signed-in user or another user, and handles its more
 * and logout actions. createUserProfileInfoToolbar inflates the menu first and attaches listeners
 * second, because the listener step looks items up in the newly inflated menu. Comparing userId
 * with MyProfile.getMyId() decides the heading, whether logout stays visible and which popup type
 * the more item shows. A logout tap does nothing during a call; otherwise a confirmation dialog
 * runs the library logout and then LogoutHelper. The object also takes sticky network-state events
 * on the main thread and keeps the latest type in networkState.
 */
package com.prilavel.gui.toolbars

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.videochat.R
import com.vc.data.contacts.MyProfile
import com.vc.events.system.EventNetworkState
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.NetworkStateHandler
import com.vc.model.VCEngine
import com.vc.utils.LibUtils
import com.vc.utils.LogoutHelper
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import androidx.navigation.NavController
import org.greenrobot.eventbus.Subscribe

object UserProfileInfoToolbar : ThemeChangeListener {

    /**
     * Holds the last network type delivered to onEventMainThread, and is null until the first
     * event arrives.
     */
    private var networkState: NetworkStateHandler.AvailableNetworkType? = null
    private fun onLogoutInUserProfileToolbarClick(
        controller: NavController
    ) {
        // While a call is active the tap is ignored and no dialog is shown.
        if (ConferenceInvitationHandler.isCallNow()) return

        showLogoutDialog(controller)
    }

    private fun onMoreInUserProfileToolbarClick(
        topAppBar: MaterialToolbar,
        userId: String,
        controller: NavController,
        listener: Function2<String, Int, Unit>
    ) {
        // Only the own-profile popup receives the listener. Another user's popup gets just the
        // toolbar, the id and the controller.
        if (userId == MyProfile.getMyId()) {
            PopupFactory.show(
                PopupType.MY_PROFILE_TOOLBAR,
                topAppBar,
                userId,
                controller,
                listener
            )
        } else {
            PopupFactory.show(PopupType.USER_PROFILE_TOOLBAR, topAppBar, userId, controller)
        }

    }

    private fun onUserInfoCreateMenu(topAppBar: MaterialToolbar, userId: String, isTablet: Boolean) {
        val menu = topAppBar.menu ?: return
        menu.clear()
        topAppBar.inflateMenu(R.menu.user_profile_app_bar)
        CommonToolbarMethods.setupDefaultUi(topAppBar)

        // Tablet adjustments run after the default UI, so they are applied on top of it.
        if (isTablet)
            CommonToolbarMethods.setupTabletToolbar(topAppBar)

        // For another user the logout item is hidden. For the signed-in user it keeps whatever
        // visibility the menu resource gives it.
        val title = if (userId == MyProfile.getMyId()) {
            VCEngine.appInfo().appCtx.getString(com.prilavel.media.R.string.menu_profile_heading)
        } else {
            val itemLogOut = menu.findItem(R.id.logout)
            itemLogOut.isVisible = false
            VCEngine.appInfo().appCtx.getString(com.prilavel.media.R.string.profile)
        }
        topAppBar.setTitle(title)

    }

    private fun onUserProfileMenuItemSelected(
        topAppBar: MaterialToolbar,
        userId: String,
        controller: NavController,
        listener: Function2<String, Int, Unit>
    ) {
        // Items missing from the menu are skipped without error, so only the items that exist get
        // listeners.
        val menu = topAppBar.menu
        if (menu != null) {
            val more_item = menu.findItem(R.id.more)
            if (more_item != null) {
                more_item.setOnMenuItemClickListener {
                    onMoreInUserProfileToolbarClick(
                        topAppBar,
                        userId,
                        controller,
                        listener
                    )
                    // Returning true marks the click as consumed.
                    true
                }
            }
            val logout_item = menu.findItem(R.id.logout)
            if (logout_item != null) {
                logout_item.setOnMenuItemClickListener {
                    onLogoutInUserProfileToolbarClick(controller)
                    true
                }
            }
        }

    }

    private fun showLogoutDialog(controller: NavController) {

        // The callback handles only the positive result of the dialog below. The cancel label is
        // passed separately, with no callback attached.
        val positiveCallback = object : DialogCallback {
            override fun onComplete(tag: String?, result: Any) {
                LibUtils.getInstance().logOut(false, false)
                // The library logout runs first. The activity is then handed to LogoutHelper
                // inside a WeakReference, so holding it does not keep the activity from being
                // garbage-collected.
                LogoutHelper.logout(
                        WeakReference(
                            CommonToolbarMethods.unwrap(controller.context)
                        )
                )

            }
        }
        // The exit label is used for the positive button, and both colour arguments use the same
        // second accent colour.
        val titleBtn = com.prilavel.media.R.string.exit_btn
        TCAlertDialog().showAlertDialog(
            CommonToolbarMethods.unwrap(
                controller.context
            ), com.prilavel.media.R.string.title_agree, com.prilavel.media.R.string.logout_confirmation_msg, titleBtn,
            getSecondAccentColor(),
            getSecondAccentColor(),
            positiveCallback, com.prilavel.media.R.string.cancel
        )
    }

    fun createUserProfileInfoToolbar(
        topAppBar: MaterialToolbar,
        userId: String,
        controller: NavController,
        isTablet: Boolean,
        listener: Function2<String, Int, Unit>
    ) {
        // This call must come before the next one, because the listener step finds its items in
        // the menu inflated here.
        onUserInfoCreateMenu(topAppBar, userId, isTablet)
        onUserProfileMenuItemSelected(topAppBar, userId, controller, listener)
    }

    /**
     * With sticky = true, EventBus delivers the most recent EventNetworkState as soon as the
     * subscriber registers. ThreadMode.MAIN runs this handler on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventNetworkState) {
        networkState = event.NetworkType
    }
}
