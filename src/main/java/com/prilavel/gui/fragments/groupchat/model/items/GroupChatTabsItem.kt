/*
 * Tab-bar entry for the group chat screen that reports its active tab and which tabs are enabled
 * through TabItem.
 */
package com.prilavel.gui.fragments.groupchat.model.items

import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType
import com.prilavel.gui.logic.binders.TabItem
import com.prilavel.gui.model.types.TabsDestination
import com.prilavel.gui.profile.model.type.TabType

/**
 * Loading starts as true and must be cleared by whoever fills the tabs.
 */
data class GroupChatTabsItem(
    var activeTabType: TabType?,
    var enableTabs: Set<TabType>,
    override var isLoading: Boolean = true,
) : GroupChatItem(GroupChatItemType.TAB_ITEM),
    TabItem {
    /**
     * Every instance returns the same destination, whatever its state.
     */
    override val destination: TabsDestination
        get() = TabsDestination.GROUP_CHAT_TABS

    override fun getType(): TabType? = activeTabType

    /**
     * A plain set lookup, so an empty enableTabs leaves every tab disabled.
     */
    override fun isTabEnable(type: TabType) = enableTabs.contains(type)
}
