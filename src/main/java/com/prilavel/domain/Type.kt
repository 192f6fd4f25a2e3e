package com.prilavel.domain

/**
 * A type of settings item.
 */
enum class Type {

    /**
     * A settings item for favourites.
     */
    FAVOURITES,

    /**
     * A settings item for calls and conferences.
     */
    CALLS_AND_CONFERENCES,

    /**
     * A settings item for memory and network preferences.
     */
    MEMORY_AND_NETWORK,

    /**
     * A settings item for notifications and sounds.
     */
    NOTIFICATIONS_AND_SOUNDS,

    /**
     * A settings item for theme choosing.
     */
    APPEARENCE,

    /**
     * A settings item for advanced settings.
     */
    ADVANCED_SETTINGS,

    /**
     * A settings item for language choosing.
     */
    LANGUAGES,
}
