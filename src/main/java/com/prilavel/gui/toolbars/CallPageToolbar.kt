/*
 * Sets up the calls page toolbar by rebuilding the shared primary menu, showing the more and
 * search items, and showing the lock item only when isLockItemVisible allows. Handlers are then
 * bound. Search opens call search, lock delegates to onLockItemClick, and more opens the
 * delete-all-calls popup, whose callback shows a call-list-is-empty snackbar. The menu has to be
 * built before binding, because the handlers look up items in the freshly inflated menu.
 */
package com.prilavel.gui.toolbars

import android.content.Context
import android.view.Menu
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.fragments.search.view.SearchFragment
import com.prilavel.gui.logic.isLockItemVisible
import com.prilavel.gui.logic.onLockItemClick
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.videochat.R
import com.vc.gui.views.SnackBar
import com.vc.utils.search.SearchTypes
import androidx.navigation.NavController

fun createCallPageToolbar(
    toolbar: MaterialToolbar,
    navController: NavController?,
    tabletNavController: NavController?,
    isTablet: Boolean
) {
    onCallCreateMenu(toolbar = toolbar)
    onCallPageMenuItemSelected(
        toolbar = toolbar,
        navController = navController,
        tabletNavController = tabletNavController,
        isTablet = isTablet
    )
}

private fun onCallCreateMenu(toolbar: MaterialToolbar) {
    val menu = toolbar.menu ?: return
    // Clearing before inflating keeps repeated setups from stacking duplicate items.
    menu.clear()
    CommonToolbarMethods.inflatePrimaryMenu(toolbar = toolbar)
    setupMenuItemsVisibility(toolbar = toolbar,menu = menu)
}

private fun onCallPageMenuItemSelected(
    toolbar: MaterialToolbar,
    navController: NavController?,
    tabletNavController: NavController?,
    isTablet: Boolean
) {
    val menu = toolbar.menu ?: return
    menu.findItem(R.id.lock).setOnMenuItemClickListener { onLockItemClick(toolbar = toolbar) }
    menu.findItem(R.id.search).setOnMenuItemClickListener { onSearchItemClick(navController,tabletNavController,isTablet) }
    menu.findItem(R.id.more).setOnMenuItemClickListener {
        onMoreItemClick(
            toolbar = toolbar,
            context = navController?.context
        )
    }
}

private fun setupMenuItemsVisibility(toolbar: MaterialToolbar, menu: Menu) {
    menu.findItem(R.id.more).isVisible = true
    menu.findItem(R.id.search).isVisible = true
    // Lock is only ever switched on here; when isLockItemVisible is false, its visibility is left
    // as inflated.
    if(isLockItemVisible(toolbar = toolbar)) {
        menu.findItem(R.id.lock).isVisible = true
    }
}

private fun onMoreItemClick(toolbar: MaterialToolbar, context: Context?): Boolean {
    // The trailing lambda is passed to PopupFactory.show as its callback, and this handler returns
    // true no matter what the popup does.
    PopupFactory.show(
        type = PopupType.DELETE_ALL_CALLS,
        anchor = toolbar
    ) {
        // The confirmation snackbar needs a context; without navController's context the calls are
        // still deleted but nothing is shown.
        if (context != null) {
            SnackBar.Builder(context).setText(com.prilavel.media.R.string.call_list_is_empty)
                .setBottomMargin(CALL_LIST_IS_EMPTY_SNACK_BAR_MARGIN).build().show()
        }
    }
    return true
}

private fun onSearchItemClick(
    navController: NavController?,
    tabletNavController: NavController?,
    isTablet: Boolean
): Boolean {
    // Calls search passes hasInBackStack = true, which the archive toolbar's chat search does not.
    SearchFragment.navigate(
        navController = navController,
        tabletNavController = tabletNavController,
        isTabletMode = isTablet,
        searchType = SearchTypes.CALLS,
        hasInBackStack = true
    )
    return true
}

/**
 * Bottom margin given to the empty-call-list snackbar builder.
 */
const val CALL_LIST_IS_EMPTY_SNACK_BAR_MARGIN = 90
