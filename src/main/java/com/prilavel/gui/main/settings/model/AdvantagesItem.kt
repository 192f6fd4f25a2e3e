package com.prilavel.gui.main.settings.model

/**
 * Data class modeling an advantage item
 *
 * @property resIcon icon (`Drawable`) resources.
 * @property resTitle title id resources.
 * @property resSubtitle subtitle id resources.
 */
data class AdvantagesItem(
    val resIcon: Int?,
    val resTitle: Int?,
    val resSubtitle: Int?,
)
