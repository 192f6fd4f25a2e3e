/*
 * Sealed set of sidebar menu entries, each with a title, a route, an optional icon and a predicate
 * that checks whether the current destination selects it. The profile entry has no icon but adds a
 * subtitle and an avatar bitmap, and the conference entry adds a conference flag.
 */
package com.prilavel.tv.gui.sidebar

import com.prilavel.tv.navigation.TvMainRoutes
import com.vc.utils.TextValue
import androidx.navigation.NavDestination
import androidx.compose.ui.graphics.ImageBitmap

sealed class TvMenuItem {
    abstract val title: TextValue
    abstract val destination: TvMainRoutes
    abstract val iconRes: Int?
    abstract val isSelected: (NavDestination?) -> Boolean

    data class ProfileItem(
        override val title: TextValue,
        override val destination: TvMainRoutes,
        override val isSelected: (NavDestination?) -> Boolean,
        val subtitle: String,
        val avatar: ImageBitmap
    ) : TvMenuItem() {
        /**
         * Declared in the body, so it is left out of this data class's equals, hashCode, copy and
         * toString; it starts as null and only this class can assign it.
         */
        override var iconRes: Int? = null
            private set
    }

    data class StaticItem(
        override val title: TextValue,
        override val destination: TvMainRoutes,
        override val isSelected: (NavDestination?) -> Boolean,
        override val iconRes: Int,
    ) : TvMenuItem()

    data class ConferencesItem(
        override val title: TextValue,
        override val destination: TvMainRoutes,
        override val iconRes: Int,
        override val isSelected: (NavDestination?) -> Boolean,
        val isConference: Boolean
    ) : TvMenuItem()
}
