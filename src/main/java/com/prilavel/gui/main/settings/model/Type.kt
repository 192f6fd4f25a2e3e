/*
 * Declares twelve settings categories as plain enum constants, with no fields or behavior of their
 * own.
 */
package com.prilavel.gui.main.settings.model

enum class Type {
    FAVOURITES,
    ARCHIVE,
    WEB_TOOL,
    CALLS_AND_CONFERENCES,
    MEMORY_AND_NETWORK,
    CHATS,
    FOLDERS,
    NOTIFICATIONS_AND_SOUNDS,
    PIN_CODE,
    APPEARENCE,
    ADVANCED_SETTINGS,
    LANGUAGES
}
