/*
 * Composable bodies for nav host destinations. Two of them embed existing Fragment classes through
 * FragmentComposable, while the conferences one draws a Compose page directly. Each receives the
 * back stack entry but never reads it.
 */
package com.prilavel.tv.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.prilavel.tv.gui.fragments.TvAddressBookFragment
import com.prilavel.tv.gui.fragments.chat.chat_lists.TvChatsListFragment
import com.prilavel.tv.gui.fragments.conferences.view.screen.TvConferencesPage

@Composable
public fun AnimatedContentScope.showAddressBook(entry: NavBackStackEntry) {
    FragmentComposable(TvAddressBookFragment::class.java)
}

@Composable
public fun AnimatedContentScope.showConferences(entry: NavBackStackEntry) {
    TvConferencesPage()
}

@Composable
public fun AnimatedContentScope.showChatsList(entry: NavBackStackEntry) {
    FragmentComposable(TvChatsListFragment::class.java)
}
