/*
 * Drives the group chat info list: a header with the title and participant count, a notification
 * switch, a tabs row, an optional action button, the rows of the selected tab (participants, files
 * or media), and invite-links and no-participants rows. addGroupChatItems caches each tab's rows
 * in tabMap. setTab rebuilds the list from the last submitted one, swapping the previous tab's
 * rows for the cached rows before submitting. Binding picks a helper by the generated binding
 * class, and each helper wires the public callback properties that the host sets and clears with
 * resetCallbacks. Small updates find a row in currentList, mutate its item in place and call
 * notifyItemChanged.
 */
package com.prilavel.gui.fragments.groupchat.view.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatActionButton
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatInfoItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatMediaItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatParticipantItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatSwitchersItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatTabsItem
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType.ACTION_BUTTON
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType.FILE_ITEM
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType.GROUP_CHAT_INFO_ITEM
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType.INVITE_LINKS
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType.MEDIA
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType.NO_PARTICIPANTS
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType.PARTICIPANT_ITEM
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType.SWITCHERS_ITEM
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType.TAB_ITEM
import com.prilavel.gui.fragments.groupchat.view.adapter.diffcallback.GroupChatItemDiffCallback
import com.prilavel.gui.logic.adapters.common.ItemViewHolder
import com.prilavel.gui.logic.binders.ChatFileBinder
import com.prilavel.gui.logic.binders.ChatFileItem
import com.prilavel.gui.logic.binders.ChatMediaBinder
import com.prilavel.gui.logic.binders.TabItem
import com.prilavel.gui.logic.binders.TabsBinder
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.gui.profile.model.type.TabType
import com.prilavel.gui.profile.view.adapter.ChatItemsAdapter
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.ChatInfoItemBinding
import com.prilavel.videochat.databinding.FileItemLayoutBinding
import com.prilavel.videochat.databinding.GroupChatActionButtonBinding
import com.prilavel.videochat.databinding.GroupChatInfoItemBinding
import com.prilavel.videochat.databinding.GroupChatSwitchersItemBinding
import com.prilavel.videochat.databinding.InviteLinksItemBinding
import com.prilavel.videochat.databinding.NoParticipantsItemBinding
import com.prilavel.videochat.databinding.ProfileMediaItemBinding
import com.prilavel.videochat.databinding.ProfileTabsItemBinding
import com.vc.data.contacts.MyProfile
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.utils.convertvalues.MeasurementsHelper
import java.util.Objects
import unnamed.AppContextProvider
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat

/**
 * chatId is passed to TabsBinder and is used to check whether the chat belongs to an ended
 * conference; a null currentTab means no tab has been shown yet.
 */
class GroupChatAdapter(
    val chatId: String,
    var currentTab: TabType? = null,
) : ChatItemsAdapter<GroupChatItem, ItemViewHolder>(GroupChatItemDiffCallback), ThemeChangeListener {


    /**
     * Called with the chosen tab only after setTab's new list has been committed.
     */
    var onTabSwitched: ((TabType) -> Unit)? = null
    var onOpenShareFragment: (() -> Unit)? = null
    var onActionButtonClick: (() -> Unit)? = null
    /**
     * Receives the switch's checked state on each change made after the row is bound.
     */
    var swNotificationsListener: ((Boolean) -> Unit)? = null
    var onAvatarClick: (() -> Unit)? = null
    var onInviteLinksClicked: (() -> Unit)? = null

    /**
     * Copy of the action button row kept so that setTab can put it back when the list returns to
     * the participants tab after another tab removed it.
     */
    private var actionButtonItem: GroupChatActionButton? = null
    /**
     * Rows for each tab, replaced whole on each addGroupChatItems call; setTab appends the stored
     * set for the chosen tab, so a tab that was never loaded adds no rows.
     */
    private val tabMap = HashMap<TabType, Set<GroupChatItem>>()
    /** The list last handed to submitList; currentList only shows it once its diff is applied. */
    private var lastSubmitted: List<GroupChatItem>? = null

    override fun submitList(list: List<GroupChatItem>?) = submitList(list, null)

    /**
     * Both overloads pass through here, so lastSubmitted is updated before the asynchronous diff
     * starts; a setTab call made before that diff finishes then builds on the newest list instead
     * of the older currentList.
     */
    override fun submitList(list: List<GroupChatItem>?, commitCallback: Runnable?) {
        lastSubmitted = list
        super.submitList(list, commitCallback)
    }


    /**
     * The view type is the item type's order value, and getLayoutByType compares it with the enum
     * ordinals to choose a layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.type.order
    }


    /**
     * Dispatches on the binding class created in onCreateViewHolder; the action button and file
     * branches also require the matching item class, and a binding that matches no branch is left
     * unbound.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        val dataBinding = holder.binding

        when {
            dataBinding is GroupChatInfoItemBinding -> {
                onStatusBindViewHolder(dataBinding, item)
            }

            dataBinding is GroupChatSwitchersItemBinding -> {
                onSwitchersBindViewHolder(dataBinding, item)
            }

            dataBinding is ProfileTabsItemBinding -> {
                onTabsBindViewHolder(dataBinding, item)
            }

            dataBinding is GroupChatActionButtonBinding && item is GroupChatActionButton -> {
                onActionButtonBindViewHolder(dataBinding)

            }

            dataBinding is NoParticipantsItemBinding -> {
                onNoParticipantsViewHolder(dataBinding)
            }

            dataBinding is ChatInfoItemBinding -> {
                onParticipantBindViewHolder(dataBinding, item)
            }

            dataBinding is FileItemLayoutBinding && item is ChatFileItem -> {
                onFileItemBindViewHolder(dataBinding, item, position)
            }

            dataBinding is ProfileMediaItemBinding -> {
                onMediaItemBindViewHolder(dataBinding, item)
            }

            dataBinding is InviteLinksItemBinding -> {
                onInviteLinksItemBindViewHolder(dataBinding)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutId: Int = getLayoutByType(viewType)
        val dataBinding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), layoutId, parent,
            false, null
        )
        // DataBindingUtil.inflate returns null for a layout without data binding, and
        // requireNonNull turns that into an immediate exception.
        return ItemViewHolder(Objects.requireNonNull(dataBinding))
    }


    /**
     * Always stores the items, but shows them only when tab is the current tab, or when no tab is
     * current yet and tab is PARTICIPANTS. Example: with currentTab null, FILES items are only
     * stored, while PARTICIPANTS items call setTab and become the first shown tab.
     */
    fun addGroupChatItems(items: Set<GroupChatItem>, tab: TabType) {
        if (currentTab == tab || currentTab == null) {
            tabMap[tab] = items

            if (currentTab != null || tab == TabType.PARTICIPANTS) {
                setTab(tab)
            }
        } else {
            tabMap[tab] = items
            return
        }
    }

    /**
     * A view type that matches no listed ordinal throws IllegalStateException through error().
     */
    private fun getLayoutByType(type: Int): Int {
        return if (type == GROUP_CHAT_INFO_ITEM.ordinal) {
            R.layout.group_chat_info_item
        } else if (type == SWITCHERS_ITEM.ordinal) {
            R.layout.group_chat_switchers_item
        } else if (type == TAB_ITEM.ordinal) {
            R.layout.profile_tabs_item
        } else if (type == NO_PARTICIPANTS.ordinal) {
            R.layout.no_participants_item
        } else if (type == ACTION_BUTTON.ordinal) {
            R.layout.group_chat_action_button
        } else if (type == PARTICIPANT_ITEM.ordinal) {
            R.layout.chat_info_item
        } else if (type == FILE_ITEM.ordinal) {
            R.layout.file_item_layout
        } else if (type == MEDIA.ordinal) {
            R.layout.profile_media_item
        } else if (type == INVITE_LINKS.ordinal) {
            R.layout.invite_links_item
        } else {
            error(String.format("Unknown view type: %s", type))

        }

    }

    /**
     * Clears the shared binder helpers once this adapter leaves its RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        TabsBinder.clear()
        ChatFileBinder.clear()
        ChatMediaBinder.clear()
    }

    private fun onStatusBindViewHolder(dataBinding: GroupChatInfoItemBinding, item: GroupChatItem) {
        if (item !is GroupChatInfoItem) return
        dataBinding.item = item
        dataBinding.tvTitle.text = item.title
        dataBinding.tvTitle.setTextColor(getPrimaryTextColor())
        dataBinding.tvParticipantsCount.setTextColor(getSecondaryTextColor())
        dataBinding.tvParticipantsCount.text = AppContextProvider.getResources().getQuantityString(
            com.prilavel.media.R.plurals.participant, item.participantsCount,
            item.participantsCount
        )
        dataBinding.avAvatar.setOnClickListener {
            onAvatarClick?.invoke()
        }
        // Margins depend on the laid-out title, so they are adjusted after layout
        dataBinding.tvTitle.post {
            // The TextView's layout is null until it has been laid out, and isTextUsingTwoLines
            // then reports one line.
            val isTwoLines = isTextUsingTwoLines(dataBinding.tvTitle)


            val titleParams = dataBinding.tvTitle.layoutParams as ConstraintLayout.LayoutParams
            // With a two-line title the margins are 4dp on the title and 8dp on the avatar and the
            // count; with one line they are 17, 12 and 12dp.
            titleParams.topMargin = MeasurementsHelper.dpToPx(if (isTwoLines) 4 else 17)
            val avatarParams = dataBinding.rlAvatar.layoutParams as ConstraintLayout.LayoutParams
            avatarParams.topMargin = MeasurementsHelper.dpToPx(if (isTwoLines) 8 else 12)
            val participantsCountParams = dataBinding.tvParticipantsCount.layoutParams as ConstraintLayout.LayoutParams
            participantsCountParams.bottomMargin = MeasurementsHelper.dpToPx(if (isTwoLines) 8 else 12)


            // Changing layoutParams fields in place does not trigger layout, so each changed view
            // requests it.
            dataBinding.tvTitle.requestLayout()
            dataBinding.rlAvatar.requestLayout()
            dataBinding.tvParticipantsCount.requestLayout()
        }
    }

    private fun onSwitchersBindViewHolder(dataBinding: GroupChatSwitchersItemBinding, item: GroupChatItem) {
        if (item !is GroupChatSwitchersItem) return
        dataBinding.item = item
        val swNotifications = dataBinding.swNotifications
        // For a chat of an ended conference the switch is hidden and gets no checked state, colors
        // or listener.
        if (ChatManagerHelper.isChatOfEndedConference(item.chatId)) {
            swNotifications.visibility = View.GONE
            return
        }
        // The listener is removed before isChecked is set, so restoring the bound state is not
        // reported through swNotificationsListener.
        swNotifications.setOnCheckedChangeListener(null)
        swNotifications.isChecked = item.isMuteSwitcherEnable

        // The first matching state set wins: the checked state uses the primary color, and the
        // empty set catches every other state with light gray.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            ),
            intArrayOf(
                getPrimaryColor(),
                Color.LTGRAY
            )
        )

        swNotifications.setTextColor(getPrimaryTextColor())
        swNotifications.thumbTintList = colorStateList
        swNotifications.trackTintList = colorStateList
        swNotifications.setBackgroundColor(getBackgroundColor())

        swNotifications.setOnCheckedChangeListener { _, isChecked ->
            if (swNotificationsListener != null) {
                swNotificationsListener!!.invoke(isChecked)
            }
        }
    }

    /**
     * Tab clicks in the tabs row go straight to setTab, which invokes onTabSwitched once the new
     * list is committed.
     */
    private fun onTabsBindViewHolder(dataBinding: ProfileTabsItemBinding, item: GroupChatItem) {
        if (item is TabItem) {
            TabsBinder.bind(
                dataBinding.userProfileInfoTabs,
                dataBinding.lineBelowTabLayout, dataBinding.root,
                item, dataBinding.progressBar, chatId
            ) { type ->
                setTab(
                    type
                )
            }
        }
    }

    private fun onActionButtonBindViewHolder(dataBinding: GroupChatActionButtonBinding) {
        dataBinding.currentTab = currentTab

        dataBinding.llButton.background.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getSecondaryMainColor(), BlendModeCompat.SRC_IN)
        )
        dataBinding.tvAction.setTextColor(getPrimaryColor())
        dataBinding.ivAction.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getPrimaryColor(), BlendModeCompat.SRC_IN))
        dataBinding.llButton.setOnClickListener {
            onActionButtonClick?.invoke()
        }
    }

    private fun onFileItemBindViewHolder(dataBinding: FileItemLayoutBinding, item: ChatFileItem, position: Int) {
        dataBinding.currentTab = currentTab
        dataBinding.fileItem = item
        // The binder's Int argument is ignored; onItemDownloadStateChanged receives the position
        // captured when this row was bound.
        ChatFileBinder.bind(
            dataBinding, item, position,
            openFileClick,
            onOpenShareFragment,
            storagePermission
        ) { _: Int ->
            if (onItemDownloadStateChanged != null) {
                onItemDownloadStateChanged!!.invoke(position)
            }
        }
    }

    private fun onMediaItemBindViewHolder(dataBinding: ProfileMediaItemBinding, item: GroupChatItem) {
        if (item is GroupChatMediaItem) {
            ChatMediaBinder.bind(dataBinding, item, openMediaClick)
        }
    }

    private fun onInviteLinksItemBindViewHolder(dataBinding: InviteLinksItemBinding) {
        dataBinding.root.setOnClickListener {
            if (onInviteLinksClicked != null) {
                onInviteLinksClicked!!.invoke()
            }
        }

        val tvInviteLinks = dataBinding.tvInviteLinks
        tvInviteLinks.setTextColor(getPrimaryTextColor())

        // compoundDrawablesRelative holds the start, top, end and bottom slots, any of which may
        // be null, hence the safe call.
        for (drawable in tvInviteLinks.compoundDrawablesRelative) {
            drawable?.setTint(getIconColor())
        }

    }

    var onItemDownloadStateChanged: ((Int) -> Unit)? = null
    /**
     * Nulls all eight nullable callbacks of this adapter; openFileClick and openMediaClick get
     * empty lambdas instead of null.
     */
    fun resetCallbacks() {
        onItemDownloadStateChanged = null
        onProfileOpen = null
        onTabSwitched = null
        onOpenShareFragment = null
        onActionButtonClick = null
        swNotificationsListener = null
        onAvatarClick = null
        onInviteLinksClicked = null

        openFileClick = {}
        openMediaClick = {}
    }


    private fun onParticipantBindViewHolder(dataBinding: ChatInfoItemBinding, item: GroupChatItem) {
        if (item is GroupChatParticipantItem) {
            dataBinding.peerItem = item.abPeerItem
            // The own row is found by comparing the peer id with the current profile's id, and it
            // gets no more button.
            val isMyProfile = item.abPeerItem.peerId == MyProfile.GetContact().GetId()
            dataBinding.root.setOnClickListener {
                if (onProfileOpen != null) {
                    onProfileOpen!!.invoke(item.abPeerItem.peerId)
                }
            }

            val moreBtn = dataBinding.btnMore
            moreBtn.visibility = if (isMyProfile) View.GONE else View.VISIBLE
            if (!isMyProfile) {
                moreBtn.setOnClickListener {
                    // The popup's callback opens the peer's profile through the same onProfileOpen
                    // that a row click uses.
                    PopupFactory.show(
                        PopupType.CHAT_INFO_PEER_MORE,
                        moreBtn, item.abPeerItem,
                        {
                            onProfileOpen?.invoke(item.abPeerItem.peerId)
                        }
                    )
                }
                val mColorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getIconColor(), BlendModeCompat.SRC_IN)
                moreBtn.setColorFilter(mColorFilter)
            }
        }
    }

    private fun onNoParticipantsViewHolder(dataBinding: NoParticipantsItemBinding) {
        dataBinding.tvNoParticipants.setTextColor(getPrimaryTextColor())

    }


    /**
     * Returns false while the view has no layout yet, so callers must run after layout, as the
     * posted block in onStatusBindViewHolder does.
     */
    private fun isTextUsingTwoLines(textView: TextView): Boolean {
        val layout = textView.layout
        return layout != null && layout.lineCount > 1
    }

    /** Marks the shown tab as the active one of the tabs row, so that a rebind keeps it selected. */
    suspend fun refreshTabContent() {
        // The tabs row is found by type and then cast, so a tabs-type row of another class also
        // returns early.
        val tabsItem = currentList.firstOrNull { it.type == TAB_ITEM } as? GroupChatTabsItem ?: return
        tabsItem.activeTabType = currentTab
    }

    /**
     * Rebuilds the list for tabType. It strips the old tab's participant, file and media rows,
     * keeps or removes the action button and no-participants rows, then appends the cached rows.
     * Example: going from PARTICIPANTS to MEDIA removes the participant rows, the action button
     * and any no-participants row, then adds the stored media set.
     */
    fun setTab(tabType: TabType) {

        val addItems = tabMap[tabType]
        // The button is captured before the filters below may remove it, so it survives a trip
        // through other tabs.
        val actionButton = currentList.firstOrNull { it.type == ACTION_BUTTON }
        if (actionButton != null) {
            actionButtonItem = actionButton as? GroupChatActionButton
        }
        currentTab = tabType
        // lastSubmitted is preferred, so a switch made while an earlier diff is still pending
        // starts from that newer list.
        val updatedList = ArrayList(lastSubmitted ?: currentList)
        // Drop the content of the previous tab before the new one is added
        updatedList.removeAll { it.type == PARTICIPANT_ITEM || it.type == FILE_ITEM || it.type == MEDIA }
        updatedList.removeIf {
            currentTab != TabType.PARTICIPANTS && (it.type == ACTION_BUTTON || it.type == NO_PARTICIPANTS)
        }
        if (currentTab == TabType.PARTICIPANTS) {
            // The action button goes right after the tabs row
            actionButtonItem?.let {
                val hasActionButton = updatedList.any { item -> item.type == ACTION_BUTTON }
                // Inserts only when the list has no action button yet; without a tabs row, the
                // button goes at the end.
                if (!(updatedList.isNotEmpty() && hasActionButton)) {
                    val tabsIndex = updatedList.indexOfFirst { item -> item.type == TAB_ITEM }
                    if (tabsIndex != -1) {
                        updatedList.add(tabsIndex + 1, it)
                    } else {
                        updatedList.add(it)
                    }
                }

            }
            // A chat of an ended conference also gets a single no-participants row, added only if
            // none is present.
            val isPastConference = ChatManagerHelper.isChatOfEndedConference(chatId)
            if (isPastConference) {
                val noParticipantsExists = updatedList.none { it.type == NO_PARTICIPANTS }
                if (noParticipantsExists) {
                    val noParticipantsItem = GroupChatItem(NO_PARTICIPANTS)
                    updatedList.add(noParticipantsItem)
                }
            }
        }

        addItems?.let { updatedList.addAll(it) }
        // onTabSwitched runs only after the diff has been committed to currentList.
        submitList(updatedList) {
            onTabSwitched?.invoke(tabType)
        }
    }


    var onProfileOpen: ((String) -> Unit)? = null

    /**
     * isMuted is inverted: true leaves the switch unchecked. The item is changed in place, and its
     * row is rebound.
     */
    fun toggleNotificationSwitcher(isMuted: Boolean) {
        val item =
            currentList.firstOrNull { it is GroupChatSwitchersItem } as? GroupChatSwitchersItem ?: return
        val switchItemPosition = currentList.indexOf(item)
        item.isMuteSwitcherEnable = !isMuted
        notifyItemChanged(switchItemPosition)
    }

    /**
     * Rebinds the first participant row for peerId; indexOfFirst gives -1 when there is none,
     * which the range check skips.
     */
    fun updatePeer(peerId: String) {
        val index = currentList.indexOfFirst { item ->
            item is GroupChatParticipantItem &&
                    item.abPeerItem.peerId == peerId
        }

        if (index >= 0 && index < currentList.size) {
            notifyItemChanged(index)
        }
    }

    /**
     * A null set is ignored. The currentTab parameter only sets the tabs row's active tab and does
     * not change the adapter's currentTab property.
     */
    fun updateTabs(enabledTabs: Set<TabType>?, currentTab: TabType? = null) {
        if (enabledTabs == null) return
        val index = currentList.indexOfFirst { it.type == TAB_ITEM }
        if (index >= 0 && index < currentList.size) {
            val tabsItem = getItem(index) as GroupChatTabsItem
            tabsItem.enableTabs = enabledTabs
            currentTab?.let { tabsItem.activeTabType = it }
            notifyItemChanged(index)
        }
    }

    /**
     * Clears the tabs row's loading flag and rebinds that row; without a tabs row nothing happens.
     */
    fun hideProgressBar() {
        val index = currentList.indexOfFirst { it.type == TAB_ITEM }
        if (index >= 0 && index < currentList.size) {
            val tabsItem = getItem(index) as GroupChatTabsItem
            tabsItem.isLoading = false
            notifyItemChanged(index)
        }
    }
}
