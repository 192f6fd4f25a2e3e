package com.prilavel.gui.main.chats.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.model.chat.chat_typing.ReceivingChatActionsIndicator
import com.prilavel.gui.model.chat.chat_typing.UserActionsManager
import com.prilavel.gui.model.states.Content
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.MediaForShareHolder
import com.vc.data.MediaForShareObserver
import com.vc.data.PinnedChatsStorage
import com.vc.data.chat.ChatData
import com.vc.data.chat.ChatDataCreator
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.events.chat.EventFavoritesChatCreated
import com.vc.events.chat.EventFoldersOfChatChanged
import com.vc.events.chat.EventOnChatArchived
import com.vc.events.chat.EventOnChatUnarchived
import com.vc.interfaces.PinnedChatsObserver
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.ChatItemsHolder
import com.vc.storages.MentionedChatsObserver
import com.vc.storages.MentionedChatsStorage
import com.vc.storages.MissedCallsObserver
import com.vc.storages.UnreadMissedCallsStorage
import java.util.SortedSet
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ViewModel for the chats list of a single folder (all chats, a user folder or the archive).
 *
 * Adds to BaseChatsViewModel:
 * - Folder filtering (all chats / specific folder / archive)
 * - Favourites chat creation flow
 * - Archive item handling & unpinning
 * - Real-time typing indicators
 * - Missed calls / mentions / media sharing / pinned-chats observers
 * - List scroll state persistence
 */
class ChatsListViewModel(
	val folderId: String,
	session: BaseSelectionSession<ABPeerItem>,
	application: Application
) : BaseChatsViewModel(session, application),
	MissedCallsObserver,
	MentionedChatsObserver,
	MediaForShareObserver,
	PinnedChatsObserver {

	/**
	 * "all_chats_folder_id" marks the list of all chats; any other id is a user folder or the
	 * archive.
	 */
	val isAllChatsFolder: Boolean = folderId == "all_chats_folder_id"

	/** Emits when the archive item is added to the "all chats" list */
	private val _onArchiveAppearedFlow = MutableSharedFlow<Unit>(replay = 1)
	val onArchiveAppearedFlow: SharedFlow<Unit> = _onArchiveAppearedFlow.asSharedFlow()

	/**
	 * An unbuffered channel delivers each created favourites chat id to one collector, and send
	 * waits until it is received.
	 */
	private val _onFavChatCreated = Channel<String>()
	val onFavChatCreated = _onFavChatCreated.receiveAsFlow()

	/** Emits whether `MediaForShareHolder` has data to share (null until first emission) */
	private val _onMediaForShareStateChanged = MutableStateFlow<Boolean?>(null)
	val onMediaForShareStateChanged: StateFlow<Boolean?> = _onMediaForShareStateChanged.asStateFlow()

	private val userActionsManager: UserActionsManager = UserActionsManager(
		object : ReceivingChatActionsIndicator.OnActionChangeListener {
			override fun onActionEnded(conversationId: String) {
				this@ChatsListViewModel.removeAction(conversationId)
			}

			override fun onActionStarted(conversationId: String, drawable: Drawable, actionName: String) {
				this@ChatsListViewModel.addAction(conversationId, actionName, drawable)
			}
		}
	)

	/** Saved list scroll state */
	var scrollState: Parcelable? = null

	/**
	 * fetchChats runs before the observers are attached. Each observer attached here is detached
	 * in onCleared.
	 */
	init {
		fetchChats()

		UnreadMissedCallsStorage.attachObserver(this)
		MentionedChatsStorage.attachObserver(this)
		MediaForShareHolder.getInstance().attachObserver(this)
		PinnedChatsStorage.attachObserver(this)
	}

	/** Whether the archive folder itself is selected */
	val isArchive: Boolean
		get() = folderId == archiveId

	/** Whether chats are being picked to forward messages or share media to */
	val isSharingMode: Boolean
		get() = ChatItemsHolder.getInstance().isForwardMode() || MediaForShareHolder.getInstance().hasDataToShare()

	/** Whether the archive folder contains at least one chat */
	fun archiveExists(): Boolean {
		// Asking for one chat at offset 0 is enough to tell whether the archive is empty.
		val some = JniChatManager.GetInstance().GetSomeChatsFolder(archiveId, 1, 0)
		return some != null && some.isNotEmpty()
	}

	/** Whether the archive exists and the user has pinned it to the top of the list */
	fun archiveExistsAndPinned(): Boolean = archiveExists() && preferences.isArchivePinned()

	val archiveId: String
		get() = JniChatManager.GetInstance().GetArchiveID()

	fun hasArchiveUnreadChats(): Boolean =
		JniChatManager.GetInstance().GetArchiveDescription().UnreadNumber > 0L

	override fun getChatsDataList(limit: Int, offset: Int): List<ChatData>? =
		if (isAllChatsFolder) {
			super.getChatsDataList(limit, offset)
		} else {
			ChatManagerHelper.getFolderChats(folderId, limit, offset)
		}

	// region Archive operations

	/** Unpins the archive and updates the "all chats" list */
	fun unpinArchive() {
		runInDefault {
			preferences.pinArchive(false)
			if (isAllChatsFolder) {
				handleArchiveUpdate()
			}
		}
	}

	fun markArchiveAsRead() {
		JniChatManager.GetInstance().MarkFolderAsRead(archiveId)
	}

	/** Re-evaluates the archive item in the "all chats" list */
	fun forceArchiveUpdate() {
		runInDefault {
			if (isAllChatsFolder) handleArchiveUpdate()
		}
	}

	private fun emitArchiveAppeared() {
		viewModelScope.launch {
			_onArchiveAppearedFlow.emit(Unit)
		}
	}

	/** Adds/removes/refreshes the archive item in the "all chats" list */
	private fun handleArchiveUpdate() {
		// Works on the live set held in uiState: an existing archive item is refreshed in place
		// and only its row is notified, while adding or removing the item builds a new sorted set
		// and posts it as a fresh state.
		val currentSet = (uiState.value as? Content)?.data as SortedSet<ABPeerItem>? ?: return
		val index = currentSet.indexOfFirst { it.itemType == AddressBookItem.ItemType.ARCHIVE }
		val shouldAppear = archiveExistsAndPinned()
		if (index != -1) {
			if (shouldAppear) {
				currentSet.elementAt(index).fillFieldsArchive()
				onChatItemChangeListener?.onChatItemChange(index)
			} else {
				val newSet = currentSet
					.filterNot { it.itemType == AddressBookItem.ItemType.ARCHIVE }
					.toSortedSet()
				updateUiState(newSet)
			}
		} else if (shouldAppear && !isSharingMode) {
			val newSet = (currentSet + ABPeerItem.CREATOR.createArchiveItem()).toSortedSet()
			emitArchiveAppeared()
			updateUiState(newSet)
		}
	}

	/** Handles new chat arrival to the archive — removes it from "all chats", adds to archive folder */
	internal fun handleChatArchived(chatId: String) {
		if (isAllChatsFolder) {
			remove(chatId)
			handleArchiveUpdate()
		} else if (isArchive) {
			ChatManagerHelper.getChatData(chatId)?.let { add(it) }
		}
	}

	/** Handles chat unarchive — updates it in "all chats", or removes it from the archive */
	internal fun handleChatUnarchived(chatId: String) {
		if (isAllChatsFolder) {
			handleChatUpdate(chatId)
			handleArchiveUpdate()
		} else if (isArchive) {
			remove(chatId)
		}
	}

	// endregion

	// region Events

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onEventMainThread(event: EventOnChatArchived) {
		runInDefault {
			handleChatArchived(event.chatId)
		}
		EventBus.getDefault().removeStickyEvent(event)
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onEventMainThread(event: EventOnChatUnarchived) {
		runInDefault {
			handleChatUnarchived(event.chatId)
		}
		EventBus.getDefault().removeStickyEvent(event)
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onEventMainThread(event: EventFoldersOfChatChanged) {
		runInDefault {
			// A folder change that puts the chat into the archive counts as archiving. Any other
			// change counts as unarchiving, and the chat is then added to or dropped from the
			// chosen folder by its new folder list.
			if (archiveId in event.foldersIds) {
				handleChatArchived(event.chatId)
			} else {
				handleChatUnarchived(event.chatId)
				handleChatInFoldersUpdate(event.chatId, event.foldersIds)
			}
		}
		EventBus.getDefault().removeStickyEvent(event)
	}

	/** Handles chat folder changes — adds or removes the chat depending on whether it is in the selected folder */
	internal fun handleChatInFoldersUpdate(chatId: String, folderIds: Array<String>) {
		if (isAllChatsFolder) return
		val currentList = (uiState.value as? Content)?.data as SortedSet<ABPeerItem>? ?: emptySet()
		if (folderId in folderIds) {
			val exists = currentList.any { it.chatData?.chatId == chatId }
			if (!exists) {
				ChatManagerHelper.getChatData(chatId)?.let { add(it) }
			}
		} else {
			remove(chatId)
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onEventMainThread(event: EventFavoritesChatCreated) {
		runInDefault {
			_onFavChatCreated.send(event.ChatId)
		}
		EventBus.getDefault().removeStickyEvent(event)
	}

	// endregion

	// region Typing indicators

	private fun addAction(peerId: String, action: String, indicator: Drawable) {
		val set = (uiState.value as? Content)?.data as SortedSet<ABPeerItem>? ?: return
		val index = set.indexOfChat(peerId)
		if (index != -1) {
			set.elementAt(index).setTypingSubtitle(action, indicator)
			onChatItemChangeListener?.onChatItemChange(index)
		}
	}

	private fun removeAction(peerId: String) {
		val set = (uiState.value as? Content)?.data as SortedSet<ABPeerItem>? ?: return
		val index = set.indexOfChat(peerId)
		if (index != -1) {
			set.elementAt(index).removeTypingSubtitle(peerId)
			onChatItemChangeListener?.onChatItemChange(index)
		}
	}

	// endregion

	// region Update overrides

	override fun handleChatUpdate(chatId: String) {
		// In "all chats", an archived chat is not a row of its own, so a change to it only
		// refreshes the archive item. In a folder view, chats outside this folder are ignored.
		val foldersIds = JniChatManager.GetInstance().GetFoldersForChat(chatId)
		val isArchived = JniChatManager.GetInstance().IsChatArchived(chatId)
		val isInThisFolder = isAllChatsFolder || foldersIds.contains(folderId)

		if (!isInThisFolder) return

		if (isAllChatsFolder && isArchived) {
			handleArchiveUpdate()
		} else {
			super.handleChatUpdate(chatId)
		}
	}

	/**
	 * In "all chats", unread changes for an archived chat are shown on the archive item instead of
	 * a chat row.
	 */
	override fun handleUnreadCount(chatId: String, unreadCount: Int) {
		if (isAllChatsFolder && JniChatManager.GetInstance().IsChatArchived(chatId)) {
			handleArchiveUpdate()
		} else {
			super.handleUnreadCount(chatId, unreadCount)
		}
	}

	// endregion

	// region Observers

	override fun onMediaForShareStateChanged(hasData: Boolean) {
		viewModelScope.launch {
			_onMediaForShareStateChanged.emit(hasData)
		}
	}

	override fun onMentionStateChanged(chatId: String) {
		val set = (uiState.value as? Content)?.data as SortedSet<ABPeerItem>? ?: return
		// A chat can be listed either as a contact row or a chat row, so the contact index is
		// tried first and the chat index is used if none is found.
		val index = set.indexOfContact(chatId).takeIf { it >= 0 } ?: set.indexOfChat(chatId)
		if (index >= 0) onChatItemChangeListener?.onChatItemChange(index)
	}

	override fun onMissedCallUpdated(chatId: String, missedCalls: Int) {
		runInDefault {
			val set = (uiState.value as? Content)?.data as SortedSet<ABPeerItem>? ?: return@runInDefault
			val index = set.indexOfContact(chatId).takeIf { it >= 0 } ?: set.indexOfChat(chatId)
			if (index >= 0) {
				set.elementAt(index).setMissedCalls()
				onChatItemChangeListener?.onChatItemChange(index)
			}
		}
	}

	override fun onMissedCallsDeleted() {}

	override fun onPinnedChatsUpdated(pins: Array<String>, prevPins: Array<String>) {
		runInDefault {
			// Pinning, unpinning or reordering changes the pin list, so this check catches all.
			// If the list stays the same, nothing is done.
			if (!pins.contentEquals(prevPins)) {
				updateChats()
				// The chats that changed are the ones in only one of the two lists, and the rows
				// of each are notified after the reload.
				val pinnedChats = pins.filterNot { item -> prevPins.toSet().contains(item) }
				val unpinnedChats = prevPins.filterNot { item -> pins.contains(item) }
				val updatedChatsIds = unpinnedChats + pinnedChats
				// This cast assumes uiState holds Content after updateChats.
				val list = ((uiState.value as Content).data as Iterable<ABPeerItem>).toList()

				updatedChatsIds.forEach {
					val index = list.indexOfChat(it)
					if (index != -1) onChatItemChangeListener?.onChatItemChange(index)
				}
			}
		}
	}


	/**
	 * Skips the update when chats is null, when the new chat API returns an empty first page, or
	 * when the list is empty and the empty state is not yet final, so an empty result never
	 * replaces the current list too early.
	 */
	override fun postChats(chats: Collection<ChatData>?, isFirstLoad: Boolean) {
		if (chats == null ||
			ChatManagerHelper.isNewChatApi() && chats.isEmpty() && isFirstLoad ||
			(chats.isEmpty() && !isChatListEmptyStateFinal())
		) return

		// A first load merges the new items with whatever Content already holds; later loads build
		// the list from the given chats alone.
		val loadedChats = if (isFirstLoad) {
			(uiState.value as? Content)?.data as SortedSet<ABPeerItem>?
				?: emptySet()
		} else {
			emptyList()
		}

		// Drops empty favourites chats, and in sharing mode keeps only chats the user can write
		// to; a chat that is not P2P is checked as a group.
		val newChatList =
			chats
				.filterNot { it.isFavouriteChatAndEmpty() }
				.filter { chat ->
					!isSharingMode || ChatManagerHelper.canWriteToChat(
						chat.chatId,
						!chat.isP2P()
					)
				}.map { ABPeerItem.CREATOR.createAbPeerItem(folderId, it) }

		val initialList = if (isAllChatsFolder) {
			if (archiveExistsAndPinned() && !isSharingMode) {
				listOf(ABPeerItem.CREATOR.createArchiveItem()) + (newChatList + loadedChats)
			} else {
				(newChatList + loadedChats)
			}
		} else {
			(newChatList + loadedChats)
		}

		//Reorder favourite chat node
		val finalSet = initialList.toSortedSet()
		if (finalSet.isNotEmpty()) {
			reorderFavouriteChatIfNeed(finalSet)
		}

		updateUiState(finalSet)
	}

	/** In sharing mode on the "all chats" list, adds the favourites chat when the first item isn't it.
	 * If the favourites chat isn't created yet, a pseudo favourites chat is added instead */
	private fun reorderFavouriteChatIfNeed(finalSet: SortedSet<ABPeerItem>) {
		val isFavouriteChatCreated =
			ChatManagerHelper.isFavouriteChatCreated()
		val isAllChatsFolder = folderId == "all_chats_folder_id"

		if (isSharingMode && isAllChatsFolder) {

			// Only runs when the set is non-empty. The favourites chat is added only when the
			// first item is a chat that is not favourites; if the first item has no chat data,
			// nothing is added.
			val firstItem = finalSet.first()
			val firstItemChat = firstItem?.chatData
			val isFirstItemNotFavouriteChat = firstItemChat?.isFavouritesChat == false
			val favChatData =
				if (firstItem != null && isFirstItemNotFavouriteChat) {
					if (isFavouriteChatCreated) {
						ChatManagerHelper.getChatData(
							JniChatManager.GetInstance().GenerateFavoritesChatId(
								MyProfile.getMyId()
							)
						)
					} else {
						ChatDataCreator().createPseudoFavouriteChat()
					}

				} else {
					null
				}

			if (favChatData != null) {
				finalSet.add(ABPeerItem.CREATOR.createAbPeerItem(favChatData))
			}
		}
	}

	// endregion

	// region Lifecycle

	override fun onCleared() {
		// The observers are static storages, so detaching them stops them from holding this
		// ViewModel after it is cleared.
		super.onCleared()
		userActionsManager.clearAll()
		userActionsManager.unregister()
		MentionedChatsStorage.detachObserver(this)
		MediaForShareHolder.getInstance().detachObserver(this)
		PinnedChatsStorage.detachObserver(this)
		UnreadMissedCallsStorage.detachObserver(this)
	}

	// endregion

	companion object {
		const val PREFIX = "chat_list_"


		/**
		 * Builds a ChatsListViewModel bound to one folder id; any other ViewModel class throws
		 * IllegalArgumentException.
		 */
		fun provideFactory(
			folderId: String,
			session: BaseSelectionSession<ABPeerItem>,
			application: Application
		): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
			@Suppress("UNCHECKED_CAST")
			override fun <T : ViewModel> create(modelClass: Class<T>): T {
				return when {
					modelClass.isAssignableFrom(ChatsListViewModel::class.java) -> {
						ChatsListViewModel(folderId, session, application) as T
					}

					else -> throw IllegalArgumentException("Unknown ViewModel class")
				}
			}
		}
	}
}
