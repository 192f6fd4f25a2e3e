package com.prilavel.gui.toolbars

import android.view.Menu

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.fragments.search.view.SearchFragment
import com.prilavel.gui.logic.isLockItemVisible
import com.prilavel.gui.logic.onLockItemClick
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.videochat.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.search.SearchTypes

import androidx.navigation.NavController
import kotlin.Unit

/**
 * A toolbar manager designed for the contacts page.
 */
object ContactsToolbar : ThemeChangeListener {

    /**
     * Creates and configures the Contacts toolbar with appropriate menu items and listeners.
     *
     * @param toolbar The toolbar instance to be configured.
     * @param navController The navigation controller passed on to the search screen.
     * @param tabletNavController The second navigation controller passed on to the search screen.
     * @param isTablet Whether the app is in tablet mode, passed on to the search screen navigation.
     */
    fun createContactsToolbar(
        toolbar: MaterialToolbar,
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean,
        onAppBarMenuOptionSelectedListener: Function0<Unit>,
        onStartChannelCreation: Function1<CreationDestination, Unit>,
    ) {
        // Building the menu must come first, since the listener setup looks up items that
        // inflation creates.
        onContactsCreateMenu(toolbar)
        onContactsMenuItemSelected(
            toolbar,
            navController,
            tabletNavController,
            isTablet,
            onAppBarMenuOptionSelectedListener,
            onStartChannelCreation,
        )
    }

    /**
     * Configures the menu for the contacts toolbar.
     *
     * @param toolbar The toolbar instance to configure the menu for.
     */
    private fun onContactsCreateMenu(
        toolbar: MaterialToolbar
    ) {
        // A null menu skips the rebuild; the listener setup then also returns early.
        val menu = toolbar.menu ?: return

        // Clearing first stops repeated calls from inflating duplicate items.
        menu.clear()
        CommonToolbarMethods.inflatePrimaryMenu(toolbar)
        setupMenuItemsVisibility(toolbar, menu)
    }

    /**
     * Sets up the listeners for the menu items on the contacts toolbar.
     *
     * @param toolbar The toolbar to configure.
     * @param navController The navigation controller passed on to the search screen.
     * @param tabletNavController The second navigation controller passed on to the search screen.
     * @param isTablet Whether the app is in tablet mode, passed on to the search screen navigation.
     * @param onAppBarMenuOptionSelectedListener A callback passed on to the "More" popup.
     */
    private fun onContactsMenuItemSelected(
        toolbar: MaterialToolbar,
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean,
        onAppBarMenuOptionSelectedListener: Function0<Unit>,
        onStartChannelCreation: Function1<CreationDestination, Unit>,
    ) {
        // This assumes onContactsCreateMenu has already inflated the lock, more and search items.
        val menu = toolbar.menu ?: return

        val lockItem = menu.findItem(R.id.lock)
        lockItem.setOnMenuItemClickListener {
            onLockItemClick(toolbar)
        }

        val moreItem = menu.findItem(R.id.more)
        moreItem.setOnMenuItemClickListener {
            onMoreItemClick(toolbar, onAppBarMenuOptionSelectedListener, onStartChannelCreation)
        }

        val searchItem= menu.findItem(R.id.search)
        searchItem.setOnMenuItemClickListener() { item ->
            onSearchItemClick(navController, tabletNavController, isTablet)
        }
    }

    /**
     * Handles the click event for the "Search" menu item.
     * Navigates to the contacts search screen.
     *
     * @return `true` to indicate the click event was handled.
     */
    private fun onSearchItemClick(
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean
    ): Boolean {
        // Contacts search always pops to the root page, unlike chat search, which keeps the
        // sharing screen.
        SearchFragment.navigate(
            navController,
            tabletNavController,
            isTablet,
            SearchTypes.CONTACTS,
            hasInBackStack = false
        )
        return true
    }

    /**
     * Handles the click event for the "More" menu item.
     * Displays the contacts toolbar popup.
     *
     * @param toolbar The toolbar on which the click event occurred.
     * @param onAppBarMenuOptionSelectedListener Listener for the menu option selection.
     * @param onStartChannelCreation Listener for starting a channel.
     *
     * @return `true` to indicate the click event was handled.
     */
    private fun onMoreItemClick(
        toolbar: MaterialToolbar,
        onAppBarMenuOptionSelectedListener: Function0<Unit>,
        onStartChannelCreation: Function1<CreationDestination, Unit>
    ): Boolean {
        // The "More" listener is passed as the QR scanner callback of the contacts popup.
        PopupFactory.show(
            PopupType.CONTACTS_TOOLBAR,
            toolbar,
            action = onAppBarMenuOptionSelectedListener,
            callback = onStartChannelCreation
        )
        return true
    }

    /**
     * Makes the "More" and "Search" items visible, and the lock item only when it should be shown.
     */
    private fun setupMenuItemsVisibility(
        toolbar: MaterialToolbar,
        menu: Menu
    ) {
        val moreItem = menu.findItem(R.id.more)
        moreItem.setVisible(true)

        val searchItem= menu.findItem(R.id.search)
        searchItem.setVisible(true)

        // The lock item is shown only when isLockItemVisible allows it; otherwise it keeps its
        // inflated visibility.
        if (isLockItemVisible(toolbar)) {
            val lockItem = menu.findItem(R.id.lock)
            lockItem.setVisible(true)
        }
    }
}
