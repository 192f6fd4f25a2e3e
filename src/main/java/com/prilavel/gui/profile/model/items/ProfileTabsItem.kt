/*
 * Holds the tabs row's state: the selected tab, the enabled tabs and a loading flag, which TabItem
 * reads through getType, destination and isTabEnable. The setters change this item in place rather
 * than making a new one.
 */
package com.prilavel.gui.profile.model.items

import com.prilavel.gui.logic.binders.TabItem
import com.prilavel.gui.model.types.TabsDestination
import com.prilavel.gui.profile.model.type.ProfileItemType
import com.prilavel.gui.profile.model.type.TabType

/** The tabs row of a contact's profile; the adapter changes it in place and rebinds the row. */
class ProfileTabsItem(
    var currentTab: TabType?,
    enableTabs: Set<TabType>,
    override var isLoading: Boolean = false,
) : ProfileItem(ProfileItemType.TABS),
    TabItem {
    private var tabs: Set<TabType> = enableTabs
    val enableTabs: Set<TabType>
        get() = tabs

    override val destination: TabsDestination
        get() = TabsDestination.PROFILE_TABS

    override fun getType(): TabType? = currentTab

    /**
     * Replaces the whole set, and isTabEnable and enableTabs see the new one at once.
     */
    fun setEnableTabs(tabs: Set<TabType>) {
        this.tabs = tabs
    }

    fun setActiveTabType(tab: TabType) {
        currentTab = tab
    }

    override fun isTabEnable(tabType: TabType) = tabs.contains(tabType)
}
