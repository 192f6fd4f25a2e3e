package com.prilavel.gui.fragments.invitelinks.view

/**
 * Private, so only code in this file can refer to it.
 */
private enum class DragDirection {
    Horizontal, Down
}
