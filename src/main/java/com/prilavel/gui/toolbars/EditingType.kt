/*
 * Enum with three constants, GROUP_EDIT, CHAT_EDIT and PROFILE_EDIT, and no other state.
 */
package com.prilavel.gui.toolbars

enum class EditingType {
    GROUP_EDIT,
    CHAT_EDIT,
    PROFILE_EDIT
}
