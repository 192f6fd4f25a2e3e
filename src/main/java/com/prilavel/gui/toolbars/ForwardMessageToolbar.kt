/*
 * Turns the current toolbar into the forward-message header, with a title, the create action
 * hidden and no logo.
 */
package com.prilavel.gui.toolbars

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.media.R

fun MaterialToolbar.setForwardMessageToolbar() {
    val title = resources
        .getString(R.string.forwared_to)
    CommonToolbarMethods.enableTitleToolbar(this, title)
    menu.findItem(com.prilavel.videochat.R.id.create).isVisible = false
    setLogo(null)
}
