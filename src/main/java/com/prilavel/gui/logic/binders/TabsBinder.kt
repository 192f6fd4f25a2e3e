/*
 * Binds a Material TabLayout to a TabItem. bind picks the tab types to show from the item's
 * destination and enabled flags, adds a custom-view tab for each, and rebuilds the strip if the
 * labels read back differ from that list. It then selects the item's current tab and applies theme
 * colors. A tab's type is carried only by the label text in its R.id.tab_text view, so addTab,
 * getTabTypes and the selection listener must map the same string resources to the same TabType.
 * The chatId that bind stores is shared state, read by isChannel and by the choice of the
 * participants label.
 */
package com.prilavel.gui.logic.binders

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.google.android.material.tabs.TabLayout
import com.prilavel.gui.model.types.TabsDestination
import com.prilavel.gui.profile.model.items.ProfileItem
import com.prilavel.gui.profile.model.type.TabType
import com.prilavel.media.R
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.JniChatManager

import java.util.Collections
import java.util.WeakHashMap

object TabsBinder : ThemeChangeListener {

    /**
     * Weakly keyed by TabType and wrapped for synchronized access; within this object it is only
     * emptied by clear.
     */
    private val tabMap = Collections.synchronizedMap(WeakHashMap<TabType, Set<ProfileItem>>())
    /**
     * Chat id from the latest bind call; an empty value makes isChannel false without calling into
     * JniChatManager.
     */
    private var chatId = ""

    /**
     * The label looked up comes from the item's own getType(), not from the type argument, so one
     * label is checked for every type asked about during a bind.
     */
    private fun TabItem.canAdd(type: TabType, tabLayout: TabLayout): Boolean {
        val context = tabLayout.context
        val tabName = when (getType()) {
            TabType.FILES -> context.getString(R.string.user_profile_tab_files)
            TabType.CALLS -> context.getString(R.string.user_profile_tab_calls)
            TabType.PARTICIPANTS -> if (isOnlyModeratorsShown()) {
                context.getString(R.string.user_profile_tab_moderators)
            } else {
                context.getString(R.string.members)
            }

            TabType.MEDIA -> context.getString(R.string.gallery_str)
            null -> Unit
        }
        // isTabEnable can yield null, and == true treats null as not enabled.
        return this.isTabEnable(type) == true && !tabLayout.hasTabWithText(tabName.toString())
    }

    /**
     * True when the current user's role id in chatId equals the moderator or the admin role id.
     */
    private fun doIHaveImportantRole(): Boolean {
        return listOf(
            ABPeerItem.GroupRole.MODERATOR.groupRoleId,
            ABPeerItem.GroupRole.ADMIN.groupRoleId
        ).contains(JniChatManager.GetInstance().GetRoleId(chatId, MyProfile.getMyId()))
    }

    /**
     * indexOfFirst gives -1 when the item's type is absent, and maxOf clamps that to 0; for
     * example, a CALLS item with [MEDIA, FILES] selects index 0.
     */
    private fun getIndexOfCurrentTab(activeTab: List<TabType>, currentTab: TabItem): Int {
        return maxOf(activeTab.indexOfFirst { it == currentTab.getType() }, 0)
    }

    private fun TabLayout.hasTabWithText(text: String): Boolean =
        (0 until tabCount).any { index ->
            getTabAt(index)?.customView
                ?.findViewById<TextView>(R.id.tab_text)
                ?.toString() == text
        }

    /**
     * Checking for emptiness first means a blank id is never passed to IsChannel.
     */
    private fun isChannel() = !chatId.isEmpty() && JniChatManager.GetInstance().IsChannel(chatId)

    /**
     * In a channel, a member without moderator or admin role sees the participants tab labeled as
     * moderators.
     */
    private fun isOnlyModeratorsShown() = isChannel() && !doIHaveImportantRole()

    fun bind(
        tabLayout: TabLayout,
        tabsBackground: View,
        rootLayout: View,
        component: TabItem?,
        progressBar: ProgressBar?,
        chatId: String = "",
        onTabCallback: ((TabType) -> Unit)? = null,
    ) {
        // Stored before the null check, so labels built during this call use this chat.
        TabsBinder.chatId = chatId
        component ?: return
        // Drops listeners from earlier binds so only the listener added below reacts to selection.
        tabLayout.clearOnTabSelectedListeners()

        // Order depends on destination: profile gives MEDIA, FILES, CALLS; group chat gives
        // PARTICIPANTS, FILES, MEDIA.
        val activeTab = mutableListOf<TabType>().apply {
            when (component.destination) {
                TabsDestination.PROFILE_TABS -> {
                    buildList {
                        if (component.canAdd(TabType.MEDIA, tabLayout)) add(TabType.MEDIA)
                        if (component.canAdd(TabType.FILES, tabLayout)) add(TabType.FILES)
                        if (component.canAdd(TabType.CALLS, tabLayout)) add(TabType.CALLS)
                    }.let { addAll(it) }
                }

                TabsDestination.GROUP_CHAT_TABS -> {
                    buildList {
                        if (component.canAdd(TabType.PARTICIPANTS, tabLayout)) add(TabType.PARTICIPANTS)
                        if (component.canAdd(TabType.FILES, tabLayout)) add(TabType.FILES)
                        if (component.canAdd(TabType.MEDIA, tabLayout)) add(TabType.MEDIA)
                    }.let { addAll(it) }
                }
            }
        }

        // The background is only ever made visible here, never hidden, so an empty list leaves its
        // earlier visibility.
        if (activeTab.isNotEmpty()) {
            tabsBackground.isVisible = true
        }

        // The spinner shows only while a participants item is loading; every other case sets it to
        // gone.
        if (component.isLoading && component.getType() == TabType.PARTICIPANTS) progressBar?.isVisible =
            true else progressBar?.isGone = true

        // Appended after any tabs already present, with selection left to TabLayout's default.
        activeTab.forEach { tabLayout.addTab(it, rootLayout) }

        // Maps each tab's label back to a type; labels matching none of the known strings are
        // skipped, so they are absent from the result.
        fun getTabTypes(tabLayout: TabLayout): List<TabType> {
            val result = mutableListOf<TabType>()
            for (index in 0 until tabLayout.tabCount) {
                val tabValue = tabLayout.getTabAt(index)
                    ?.customView
                    ?.findViewById<TextView>(R.id.tab_text)
                    ?.text?.toString()
                val type = when (tabValue) {
                    rootLayout.context.getString(R.string.user_profile_tab_files) -> TabType.FILES
                    rootLayout.context.getString(R.string.user_profile_tab_calls) -> TabType.CALLS
                    rootLayout.context.getString(R.string.members), rootLayout.context.getString(R.string.user_profile_tab_moderators) -> TabType.PARTICIPANTS
                    rootLayout.context.getString(R.string.gallery_str) -> TabType.MEDIA
                    else -> null
                }
                if (type != null) result.add(type)
            }
            return result
        }

        // Rebuild the tabs when the ones shown don't match the expected list
        if (getTabTypes(tabLayout) != activeTab) {
            tabLayout.removeAllTabs()
            // false keeps addTab from selecting during the rebuild; the selection is made
            // explicitly below.
            activeTab.forEach { tabLayout.addTab(it, rootLayout, false) }
        }

        tabLayout.getTabAt(getIndexOfCurrentTab(activeTab, component))?.select()

        // The custom label is colored directly; the listener below recolors all labels on later
        // selections.
        tabLayout.getTabAt(tabLayout.selectedTabPosition)?.customView?.findViewById<TextView>(
            R.id.tab_text
        )?.setTextColor(primaryColor)

        tabLayout.setSelectedTabIndicatorColor(primaryColor)

        tabLayout.setTabTextColors(iconColor, primaryColor)
        tabLayout.tabRippleColor = ColorStateList.valueOf(secondaryMainColor)

        tabsBackground.setBackgroundColor(settingsBackgroundColor)
        tabLayout.setBackgroundColor(backgroundColor)
        // On Q and above a compat blend-mode filter goes on the current drawable; older versions
        // tint the indeterminate drawable with PorterDuff SRC_IN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            progressBar?.currentDrawable?.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_IN)
        else
            progressBar?.indeterminateDrawable?.setColorFilter(
                primaryColor, PorterDuff.Mode.SRC_IN
            )

        // On selection the label is mapped back to a type, every label is recolored (selected
        // primaryColor, others iconColor), and then the type is reported; an unknown label still
        // recolors but reports nothing.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabValue =
                    tab?.customView?.findViewById<TextView?>(R.id.tab_text)?.text
                val index = when (tabValue) {
                    rootLayout.context.getString(R.string.user_profile_tab_files) -> TabType.FILES
                    rootLayout.context.getString(R.string.user_profile_tab_calls) -> TabType.CALLS
                    rootLayout.context.getString(R.string.members),
                    rootLayout.context.getString(R.string.user_profile_tab_moderators),
                        -> TabType.PARTICIPANTS

                    rootLayout.context.getString(R.string.gallery_str) -> TabType.MEDIA
                    else -> null
                }
                for (tabIndex in 0 until tabLayout.tabCount) {
                    val currentTab = tabLayout.getTabAt(tabIndex)
                    currentTab?.let {
                        val color = if (it.isSelected) primaryColor else iconColor
                        currentTab.customView
                            ?.findViewById<TextView?>(R.id.tab_text)?.setTextColor(color)
                    }
                }
                index?.let { onTabCallback?.invoke(it) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // A new listener is registered on every bind, and it unregisters itself when the root view
        // detaches.
        rootLayout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                rootLayout.removeOnAttachStateChangeListener(this)
            }
        })
    }

    /**
     * Empties tabMap only; chatId and the registered listeners stay as they are.
     */
    fun clear() {
        tabMap.clear()
    }

    // A null isSelected leaves the selection to TabLayout's own default
    private fun TabLayout.addTab(
        type: TabType,
        rootLayout: View,
        isSelected: Boolean? = null,
    ) {
        // Each tab gets a freshly inflated tab_item view whose tab_text label is the only record
        // of its type.
        val tab = this.newTab()
        val tv = LayoutInflater.from(rootLayout.context).inflate(R.layout.tab_item, null)
        val tvText = tv.findViewById<TextView>(R.id.tab_text)
        tvText.setText(
            when (type) {
                TabType.FILES -> R.string.user_profile_tab_files
                TabType.CALLS -> R.string.user_profile_tab_calls
                // Depends on the chatId stored by bind, so this label can change between binds of
                // the same item.
                TabType.PARTICIPANTS -> if (isOnlyModeratorsShown()) {
                    R.string.user_profile_tab_moderators
                } else R.string.members

                TabType.MEDIA -> R.string.gallery_str
            }
        )
        // Every new label starts in iconColor; bind and the listener switch the selected one to
        // primaryColor.
        tvText.setTextColor(iconColor)
        tab.customView = tv
        if (isSelected == null) this.addTab(tab) else this.addTab(tab, isSelected)
    }
}
