/*
 * Defines two drag directions: horizontal or downward.
 */
package com.prilavel.gui.fragments.invitelinks.view

internal enum class DragDirection {
    Horizontal, Down
}
