/*
 * Four tab kinds with no attached data, whose ordinals follow declaration order.
 */
package com.prilavel.gui.profile.model.type

enum class TabType {
    FILES,
    CALLS,
    PARTICIPANTS,
    MEDIA
}
