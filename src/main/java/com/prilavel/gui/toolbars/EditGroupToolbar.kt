/*
 * Sets up the toolbar for editing a group. It clears and rebuilds the menu, gives it a back
 * action, and wires the accept item to post a save event. The two private steps must run in this
 * order, because the listener lookup needs the inflated menu.
 */
package com.prilavel.gui.toolbars

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.logic.events.EventSaveGroupChanges
import com.prilavel.utills.selection.manager.SelectionManager
import com.prilavel.videochat.R
import org.greenrobot.eventbus.EventBus

/**
 * The menu item can be found only after the create step has inflated it, so that step must come
 * first.
 */
fun createEditGroupToolbar(toolbar: MaterialToolbar) {
    toolbar.onEditGroupCreateMenu()
    toolbar.onEditGroupMenuItemSelected()
}

private fun MaterialToolbar.onEditGroupCreateMenu() {
    // Returns early only when the toolbar has no menu. Otherwise it drops old items so that
    // inflating does not stack a second copy.
    this.menu?.clear() ?: return
    inflateMenu(R.menu.edit_app_bar)
    CommonToolbarMethods.setupDefaultUi(this)
    val activity = CommonToolbarMethods.unwrap(context)
    CommonToolbarMethods.enableTitleToolbar(
        this,
        context.getString(com.prilavel.media.R.string.group_edit_title)
    )
    setNavigationOnClickListener {
        // Clears every selection before navigating up, so none is left over once the screen is
        // gone.
        SelectionManager.clearAll()
        activity.onSupportNavigateUp()
    }
}

private fun MaterialToolbar.onEditGroupMenuItemSelected() {
    this.menu?.also {
        val item = it.findItem(R.id.accept_to_edit)
        item.setOnMenuItemClickListener {
            // The save itself is done by whichever subscriber handles this event. Returning true
            // marks the click as consumed.
            EventBus.getDefault().post(EventSaveGroupChanges())
            true
        }
    }
}
