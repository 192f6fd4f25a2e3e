/*
 * Builds the toolbar for editing a profile. Clicking its accept item posts a save event carrying
 * the status and then pops the navigation back stack. The accept item is kept in a shared field,
 * so screens can enable or disable it later through changeStateOfAcceptEditItem.
 * createEditingToolbar inflates the menu first and then wires the listener.
 */
package com.prilavel.gui.toolbars

import android.view.MenuItem
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.logic.events.EventSaveProfileChanges
import com.prilavel.videochat.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import androidx.navigation.NavController
import org.greenrobot.eventbus.EventBus

object EditingToolBar : ThemeChangeListener {

    /**
     * The event is posted before the pop, so subscribers get the changes before the screen leaves
     * the back stack.
     */
    private fun onAcceptEditingClick(navController: NavController, status: String) {
        EventBus.getDefault().post(EventSaveProfileChanges(status))
        navController.popBackStack()
    }

    /**
     * Null until createEditingToolbar has run. Each call replaces it with that toolbar's item, so
     * only the latest toolbar is toggled.
     */
    private var acceptItem: MenuItem? = null

    private fun MaterialToolbar.onEditingCreateMenu() {
        this.menu?.clear() ?: return
        inflateMenu(R.menu.edit_app_bar)
        CommonToolbarMethods.setupDefaultUi(this)
        // The title string is read through the application context, not the toolbar's own context.
        setTitle(VCEngine.appInfo().appCtx.getString(com.prilavel.media.R.string.editing))
    }

    private fun MaterialToolbar.onEditingMenuItemSelected(status: String, navController: NavController) {
        val item = this.menu.findItem(R.id.accept_to_edit)
        acceptItem = item
        item.setOnMenuItemClickListener {
            // status is the value given when the toolbar was built, not one read at click time.
            onAcceptEditingClick(navController, status)
            return@setOnMenuItemClickListener true
        }
    }

    fun MaterialToolbar.createEditingToolbar(status: String, navController: NavController) {
        onEditingCreateMenu()
        onEditingMenuItemSelected(status, navController)
    }

    fun changeStateOfAcceptEditItem(isEnabled: Boolean) {
        // Does nothing if no editing toolbar has been built yet.
        acceptItem?.isEnabled = isEnabled
    }
}
