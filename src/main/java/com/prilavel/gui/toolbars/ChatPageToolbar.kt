package com.prilavel.gui.toolbars

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.fragments.search.view.SearchFragment
import com.prilavel.gui.logic.isLockItemVisible
import com.prilavel.gui.logic.onLockItemClick
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.PopupFolderToolbarBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.utils.search.SearchTypes

import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.navigation.NavController
import kotlin.Unit

/**
 * A toolbar manager designed for the chat page.
 */
object ChatPageToolbar : ThemeChangeListener {

    /**
     * Creates and configures a toolbar for the chat page.
     *
     * @param toolbarContainer The toolbar to be set up.
     * @param navController The navigation controller passed on to the search screen.
     * @param tabletNavController The navigation controller whose current destination is checked before opening search.
     * @param isTablet Whether the app is in tablet mode, passed on to the search screen navigation.
     * @param onStartQrScanner A callback to start the QR scanner.
     * @param onStartChannelCreation A callback to start creating a chat or a channel.
     */
    fun createChatPageToolbar(
        toolbarContainer: MaterialToolbar,
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean,
        onStartQrScanner: Function0<Unit>,
        onStartChannelCreation: Function1<CreationDestination, Unit>
    ) {
        // The menu is rebuilt before listeners are attached, because clearing and re-inflating
        // replaces every item and would drop any listener set earlier.
        onChatCreateMenu(toolbarContainer)
        onChatPageMenuItemSelected(toolbarContainer, navController, tabletNavController, isTablet, onStartQrScanner, onStartChannelCreation)

        // With an enlarged font scale the connection text uses a fixed 16sp size.
        val config = toolbarContainer.context.resources.configuration
        // Scales above 1 get a fixed 16sp, so the connection text stops growing with the font
        // scale; at scale 1 or below the layout size is kept.
        if (config.fontScale > 1) {
            val tvConnection = toolbarContainer.findViewById<TextView>(R.id.tv_connection)
            tvConnection?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }

    /**
     * Configures the menu for the chat page toolbar.
     *
     * @param toolbar The toolbar to configure.
     */
    private fun onChatCreateMenu(toolbar: MaterialToolbar) {
        // A null menu leaves the toolbar untouched; no items are cleared or inflated.
        val menu = toolbar.menu ?: return

        // Clearing first keeps repeated calls from stacking a second copy of the primary menu on
        // top of the first.
        menu.clear()
        CommonToolbarMethods.inflatePrimaryMenu(toolbar)
        // Visibility is set only after inflation, since the items it looks up exist only once the
        // primary menu is inflated.
        setupMenuItemsVisibility(toolbar, menu)
    }

    /**
     * Sets up the listeners for the menu items on the chat page toolbar.
     *
     * @param toolbar The toolbar to configure.
     * @param navController The navigation controller passed on to the search screen.
     * @param tabletNavController The navigation controller whose current destination is checked before opening search.
     * @param isTablet Whether the app is in tablet mode, passed on to the search screen navigation.
     * @param onStartQrScanner A callback to start the QR scanner.
     * @param onStartChannelCreation A callback to start creating a chat or a channel.
     */
    private fun onChatPageMenuItemSelected(
        toolbar: MaterialToolbar,
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean,
        onStartQrScanner: Function0<Unit>,
        onStartChannelCreation: Function1<CreationDestination, Unit>
    ) {
        // This relies on the menu already being inflated; the lookups below assume the create,
        // lock and search items exist.
        val menu = toolbar.menu ?: return

        val createItem = menu.findItem(R.id.create)
        createItem.setOnMenuItemClickListener { item ->
            val itemView = item.actionView ?: toolbar.findViewById<View>(R.id.create)
            showPopup(itemView, onStartQrScanner, onStartChannelCreation)
            // Returning true marks the click as consumed, so no other handling of the create item
            // runs.
            true
        }

        val lockItem = menu.findItem(R.id.lock)
        lockItem.setOnMenuItemClickListener {
            onLockItemClick(toolbar)
        }

        val searchItem= menu.findItem(R.id.search)
        searchItem.setOnMenuItemClickListener() { item ->
            onSearchItemClick(navController, tabletNavController, isTablet)
        }
    }

    /**
     * Handles the click event for the "Search" menu item.
     * Navigates to the chats search screen.
     *
     * @return `true` to indicate the click event was handled.
     */
    private fun onSearchItemClick(
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean
    ): Boolean {
        // A null controller or destination counts as sharing not being open, which pops back to
        // the root page.
        val isSharingOpen = tabletNavController?.currentDestination?.id == R.id.sharingFragment
        // Search keeps the sharing screen on the back stack when it is open, and pops to the root
        // page otherwise.
        SearchFragment.navigate(
            navController,
            tabletNavController,
            isTablet,
            SearchTypes.CHATS,
            hasInBackStack = isSharingOpen
        )
        return true
    }

    /**
     * Makes the menu items visible: the create item only with the new chat API,
     * the lock item only when it should be shown, and the search item always.
     */
    private fun setupMenuItemsVisibility(
        toolbar: MaterialToolbar,
        menu: Menu,
    ) {

        // The create item is only ever made visible here; with the old chat API it keeps whatever
        // visibility the inflated menu gave it.
        if (ChatManagerHelper.isNewChatApi()) {
            val createItem = menu.findItem(R.id.create)
            createItem.setVisible(true)
        }

        if (isLockItemVisible(toolbar)) {
            val lockItem = menu.findItem(R.id.lock)
            lockItem.setVisible(true)
        }

        val searchItem= menu.findItem(R.id.search)
        searchItem.setVisible(true)

    }

    /**
     * Displays a popup menu with the "Chat", "Channel" and "QR scanner" actions.
     *
     * @param anchorView The view to which the popup will be anchored.
     * @param onStartQrScanner A callback to start the QR scanner.
     * @param onStartChannelCreation A callback to start creating a chat or a channel.
     */
    private fun showPopup(
        anchorView: View,
        onStartQrScanner: Function0<Unit>,
        onStartChannelCreation: Function1<CreationDestination, Unit>,
    ) {
        val context = anchorView.context

        val popupLayoutBinding = PopupFolderToolbarBinding.inflate(LayoutInflater.from(context))

        // Wrap-content on both axes sizes the popup to its three items.
        val popup = PopupWindow(
            popupLayoutBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        // Being outside-touchable and focusable lets a tap outside or the back key dismiss the
        // popup.
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        popup.elevation = 10f

        // SRC_IN replaces the popup background's color with the theme background while keeping its
        // shape; a layout with no background is skipped.
        popupLayoutBinding.root.background?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            getBackgroundColor(),
            BlendModeCompat.SRC_IN,
        )

        val itemChat = popupLayoutBinding.itemChat
        setDefaultColor(itemChat)
        itemChat.setOnClickListener {
            onStartChannelCreation.invoke(CreationDestination.Chat())
            // Each item dismisses the popup after its callback, so only one action runs per
            // opening of the popup.
            popup.dismiss()
        }

        val itemChannel = popupLayoutBinding.itemChannel
        setDefaultColor(itemChannel)
        itemChannel.setOnClickListener {
            onStartChannelCreation.invoke(CreationDestination.Channel())
            popup.dismiss()
        }

        val itemQrScanner = popupLayoutBinding.itemQrScanner
        setDefaultColor(itemQrScanner)
        itemQrScanner.setOnClickListener {
            onStartQrScanner.invoke()
            popup.dismiss()
        }

        // Zero offsets with END gravity line the popup up with the end edge of the anchor.
        popup.showAsDropDown(anchorView, 0, 0, Gravity.END)
    }

    /**
     * Sets the default text color, icon color, and background color for a TextView.
     *
     * @param view The TextView to be styled.
     */
    private fun setDefaultColor(view: TextView) {
        view.setTextColor(getPrimaryTextColor())

        // Only the start (left) compound drawable is tinted; the other slots are left as they are.
        view.compoundDrawables[0]?.colorFilter = PorterDuffColorFilter(
            getIconColor(),
            PorterDuff.Mode.SRC_IN,
        )

        view.setBackgroundColor(getBackgroundColor())
    }
}
