/*
 * Builds the conference actions toolbar: createConferenceActionsToolbar clears the menu, lets
 * CommonToolbarMethods inflate the shared primary menu, shows the lock item only when
 * isLockItemVisible allows it, then routes lock clicks to onLockItemClick.
 */
package com.prilavel.gui.toolbars

import android.view.Menu

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.logic.isLockItemVisible
import com.prilavel.gui.logic.onLockItemClick
import com.prilavel.videochat.R

object ConferenceActionsToolbar {

    private fun onConferenceActionsMenu(
        toolbar: MaterialToolbar,
    ) {
        // A toolbar without a menu is left untouched.
        val menu = toolbar.menu ?: return

        // Clearing first keeps a repeated call from adding the shared menu items twice.
        menu.clear()
        CommonToolbarMethods.inflatePrimaryMenu(toolbar)
        setupMenuItemsVisibility(toolbar, menu)
        // Runs after inflation, since findItem only sees items already inflated.
        setupClickListeners(toolbar, menu)
    }

    private fun setupClickListeners(toolbar: MaterialToolbar, menu: Menu) {
        val lockItem = menu.findItem(R.id.lock)
        lockItem.setOnMenuItemClickListener {
            onLockItemClick(toolbar)
        }
    }


    private fun setupMenuItemsVisibility(
        toolbar: MaterialToolbar,
        menu: Menu
    ) {
        if (isLockItemVisible(toolbar)) {
            val lockItem = menu.findItem(R.id.lock)
            lockItem.setVisible(true)
        }
    }

    /**
     * Creates and configures the conference actions toolbar with appropriate menu items and listeners.
     */
    fun createConferenceActionsToolbar(
        toolbar: MaterialToolbar
    ) {
        onConferenceActionsMenu(toolbar)
    }
}
