package com.prilavel.domain

/**
 * A settings item.
 *
 * @param type a type of settings item.
 * @param resIcon a res ID of element icon.
 * @param resText a res ID of element text.
 */
data class SettingsItem(
    val type: Type,
    val resIcon: Int,
    val resText: Int,
)
