/*
 * Builds the navigation drawer content once as a composable lambda value. The lambda passes four
 * fixed menu entries to TvNavigationDrawerCompose, each pairing a label, a main route, a selection
 * test and an icon.
 */
package com.prilavel.tv.navigation

import androidx.compose.runtime.Composable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import com.prilavel.media.R
import com.prilavel.tv.gui.sidebar.TvMenuItem
import com.vc.utils.TextValue
import kotlinx.collections.immutable.persistentListOf

/**
 * Declared as a lambda value so that callers can invoke the same drawer content without rebuilding
 * the item list themselves.
 */
internal val tvNavigationDrawerContent: @Composable () -> Unit = {
    TvNavigationDrawerCompose(
        Modifier,
        80.dp,
        rememberScrollState(0),
        persistentListOf(
            TvMenuItem.StaticItem(
                TextValue.TextResource(R.string.menu_home_title),
                TvMainRoutes.Home,
                { destination: NavDestination? ->
                    destination?.hierarchy?.any { it.hasRoute(TvMainRoutes.Home::class) } ?: false
                },
                R.drawable.ic_home_white
            ),
            TvMenuItem.StaticItem(
                TextValue.TextResource(R.string.menu_chat_title),
                TvMainRoutes.Chats,
                { destination: NavDestination? ->
                    destination?.hierarchy?.any { it.hasRoute(TvMainRoutes.Chats::class) } ?: false
                },
                R.drawable.ic_chat_conference
            ),
            TvMenuItem.StaticItem(
                TextValue.TextResource(R.string.menu_conference_title),
                TvMainRoutes.Conferences,
                { destination: NavDestination? ->
                    destination?.hierarchy?.any { it.hasRoute(TvMainRoutes.Conferences::class) } ?: false
                },
                R.drawable.ic_conference
            ),
            TvMenuItem.StaticItem(
                TextValue.TextResource(R.string.menu_call_phone_title),
                TvMainRoutes.Calls,
                { destination: NavDestination? ->
                    destination?.hierarchy?.any { it.hasRoute(TvMainRoutes.Calls::class) } ?: false
                },
                com.prilavel.videochat.R.drawable.ic_calls
            )
        ),
        true,
        null,
        { _: TvMenuItem -> },
        { _: TvMenuItem -> }
    )
}
