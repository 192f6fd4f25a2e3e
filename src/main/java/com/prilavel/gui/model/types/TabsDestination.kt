/*
 * Names the two tab sets a tabs screen can be opened for.
 */
package com.prilavel.gui.model.types

enum class TabsDestination {
    PROFILE_TABS,
    GROUP_CHAT_TABS
}
