package com.prilavel.gui.main.settings.model

/**
 * Data class modeling an advantage item
 *
 * @property resIcon icon (`Drawable`) resources.
 * @property resTitle title id resources.
 * @property resSubtitle subtitle id resources.
 */
data class AdvantagesItem(
    val icon: Int?,
    val title: Int?,
    val info: Int?,
) {
    val resIcon: Int? get() = icon
    val resTitle: Int? get() = title
    val resSubtitle: Int? get() = info
}
