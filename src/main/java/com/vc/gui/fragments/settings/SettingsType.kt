/*
 * Thirteen settings categories as plain enum constants, with no values or behavior.
 */
package com.vc.gui.fragments.settings

enum class SettingsType {
    EXT_STATUSES,
    FAVOURITES,
    ARCHIVE,
    WEB_TOOL,
    CALLS_AND_CONFERENCES,
    MEMORY_AND_NETWORK,
    CHATS,
    FOLDERS,
    NOTIFICATIONS_AND_SOUNDS,
    PIN_CODE,
    APPEARANCE,
    ADVANCED_SETTINGS,
    LANGUAGES;
}
