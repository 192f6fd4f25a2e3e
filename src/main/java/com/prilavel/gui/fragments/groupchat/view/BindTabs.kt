package com.prilavel.gui.fragments.groupchat.view

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.prilavel.gui.fragments.groupchat.view.adapter.GroupChatAdapter
import com.prilavel.gui.logic.binders.TabsBinder
import com.prilavel.gui.profile.model.type.TabType

/**
 * Passes no progress bar, so the binder gets null for it; tab selection is routed to
 * onTabSelected below.
 */
internal fun GroupChatFragment.bindTabs(adapter: GroupChatAdapter) {
    TabsBinder.bind(
        tabLayout = binding.userProfileInfoTabs,
        tabsBackground = binding.lineBelowTabLayout,
        rootLayout = binding.root,
        component = viewModel.tabsItem,
        progressBar = null,
        chatId = adapter.chatId,
        onTabCallback = ::onTabSelected
    )
}

private fun GroupChatFragment.onTabSelected(tabType: TabType) {
    // Tabs are refreshed before the adapter switches, using the view model's enabled tabs, which
    // may be null when tabsItem is null.
    groupChatAdapter.updateTabs(viewModel.tabsItem?.enableTabs, tabType)
    groupChatAdapter.setTab(tabType)
}
