/*
 * Holds the state behind a group chat profile screen: a list of header rows (info, optional invite
 * links, switchers, tabs, optional action button) plus paged participant, file and media sets,
 * each published through a shared flow that replays its latest value. Construction registers on
 * the default EventBus, builds the header rows, then starts loading participants, files and media.
 * Later pages come from loadChatItems for whichever tab setCurrentTab last selected. Main-thread
 * EventBus handlers patch single rows through updateItemInGroupChatList, rebuild participants
 * through a throttled refresh, and signal the screen through one-shot flows and a channel;
 * onCleared unregisters from the bus.
 */
package com.prilavel.gui.fragments.groupchat.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatActionButton
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatFileItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatInfoItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatInviteLinksItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatMediaItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatParticipantItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatSwitchersItem
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatTabsItem
import com.prilavel.gui.fragments.groupchat.model.states.Done
import com.prilavel.gui.fragments.groupchat.model.states.Loading
import com.prilavel.gui.fragments.groupchat.model.states.LoadingState
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType
import com.prilavel.gui.logic.events.EventChatPopupActionWasClicked
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.gui.profile.model.type.TabType
import com.prilavel.media.R
import com.vc.data.chat.ChatData
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.events.EventDetailsArrived
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventMyExtStatusUpdated
import com.vc.events.EventMyStatusUpdated
import com.vc.events.EventStatusUpdated
import com.vc.events.chat.ChatPopupActions
import com.vc.events.chat.EventChatMuteUpdated
import com.vc.events.chat.EventOnChatAvatarChanged
import com.vc.events.chat.EventOnChatDeleted
import com.vc.events.chat.EventOnChatTitleChanged
import com.vc.events.chat.EventOnMessageRemoved
import com.vc.events.chat.EventOnNewMessageReceived
import com.vc.events.chat.EventOnParticipantAdded
import com.vc.events.chat.EventOnParticipantRemoved
import com.vc.events.chat.EventOnParticipantsUpdated
import com.vc.events.chat.EventPermissionsUpdated
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.views.AvatarView
import com.vc.jnilib.chat.ChatCapabilityChecker
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatFile
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.MuteOption
import com.vc.model.ChatItemsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max

/**
 * When item carries callInfo, its display name replaces the chat title in the info row. A
 * CONFERENCE_MULTI item type switches the info avatar to the conference type.
 */
class GroupChatViewModel(
    private val context: Application,
    internal val chatId: String,
    private val item: ABPeerItem? = null,
) : AndroidViewModel(context) {
    /**
     * Built on the first getGroupChatAvatar call and reused afterwards.
     */
    private var avatar: Bitmap? = null
    internal var currentTab: TabType? = null
    /**
     * Shared guard for loadParticipants and refreshParticipants, so a new participant fetch is not
     * started while one is marked as running.
     */
    private var isParticipantsLoading: Boolean = false
    /**
     * Epoch millis of the last throttled participant refresh. Starting at 0 makes the first update
     * event refresh at once.
     */
    internal var lastUpdateTime = 0L
    /**
     * The tabs row last put into the header list; setCurrentTab changes its activeTabType in
     * place.
     */
    internal var tabsItem: GroupChatTabsItem? = null
    /**
     * A pending delayed refresh. While it is non-null, further update events inside the throttle
     * window are absorbed by it.
     */
    private var updateParticipantJob: Job? = null
    /**
     * replay = 1 lets replayCache.first() act as the current participant set for lookups and
     * merges; it stays empty until the first emission.
     */
    private val _participants = MutableSharedFlow<Set<GroupChatParticipantItem>>(replay = 1)
    internal val participants: SharedFlow<Set<GroupChatParticipantItem>> = _participants.asSharedFlow()
    internal val _files = MutableSharedFlow<Set<GroupChatFileItem>>(replay = 1)
    internal val files: SharedFlow<Set<GroupChatFileItem>> = _files.asSharedFlow()
    internal val _media = MutableSharedFlow<Set<GroupChatMediaItem>>(replay = 1)
    internal val media: SharedFlow<Set<GroupChatMediaItem>> = _media.asSharedFlow()
    private val _groupChatItems = MutableSharedFlow<List<GroupChatItem>>(replay = 1)
    internal val groupChatItems: SharedFlow<List<GroupChatItem>> = _groupChatItems.asSharedFlow()
    /**
     * Only the non-tab rows (info, links, switchers, tabs, action button, placeholder). Each tab's
     * visible list puts that tab's set first and appends these rows.
     */
    private var currentGroupChatItemsWithoutTabItems: MutableList<GroupChatItem> = mutableListOf()
    /**
     * Becomes Done after a participant load or refresh, or at once for a chat of an ended
     * conference, which never fetches participants.
     */
    private val _participantsLoadingState = MutableStateFlow<LoadingState>(Loading)
    internal val participantsLoadingState: StateFlow<LoadingState> = _participantsLoadingState.asStateFlow()

    /**
     * The one-shot flows have no replay, so anything emitted while nothing is collecting is not
     * kept.
     */
    private val _shouldCloseFragment = MutableSharedFlow<Unit>()
    internal val shouldCloseFragment: SharedFlow<Unit> = _shouldCloseFragment.asSharedFlow()
    private val _shouldShareMessage = MutableSharedFlow<Unit>()
    internal val shouldShareMessage: SharedFlow<Unit> = _shouldShareMessage.asSharedFlow()
    internal val _shouldUpdatePeer = MutableSharedFlow<String>()
    internal val shouldUpdatePeer: SharedFlow<String> = _shouldUpdatePeer.asSharedFlow()
    /**
     * A rendezvous channel: send suspends until the screen receives, and each mute update reaches
     * exactly one receiver.
     */
    private val _onMuteChannel = Channel<Boolean>()
    internal val onMuteChannel = _onMuteChannel.receiveAsFlow()
    private val _onMyRoleChanged = MutableSharedFlow<Unit>()
    internal val onMyRoleChanged = _onMyRoleChanged.asSharedFlow()

    /**
     * Pages are 1-based. Files and media advance on every call, even when the page is empty;
     * participants advance only when a page returned ids.
     */
    private var filesPageNum = 1
    private var mediaPageNum = 1
    private var participantsPageNum = 1
    /**
     * Cleared once a page returns fewer than PAGE_SIZE ids, which stops loadParticipants;
     * refreshParticipants recomputes it.
     */
    private var hasMoreParticipants = true

    /**
     * Handlers are sticky, so registering can deliver already-posted events of those types before
     * setupInfo runs. At that point the header list is empty, and updateItemInGroupChatList
     * returns without publishing.
     */
    init {
        register()
        // The GetItems call is skipped for an empty chat id, as are the file and media loaders.
        if (chatId.isNotEmpty()) {
            ChatManagerHelper.GetItems(chatId, "", 0, true)
        }
        setupInfo()
    }

    /**
     * Both checks compare the native role id of the local user against the admin and moderator
     * role ids.
     */
    private fun doIHaveImportantRole() = isAdmin(MyProfile.getMyId()) || isModerator(MyProfile.getMyId())

    /**
     * Keeps only the first line of a multi-line title and marks the cut; for example "Team\nNotes"
     * becomes "Team...".
     */
    private fun getChatTitle(chatId: String) = ChatManagerHelper.getGroupChatTitle(chatId).trim().let {
        val title = it
        if (title.contains("\n")) {
            title.substring(0, title.indexOf("\n")) + "..."
        } else title
    }

    /**
     * Participants are always offered. A one-item probe of media page 1 enables both media and
     * files without querying files. Otherwise, a one-item probe of files enables files alone.
     */
    private fun getEnableTabs(): MutableSet<TabType> {
        val tabs = mutableSetOf<TabType>()
        tabs.add(TabType.PARTICIPANTS)

        val nativeMedia = JniChatManager.GetInstance().GetChatMedia(chatId, 1, 1)
        if (nativeMedia.isNotEmpty()) {
            tabs.add(TabType.MEDIA)
            tabs.add(TabType.FILES)
            return tabs
        }

        val nativeFiles = JniChatManager.GetInstance().GetChatFiles(chatId, 1, 1)

        if (nativeFiles.isNotEmpty()) {
            tabs.add(TabType.FILES)
        }

        return tabs
    }

    /**
     * The count comes from the native counter on the new chat API, otherwise from the size of the
     * full participant list. The row gets both the raw toolbar-sized avatar and a circle-cropped
     * copy of it.
     */
    private fun getInitializedGroupChatInfoItem(): GroupChatInfoItem {
        val chatTitle = if (item?.callInfo != null) item.itemDisplayName else getChatTitle(chatId)
        val participantCount = when {
            ChatManagerHelper.isNewChatApi() -> JniChatManager.GetInstance().GetParticipantsCount(chatId)
            else -> ChatManagerHelper.getAllParticipants(chatId).size
        }

        val avatarType = if (item?.itemType == AddressBookItem.ItemType.CONFERENCE_MULTI) AvatarView.AvatarType.CONFERENCE else AvatarView.AvatarType.CHAT

        val multiAvatar = AvatarHelper.getMultiAvatarForGroupChat(
            chatId,
            context.resources.getDimension(R.dimen.chat_toolbar_avatar_size).toInt(),
            avatarType,
            false
        )
        val multiAvatarCopy = AvatarHelper.getCircleBitmap(multiAvatar)

        return GroupChatInfoItem(
            chatId,
            item,
            chatTitle,
            participantCount,
            multiAvatarCopy,
            multiAvatar
        )
    }

    /**
     * Returns null for a null, empty or unresolvable peer id. Otherwise it builds a fresh row
     * tagged as a group member, with chat data read anew on each call.
     */
    internal fun getUpdatedParticipant(peerId: String?): GroupChatParticipantItem? {
        peerId?.let { id ->
            if (id.isEmpty()) return null
            val abPeerItem = ABPeerItem.CREATOR.createAbPeerItem(id) ?: return null
            abPeerItem.itemType = AddressBookItem.ItemType.GROUP_CHAT_MEMBER
            abPeerItem.setChatData(ChatManagerHelper.getChatData(chatId))
            return GroupChatParticipantItem(abPeerItem)
        }
        return null
    }

    /**
     * updateActionButton first places or removes the button in the header list. Passing an
     * ACTION_BUTTON item then makes updateItemInGroupChatList republish the list without replacing
     * anything.
     */
    private fun handleActionButton() {
        updateActionButton()
        updateItemInGroupChatList(GroupChatActionButton())
    }

    private fun isAdmin(peerId: String): Boolean = JniChatManager.GetInstance().GetRoleId(chatId, peerId) == ABPeerItem.GroupRole.ADMIN.groupRoleId

    /**
     * Returns false before the first participant emission. Otherwise it does a linear scan of the
     * latest set by peer id.
     */
    private fun isContactInList(peerId: String): Boolean {
        if (_participants.replayCache.isEmpty()) return false

        return _participants.replayCache.first().any { groupChatParticipantItem ->
            groupChatParticipantItem.abPeerItem.peerId == peerId
        }
    }

    private fun isModerator(peerId: String): Boolean = JniChatManager.GetInstance().GetRoleId(chatId, peerId) == ABPeerItem.GroupRole.MODERATOR.groupRoleId

    /**
     * Works only on the new chat API. The native read runs on the IO dispatcher. Messages that
     * cannot be resolved are dropped, and an empty result emits nothing while the page counter
     * still advances.
     */
    private suspend fun loadFiles() {
        if (!ChatManagerHelper.isNewChatApi() || chatId.isEmpty()) return

        val nativeFiles = withContext(Dispatchers.IO) {
            JniChatManager.GetInstance().GetChatFiles(chatId, filesPageNum++, PAGE_SIZE)
        }

        val newFiles = nativeFiles.mapNotNull { createFileItem(it) }.toSet()

        if (newFiles.isEmpty()) return

        updateFilesSet(newFiles)
    }

    /**
     * Follows the same paging as loadFiles, but merges inline. It emits whenever any item
     * resolved, even if the merged set ends up unchanged.
     */
    private suspend fun loadMedia() {
        if (!ChatManagerHelper.isNewChatApi() || chatId.isEmpty()) return

        val nativeMedia = withContext(Dispatchers.IO) {
            JniChatManager.GetInstance().GetChatMedia(chatId, mediaPageNum++, PAGE_SIZE)
        }

        val newMediaItems = nativeMedia.mapNotNull { it ->
            ChatManagerHelper.getItem(chatId, it.MsgId)?.let { item ->
                GroupChatMediaItem(
                    chatId,
                    it,
                    ChatFileManager.getInstance().getFileHolder(item),
                    item
                )
            }
        }.toSet()

        if (newMediaItems.isEmpty()) return

        // Previous items come first, so distinctBy keeps the already loaded item when a MsgId
        // repeats.
        _media.emit(
            ((_media.replayCache.firstOrNull() ?: emptySet()) + newMediaItems).distinctBy { it.file.MsgId }.toSet()
        )
    }

    /**
     * Skipped for an ended conference chat, while a fetch is running, or after a short page. The
     * offset comes from the page number; for example, page 3 reads 100 ids from offset 200.
     */
    private fun loadParticipants() {
        if (ChatManagerHelper.isChatOfEndedConference(chatId) || isParticipantsLoading || !hasMoreParticipants) return

        viewModelScope.launch {
            isParticipantsLoading = true

            try {
                // The page number is captured before the IO switch, so the offset matches the page
                // that is later counted as loaded.
                val currentPage = participantsPageNum

                val partIds = withContext(Dispatchers.IO) {
                    ChatManagerHelper.getGroupChatParticipantsExt(
                        chatId,
                        (currentPage - 1) * PAGE_SIZE,
                        PAGE_SIZE
                    )
                }

                val chatData = ChatManagerHelper.getChatData(chatId)

                val newParticipants = partIds
                    .mapNotNull { peerId -> createParticipantItem(peerId, chatData) }
                    .toSet()

                // associateBy keeps the last value for a repeated peer id but the position of its
                // first occurrence. A re-fetched member therefore replaces the old row in place.
                val merged = ((_participants.replayCache.firstOrNull() ?: emptySet()) + newParticipants)
                    .associateBy { it.abPeerItem.peerId }
                    .values
                    .toSet()

                _participants.emit(merged)
                _participantsLoadingState.emit(Done)

                // With 100 ids the page advances and more remain. With 40 ids the page advances
                // and loading stops. With 0 ids the page stays and loading stops.
                if (partIds.isNotEmpty()) {
                    participantsPageNum++
                }

                hasMoreParticipants = partIds.size >= PAGE_SIZE
            } finally {
                // Runs even when the fetch throws or the coroutine is cancelled, so the guard
                // cannot stay set.
                isParticipantsLoading = false
            }
        }
    }

    /**
     * Re-reads everything loaded so far in one call from offset 0, replacing the set so removed
     * members disappear. The page counter is left unchanged.
     */
    internal fun refreshParticipants() {
        if (ChatManagerHelper.isChatOfEndedConference(chatId) || isParticipantsLoading) return

        viewModelScope.launch {
            isParticipantsLoading = true

            try {
                // participantsPageNum points one past the last loaded page. After two full pages
                // it is 3, so 200 ids are requested; before any load it is 1, so 100 are
                // requested.
                val pagesToLoad = max(1, participantsPageNum - 1)
                val pageSize = pagesToLoad * PAGE_SIZE

                val allPartIds = withContext(Dispatchers.IO) {
                    ChatManagerHelper.getGroupChatParticipantsExt(
                        chatId,
                        0,
                        pageSize
                    )
                }

                val chatData = ChatManagerHelper.getChatData(chatId)

                val refreshedParticipants = allPartIds
                    .mapNotNull { peerId -> createParticipantItem(peerId, chatData) }
                    .toSet()

                _participants.emit(refreshedParticipants)
                // For example, 200 requested and 150 returned means no further pages.
                hasMoreParticipants = allPartIds.size >= pageSize

                _participantsLoadingState.emit(Done)
            } finally {
                isParticipantsLoading = false
            }
        }
    }

    /**
     * Recomputes which tabs are enabled and swaps the tabs row by type, keeping the current tab
     * selected.
     */
    private fun refreshTabs() {
        updateItemInGroupChatList(GroupChatTabsItem(currentTab, getEnableTabs(), false).also { tabsItem = it })
    }

    private fun register() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (EventBus.getDefault().isRegistered(this).not()) EventBus.getDefault().register(this)
    }

    /**
     * Rows are added in display order: info, invite links, switchers, tabs, action button, then
     * the no-participants placeholder for an ended conference.
     */
    private fun setupInfo() {
        val profileItems = GroupChatMutableList()

        val info = getInitializedGroupChatInfoItem()
        profileItems.add(info)

        // The invite links row needs both the capability flag and an admin or moderator role.
        val isActiveChannelSubscriber = ChatCapabilityChecker.isInviteLinksCapabilityEnabled() && doIHaveImportantRole()
        if (isActiveChannelSubscriber) profileItems.add(GroupChatInviteLinksItem())

        profileItems.add(GroupChatSwitchersItem(chatId))

        initTabs(profileItems)

        // currentTab is still null here, so the button is added for any permitted user. A later
        // updateActionButton removes it when a non-participants tab is chosen.
        if (isAdmin(MyProfile.getMyId()) || isModerator(MyProfile.getMyId())) {
            profileItems.add(GroupChatActionButton())
        }

        // loadParticipants returns without fetching for such chats, so the loading state is
        // completed here instead.
        if (ChatManagerHelper.isChatOfEndedConference(chatId)) {
            profileItems.add(GroupChatItem(GroupChatItemType.NO_PARTICIPANTS))
            viewModelScope.launch {
                _participantsLoadingState.emit(Done)
            }
        }

        // The header list is empty at this point, so the rows become the whole list and are
        // published.
        addProfileItems(*profileItems.toTypedArray())

        // loadParticipants only launches its own coroutine and returns, so the file fetch starts
        // at once. Media waits for files to finish.
        viewModelScope.launch {
            loadParticipants()
            loadFiles()
            loadMedia()
        }
    }

    private fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Only edits the header list and never publishes. On the participants tab it inserts the
     * button when permitted and absent, or removes it when present and no longer permitted. On any
     * other tab, including null, it removes the button.
     */
    private fun updateActionButton() {
        val actionButtonIndex = currentGroupChatItemsWithoutTabItems.indexOfFirst { it.type == GroupChatItemType.ACTION_BUTTON }
        if (currentTab == TabType.PARTICIPANTS) {
            val hasPermissionToAction = isAdmin(MyProfile.getMyId()) || isModerator(MyProfile.getMyId())
            if (actionButtonIndex == INVALID_INDEX && hasPermissionToAction) {
                val firstTabItemIndex = currentGroupChatItemsWithoutTabItems.indexOfFirst { it.type == GroupChatItemType.TAB_ITEM }
                // The button goes right after the tabs row, or at the end when there is none. For
                // example, [info, switchers, tabs] puts it at index 3.
                val index = if (firstTabItemIndex != INVALID_INDEX) firstTabItemIndex + 1 else currentGroupChatItemsWithoutTabItems.size
                currentGroupChatItemsWithoutTabItems.add(index, GroupChatActionButton())
            }
            if (actionButtonIndex != INVALID_INDEX && !hasPermissionToAction) {
                currentGroupChatItemsWithoutTabItems.removeAt(actionButtonIndex)
                return
            }
        } else {
            if (actionButtonIndex != INVALID_INDEX) {
                currentGroupChatItemsWithoutTabItems.removeAt(actionButtonIndex)
                return
            }
        }
    }

    /**
     * Earlier items win on a repeated MsgId. Nothing is emitted when the merge added nothing new.
     */
    private suspend fun updateFilesSet(newFiles: Set<GroupChatFileItem>) {
        val previous = _files.replayCache.firstOrNull() ?: emptySet()
        val merged = (previous + newFiles).distinctBy { it.file.MsgId }.toSet()
        if (merged != previous) _files.emit(merged)
    }

    // Replaces the matching item in the list shown for the current tab and publishes the result
    internal fun updateItemInGroupChatList(groupChatItem: GroupChatItem?) {
        groupChatItem ?: return

        // Each tab's list is its set's items followed by the header rows.
        val bindingList: MutableList<GroupChatItem> = when (currentTab) {
            TabType.PARTICIPANTS -> {
                if (_participants.replayCache.isNotEmpty()) {
                    _participants.replayCache.first().toMutableList<GroupChatItem>().apply {
                        addAll(currentGroupChatItemsWithoutTabItems)
                    }
                } else {
                    // This branch returns the header list itself, not a copy. The placeholder
                    // added here therefore stays in the header list, added once and only after
                    // loading is Done.
                    currentGroupChatItemsWithoutTabItems.also {
                        if (_participantsLoadingState.value == Done && it.none { row -> row.type == GroupChatItemType.NO_PARTICIPANTS }) it.add(GroupChatItem(GroupChatItemType.NO_PARTICIPANTS))
                    }
                }
            }

            TabType.MEDIA -> {
                if (_media.replayCache.isNotEmpty()) {
                    _media.replayCache.first().toMutableList<GroupChatItem>().apply {
                        addAll(currentGroupChatItemsWithoutTabItems)
                    }
                } else {
                    // With no media yet, the header list itself is used as the binding list.
                    currentGroupChatItemsWithoutTabItems
                }
            }

            // The files list is always a fresh copy and leaves out the no-participants
            // placeholder.
            TabType.FILES -> {
                mutableListOf<GroupChatItem>().apply {
                    if (_files.replayCache.isNotEmpty()) addAll(_files.replayCache.first())
                    currentGroupChatItemsWithoutTabItems.forEach {
                        if (it.type != GroupChatItemType.NO_PARTICIPANTS) add(it)
                    }
                }
            }

            else -> currentGroupChatItemsWithoutTabItems
        }

        // Nothing is published when there is nothing to bind.
        if (bindingList.isEmpty()) return

        // Participant rows match by peer id; other types match the first row of the same type, so
        // a new info row replaces the old one. A participant-typed item that is not a
        // GroupChatParticipantItem never matches.
        val existingItemIndex = when (groupChatItem.type) {
            GroupChatItemType.PARTICIPANT_ITEM -> {
                if (groupChatItem is GroupChatParticipantItem) {
                    bindingList.indexOfFirst {
                        it is GroupChatParticipantItem && it.abPeerItem.peerId == groupChatItem.abPeerItem.peerId
                    }
                } else {
                    INVALID_INDEX
                }
            }

            else -> bindingList.indexOfFirst { it.type == groupChatItem.type }
        }
        // The action button is published as the list already stands. Any other item with no match
        // returns without publishing or inserting.
        val updatedList = if (groupChatItem.type == GroupChatItemType.ACTION_BUTTON) {
            bindingList.toMutableList()
        } else {
            if (existingItemIndex != INVALID_INDEX) {
                bindingList.toMutableList().apply { set(existingItemIndex, groupChatItem) }
            } else {
                return
            }
        }

        // Stripping the per-tab rows leaves only header rows, including any row just replaced, so
        // the next call rebuilds from an up-to-date header list.
        currentGroupChatItemsWithoutTabItems = updatedList.filter {
            it.type != GroupChatItemType.PARTICIPANT_ITEM &&
                it.type != GroupChatItemType.FILE_ITEM &&
                it.type != GroupChatItemType.MEDIA
        }.toMutableList()

        // Emitting from a coroutine keeps this function callable from non-suspending handlers.
        viewModelScope.launch {
            _groupChatItems.emit(updatedList)
        }
    }

    fun getChatId() = chatId
    fun getContext() = context
    fun getCurrentTab() = currentTab
    fun getFiles() = files
    /**
     * Built lazily and cached for the model's lifetime, with the chat avatar type and a true last
     * flag, unlike the info row's avatar.
     */
    fun getGroupChatAvatar(): Bitmap? {
        if (avatar == null) {
            avatar = AvatarHelper.getMultiAvatarForGroupChat(
                chatId,
                context.resources.getDimension(R.dimen.chat_toolbar_avatar_size).toInt(),
                AvatarView.AvatarType.CHAT,
                true
            )
        }

        return avatar
    }

    fun getGroupChatItems() = groupChatItems
    fun getItem() = item
    fun getMedia() = media
    fun getMediaListToView(): ArrayList<JniChatItem> = media.replayCache[0].map { it.jniChatItem } as ArrayList<JniChatItem>
    fun getOnMuteChannel() = onMuteChannel
    fun getOnMyRoleChanged() = onMyRoleChanged
    fun getParticipants() = participants
    fun getParticipantsLoadingState() = participantsLoadingState
    fun getShouldCloseFragment() = shouldCloseFragment
    fun getShouldShareMessage() = shouldShareMessage
    fun getShouldUpdatePeer() = shouldUpdatePeer
    fun getTabsItem() = tabsItem
    fun hasAvatar() = JniChatManager.GetInstance().HasChatAvatar(chatId)

    /**
     * Loads the next page for the selected tab and does nothing while no tab is set.
     */
    suspend fun loadChatItems() {
        when (currentTab) {
            TabType.PARTICIPANTS -> loadParticipants()
            TabType.MEDIA -> loadMedia()
            TabType.FILES -> loadFiles()
            else -> Unit
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops bus deliveries to a cleared model.
        unregister()
    }

    fun setChatMute(mute: Boolean) {
        if (mute.not()) ChatManagerHelper.muteChat(chatId, MuteOption.Forever) else ChatManagerHelper.unmuteChat(chatId)
    }

    /**
     * Adjusts the action button in the header list and marks the tabs row, but emits nothing. The
     * change shows up with the next published list.
     */
    fun setCurrentTab(tabType: TabType) {
        this.currentTab = tabType
        updateActionButton()
        tabsItem?.activeTabType = currentTab
    }

    /**
     * When the set was empty, refreshTabs runs before emitting so a newly non-empty category can
     * enable its tab. New items go first, and the union drops only elements that are equal.
     */
    internal suspend fun <T> addItem(item: T, sharedFlow: MutableSharedFlow<Set<T>>) {
        val newItems = mutableSetOf(item)
        val previousItems = sharedFlow.replayCache.firstOrNull() ?: emptySet()
        if (previousItems.isEmpty()) {
            refreshTabs()
        }
        sharedFlow.emit(newItems + previousItems)
    }

    /**
     * A no-op when every row is already present. Otherwise the rows are prepended and the whole
     * header list is published.
     */
    private fun addProfileItems(vararg items: GroupChatItem) {
        if (currentGroupChatItemsWithoutTabItems.containsAll(items.asList())) return
        currentGroupChatItemsWithoutTabItems = (items.asList() + currentGroupChatItemsWithoutTabItems).toMutableList()
        viewModelScope.launch {
            _groupChatItems.emit(currentGroupChatItemsWithoutTabItems)
        }
    }

    /**
     * Returns null when the message behind the file cannot be resolved in this chat.
     */
    private fun createFileItem(jniFile: JniChatFile): GroupChatFileItem? {
        val msgId = jniFile.MsgId
        return ChatManagerHelper.getItem(chatId, msgId)?.let {
            GroupChatFileItem(
                chatId,
                jniFile,
                ChatFileManager.getInstance().getFileHolder(it),
                it
            )
        }
    }

    /**
     * Takes chat data from the caller so one page reads it once for every member.
     */
    private fun createParticipantItem(partId: String, chatData: ChatData?): GroupChatParticipantItem? {
        val abPeerItem = ABPeerItem.CREATOR.createAbPeerItem(partId) ?: return null

        abPeerItem.itemType = AddressBookItem.ItemType.GROUP_CHAT_MEMBER
        abPeerItem.setChatData(chatData)

        return GroupChatParticipantItem(abPeerItem)
    }

    /**
     * Called during construction while currentTab is still null.
     */
    private fun initTabs(profileItems: GroupChatMutableList) {
        val enableTabs = getEnableTabs()
        profileItems.add(GroupChatTabsItem(currentTab, enableTabs, false).also { tabsItem = it })
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventDetailsArrived) {
        Log.i(TAG, "EventDetailsArrived")

        event.Contacts?.let { contacts ->
            val participantIds = contacts.map { info -> info.GetId() }.filter { peerId ->
                isContactInList(peerId)
            }
            viewModelScope.launch {
                participantIds.forEach { peerId ->
                    updateItemInGroupChatList(getUpdatedParticipant(peerId))
                    _shouldUpdatePeer.emit(peerId)
                }
            }
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatDeleted) {
        if (event.chatId != chatId) return
        viewModelScope.launch {
            _shouldCloseFragment.emit(Unit)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantAdded) {
        if (event.chatId == chatId) {
            if (isContactInList(event.participant.partId).not()) {
                handleUpdateParticipantEvent()
                updateItemInGroupChatList(getInitializedGroupChatInfoItem())
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantRemoved) {
        if (event.chatId == chatId) {
            handleUpdateParticipantEvent()
            updateItemInGroupChatList(getInitializedGroupChatInfoItem())
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnNewMessageReceived) {
        viewModelScope.launch {
            if (event.jniChatItem.chatId != chatId) return@launch

            val latestFiles = withContext(Dispatchers.IO) {
                JniChatManager.GetInstance().GetChatFiles(chatId, 1, 1)
            }
            latestFiles.firstOrNull()?.let { createFileItem(it) }?.let { updateFilesSet(setOf(it)) }

            val latestMedia = withContext(Dispatchers.IO) {
                JniChatManager.GetInstance().GetChatMedia(chatId, 1, 1)
            }
            latestMedia.firstOrNull()?.let { file ->
                ChatManagerHelper.getItem(chatId, file.MsgId)?.let { jniChatItem ->
                    addItem(
                        GroupChatMediaItem(
                            chatId,
                            file,
                            ChatFileManager.getInstance().getFileHolder(jniChatItem),
                            jniChatItem
                        ),
                        _media
                    )
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnMessageRemoved) {
        if (event.chatId != chatId) return

        viewModelScope.launch {
            _files.replayCache.firstOrNull()?.firstOrNull { it.file.MsgId == event.msgId }?.let { item ->
                deleteItem(item, _files, TabType.FILES)
            }
            _media.replayCache.firstOrNull()?.firstOrNull { it.file.MsgId == event.msgId }?.let { item ->
                deleteItem(item, _media, TabType.MEDIA)
            }
        }
    }

    /**
     * Does nothing when the flow never emitted. Emptying the set refreshes the tabs so the tab can
     * go; tabType only acts as a non-null flag for that.
     */
    private suspend fun <T> deleteItem(item: T, sharedFlow: MutableSharedFlow<Set<T>>, tabType: TabType? = null) {
        val previousList = sharedFlow.replayCache.firstOrNull() ?: return
        val updatedList = previousList.toMutableSet().apply { remove(item) }
        if (updatedList.isEmpty() && tabType != null) {
            refreshTabs()
        }
        sharedFlow.emit(updatedList)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventChatMuteUpdated) {
        if (event.chatId == chatId) {
            viewModelScope.launch {
                _onMuteChannel.send(event.mute.isMuted)
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatTitleChanged) {
        if (event.chatId == chatId) {
            updateItemInGroupChatList(getInitializedGroupChatInfoItem())
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatAvatarChanged) {
        if (event.chatId == chatId) {
            updateItemInGroupChatList(getInitializedGroupChatInfoItem())
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPermissionsUpdated) {
        if (event.chatId == chatId) {
            handleUpdateParticipantEvent()
            if (event.peerId == MyProfile.getMyId()) {
                handleActionButton()
                viewModelScope.launch {
                    _onMyRoleChanged.emit(Unit)
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventChatPopupActionWasClicked) {
        val item = event.item
        if (item is ChatItem) {
            val jniChatItem = item.jniChatItem
            if (chatId == jniChatItem.chatId) {
                if (event.chatPopupAction == ChatPopupActions.FORWARD) {
                    ChatItemsHolder.getInstance().apply {
                        setForwardMode(jniChatItem.chatId)
                        addItem(jniChatItem)
                    }
                    viewModelScope.launch {
                        _shouldShareMessage.emit(Unit)
                    }
                }
            }
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        Log.i(TAG, "EventExtStatusUpdated")

        event.Contacts.firstOrNull()?.let { contactInfo ->
            if (isContactInList(peerId = contactInfo.GetId())) {
                viewModelScope.launch {
                    updateItemInGroupChatList(getUpdatedParticipant(peerId = contactInfo.GetId()))
                    _shouldUpdatePeer.emit(contactInfo.GetId())
                }
            }
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStatusUpdated) {
        Log.i(TAG, "EventStatusUpdated")

        event.Contacts.firstOrNull()?.let { contactInfo ->
            if (isContactInList(peerId = contactInfo.GetId())) {
                viewModelScope.launch {
                    updateItemInGroupChatList(getUpdatedParticipant(peerId = contactInfo.GetId()))
                    _shouldUpdatePeer.emit(contactInfo.GetId())
                }
            }
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMyStatusUpdated) {
        Log.i(TAG, "EventMyStatusUpdated")

        viewModelScope.launch {
            updateItemInGroupChatList(getUpdatedParticipant(peerId = MyProfile.GetContact().GetId()))
            _shouldUpdatePeer.emit(event.Contact.GetId())
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMyExtStatusUpdated) {
        Log.i(TAG, "EventMyExtStatusUpdated")

        viewModelScope.launch {
            updateItemInGroupChatList(getUpdatedParticipant(peerId = MyProfile.GetContact().GetId()))
            _shouldUpdatePeer.emit(event.Contact.GetId())
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantsUpdated) {
        if (event.chatId == chatId) {
            viewModelScope.launch {
                handleUpdateParticipantEvent()
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    // Refreshes participants at most once per TIME_UPDATE; otherwise a single delayed refresh is scheduled
    private fun handleUpdateParticipantEvent() {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            val delta = now - lastUpdateTime

            // Example: with the last refresh 300 ms ago, delta is 300, so the scheduled refresh
            // waits 700 ms.
            if (delta >= TIME_UPDATE) {
                lastUpdateTime = System.currentTimeMillis()
                refreshParticipants()
            } else if (updateParticipantJob == null) {
                updateParticipantJob = launch {
                    delay(TIME_UPDATE - delta)

                    lastUpdateTime = System.currentTimeMillis()
                    refreshParticipants()
                }
                // The outer coroutine waits for the delayed refresh, then clears the job so the
                // next event can schedule another.
                updateParticipantJob?.join()
                updateParticipantJob = null
            }
        }
    }

    /**
     * PAGE_SIZE is used for every page request; TIME_UPDATE is the throttle window in
     * milliseconds.
     */
    companion object {
        private const val ACTION_BUTTON_INDEX = 3
        private const val INVALID_INDEX = -1
        const val PAGE_SIZE = 100
        const val TIME_UPDATE = 1000L
        private val TAG = GroupChatViewModel::class.simpleName

        /**
         * The factory always builds this model from the given arguments and casts it to the
         * requested class without checking it.
         */
        fun provideFactory(application: Application, chatId: String, item: ABPeerItem? = null): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    GroupChatViewModel(application, chatId, item) as T
            }
    }
}
