package com.prilavel.gui.profile.model.items

/**
 * What a detail row holds, which decides what a tap on it does.
 */
enum class ProfileInfoItemType {
    INFO,
    BOSS_ID,
    EMAIL,
    PHONE,
    PRILAVEL_ID,
}
