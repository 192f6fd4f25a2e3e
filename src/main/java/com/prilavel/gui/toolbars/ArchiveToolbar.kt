/*
 * Builds the archive screen's toolbar by clearing the menu, then re-inflating the shared top app
 * bar menu with an archive title, showing the search and more items and attaching click handlers
 * to them. Search opens the chat search screen. More opens a dropdown popup whose one visible
 * action toggles the archive's pinned flag in PreferencesManager, then runs the caller's
 * fragmentFactory callback and closes. The menu must be inflated before the listeners are
 * attached, because the listeners look up items that only exist after inflation.
 */
package com.prilavel.gui.toolbars

import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.isGone
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.fragments.search.view.SearchFragment
import com.prilavel.media.R
import com.prilavel.videochat.databinding.PopupArchiveListItemBinding
import com.vc.data.preference.PreferencesManager
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.search.SearchTypes
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.navigation.NavController
import androidx.core.content.ContextCompat

object ArchiveToolbar : ThemeChangeListener {
    /**
     * fragmentFactory is not run while the toolbar is built; it is only handed on to the popup's
     * pin action.
     */
    fun createArchiveToolbar(
        toolbar: MaterialToolbar,
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean,
        fragmentFactory: () -> Unit,
    ) {
        onArchiveCreateMenu(toolbar = toolbar)
        onArchiveMenuItemSelected(
            toolbar = toolbar,
            navController = navController,
            tabletNavController = tabletNavController,
            isTablet = isTablet,
            popupWindowFactory = fragmentFactory
        )
        if(isTablet) {
            CommonToolbarMethods.setupTabletToolbar(toolbar = toolbar)
        }
    }

    private fun inflateArchiveMenu(toolbar: MaterialToolbar){
        CommonToolbarMethods.apply {
            enableTitleToolbar(
                toolbar = toolbar,
                title = ContextCompat.getString(toolbar.context, R.string.archive)
            )
            toolbar.inflateMenu(com.prilavel.videochat.R.menu.top_app_bar)
            setupDefaultUi(
                toolbar = toolbar
            )
        }
    }

    private fun onArchiveCreateMenu(toolbar: MaterialToolbar) {
        val menu = toolbar.menu ?: return
        // Cleared first because inflateMenu adds to the existing menu, so rebuilding without
        // clearing would stack a second copy of the items.
        menu.clear()
        inflateArchiveMenu(toolbar = toolbar)
        // The search and more items are switched on after inflation, whatever visibility the menu
        // resource declares.
        setupMenuItemsVisibility(menu = menu)
    }

    private fun setupMenuItemsVisibility(menu: Menu) {
        menu.findItem(com.prilavel.videochat.R.id.search)?.isVisible = true
        menu.findItem(com.prilavel.videochat.R.id.more)?.isVisible = true
    }

    private fun onArchiveMenuItemSelected(
        toolbar: MaterialToolbar,
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean,
        popupWindowFactory: () -> Unit
    ) {
        val menu = toolbar.menu ?: return
        // Each handler returns true, so the menu treats the tap as consumed.
        menu.findItem(com.prilavel.videochat.R.id.search).setOnMenuItemClickListener { onSearchItemClick(navController,tabletNavController,isTablet) }
        menu.findItem(com.prilavel.videochat.R.id.more).setOnMenuItemClickListener { onMoreItemClick(toolbar = toolbar, fragmentFactory = popupWindowFactory) }
    }

    private fun onSearchItemClick(
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean
    ): Boolean {
        SearchFragment.navigate(
            navController = navController,
            tabletNavController = tabletNavController,
            isTabletMode = isTablet,
            searchType = SearchTypes.CHATS
        )
        return true
    }

    private fun onMoreItemClick(toolbar: MaterialToolbar, fragmentFactory: () -> Unit): Boolean {
        showMorePopup(view = toolbar, fragmentFactory = fragmentFactory)
        return true
    }

    private fun showMorePopup(view: View, fragmentFactory: () -> Unit) {
        val layoutInflater = LayoutInflater.from(view.context)
        val binding = PopupArchiveListItemBinding.inflate(layoutInflater)
        // WRAP_CONTENT sizes the popup to its contents; outside-touchable plus focusable let a tap
        // outside the popup dismiss it.
        val popupWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            isOutsideTouchable = true
            isFocusable = true
            elevation = 10f
        }
        // The popup is styled and wired before showAsDropDown, so it appears in its final state.
        initPopupUi(binding, popupWindow, view, fragmentFactory)
        // Anchored below the toolbar with no offset, aligned to the toolbar's end edge.
        popupWindow.showAsDropDown(view, 0, 0, Gravity.END)
    }

    private fun initPopupUi(
        binding: PopupArchiveListItemBinding,
        popupWindow: PopupWindow,
        view: View,
        fragmentFactory: () -> Unit
    ) {
        // A layout without a background skips the tint; SRC_IN keeps the drawable's shape and
        // fills it with the colour from getBackgroundColor().
        binding.root.background?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            getBackgroundColor(), BlendModeCompat.SRC_IN))
        // Mark-read is hidden, so pin is the only action this popup offers.
        binding.itemMarkRead.isGone = true

        binding.itemPin.apply {
            val preferencesManager = PreferencesManager.getInstance()
            // Pin state is read once when the popup opens; the label, icon and click action all
            // use this value.
            val isPinned = preferencesManager.isArchivePinned
            // For example, when isPinned is true the item reads unpin, shows the unpin icon, and a
            // tap calls pinArchive(false).
            val title = if (isPinned) R.string.unpin_archive else R.string.pin_archive
            text = ContextCompat.getString(view.context, title)
            setTextColor(getPrimaryTextColor())
            val iconRes = if (isPinned) com.prilavel.videochat.R.drawable.ic_unpin_chat else com.prilavel.videochat.R.drawable.ic_pin_chat
            // If the drawable cannot be loaded, the also block is skipped and no start icon is
            // set.
            val iconDrawable = view.context.getDrawable(iconRes)?.also {
                it.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getIconColor(), BlendModeCompat.SRC_IN)
                setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
            }
            setOnClickListener {
                // Writes the inverted state, then runs the caller's callback, then dismisses the
                // popup, in that order.
                preferencesManager.pinArchive(!isPinned)
                fragmentFactory.invoke()
                popupWindow.dismiss()
            }
        }
    }
}
