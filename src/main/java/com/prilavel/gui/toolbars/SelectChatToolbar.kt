/*
 * Builds the top app bar for the chat-selection screen. The public entry point hands its arguments
 * to a private builder, which clears and re-inflates the menu, sets the subtitle and title, and
 * wires the back and search handlers. The back handler first empties the shared
 * MediaForShareHolder and ChatItemsHolder. It then either rebuilds the chat list toolbar on the
 * same bar or navigates up, so staged items are dropped on both paths. The search item is shown
 * only in attach mode and opens a forward-type search.
 */
package com.prilavel.gui.toolbars

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.fragments.search.view.SearchFragment
import com.prilavel.gui.activities.MainActivity
import com.prilavel.media.R
import com.vc.data.MediaForShareHolder
import com.vc.model.ChatItemsHolder
import com.vc.model.VCEngine
import com.vc.utils.search.SearchTypes
import androidx.navigation.NavController
import androidx.core.content.ContextCompat

fun createSelectChatToolbar(
    topAppBar: MaterialToolbar,
    controller: NavController?,
    mainController: NavController?,
    isTablet: Boolean,
    isAttach: Boolean,
    select_chat: Function0<Unit>,
    create_group: Function1<CreationDestination, Unit>
) {
    onCreateMenuThisSearchBtn(topAppBar, controller, mainController, isTablet, isAttach, select_chat, create_group)
}

private fun onCreateMenuThisSearchBtn(
    topAppBar: MaterialToolbar,
    controller: NavController?,
    mainController: NavController?,
    isTablet: Boolean,
    isAttach: Boolean,
    select_chat: Function0<Unit>,
    create_group: Function1<CreationDestination, Unit>
) {
    // If the toolbar has no menu, nothing is set up: no title, no subtitle and no listeners.
    val menu = topAppBar.menu ?: return
    // inflateMenu adds items to the existing menu, so clearing first keeps the previous screen's
    // items from staying next to the new ones.
    menu.clear()
    val activity = CommonToolbarMethods.unwrap(topAppBar.context)

    // The subtitle text comes from the application context, while the title text below comes from
    // the toolbar's own context.
    topAppBar.setSubtitle(ContextCompat.getString(VCEngine.appInfo().appCtx, R.string.group_chat))


    var leftTitle = ContextCompat.getString(topAppBar.context, R.string.select_chat)

    CommonToolbarMethods.enableTitleToolbar(topAppBar, leftTitle)
    topAppBar.inflateMenu(com.prilavel.videochat.R.menu.top_app_bar)
    CommonToolbarMethods.setupDefaultUi(topAppBar)


    // On the chats tab the chat list toolbar is restored; anywhere else the screen navigates up
    topAppBar.setNavigationOnClickListener {
        MediaForShareHolder.getInstance().clear()
        ChatItemsHolder.getInstance().clear()
        if (activity is MainActivity && controller != null) {
            val navDest = controller.currentDestination
            // All of these must hold to restore the chat list: a MainActivity host, a non-null
            // controller and a current destination on the chats tab.
            if (navDest != null && navDest.id == com.prilavel.videochat.R.id.navigation_chats) {
                (activity as MainActivity).setBottomNavBarVisibility(true)
                (activity as MainActivity).setTopDelimiterVisibility(true)

                // The select_chat and create_group callbacks received here are passed on
                // unchanged, so the rebuilt chat page toolbar behaves as it did before the
                // selection screen opened.
                ToolbarHelper.setChatPageToolbar(topAppBar, controller, mainController, isTablet, select_chat, create_group)
                return@setNavigationOnClickListener
            }
        }
        // Reached when the host is not a MainActivity, when controller is null, or when the
        // destination is not the chats tab.
        activity.onSupportNavigateUp()
    }

    val itemSearch = menu.findItem(com.prilavel.videochat.R.id.search)
    // When isAttach is false, the search item stays inflated but hidden.
    itemSearch.isVisible = isAttach
    itemSearch.setOnMenuItemClickListener {
         onSearchItemClick(controller, mainController, isTablet)
    }

}

private fun onSearchItemClick(
    controller: NavController?,
    mainController: NavController?,
    isTablet: Boolean
): Boolean {
    SearchFragment.navigate(
        controller, mainController, isTablet, SearchTypes.FORWARD
    )
    // Returning true marks the menu click as consumed.
    return true
}
