/*
 * Shows address book entries such as contacts, phone numbers, chats, calls, groups, titles and
 * search results in a RecyclerView through a ListAdapter diffed by ItemDiffCallback.
 * getItemViewType returns each item's itemType value, onCreateViewHolder turns that value into a
 * layout through getLayoutByType, and onBindViewHolder picks a per-type binder by the class of the
 * inflated binding. Each binder fills the binding and installs click listeners that mostly call
 * the nullable callback properties set by the host; calls, adding contacts and the favourites chat
 * are handled here. What a tap does depends on isMultiselectOn, isSearchMode and the
 * ChatItemsHolder and MediaForShareHolder singletons. Forwarding into a favourites chat that does
 * not exist yet requests its creation and sets a flag, and the host must then pass the new chat id
 * to onFavChatCreated.
 */
package com.prilavel.gui.logic.adapters.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.editing.model.EditingDestination
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.media.R
import com.prilavel.utills.selection.manager.SelectionManager
import com.prilavel.videochat.databinding.ArchiveListItemBinding
import com.prilavel.videochat.databinding.CallListItemBinding
import com.prilavel.videochat.databinding.ChatInfoItemBinding
import com.prilavel.videochat.databinding.ChatListItemBinding
import com.prilavel.videochat.databinding.ContactListItemBinding
import com.prilavel.videochat.databinding.GroupListItemBinding
import com.prilavel.videochat.databinding.ItemRemovableBinding
import com.prilavel.videochat.databinding.PhoneListItemBinding
import com.prilavel.videochat.databinding.SearchDirectoryBtnBinding
import com.prilavel.videochat.databinding.SearchPlaceholderItemBinding
import com.prilavel.videochat.databinding.TitleListItemBinding
import com.vc.data.MediaForShareHolder
import com.vc.data.chat.ChatData
import com.vc.data.chat.ChatIntentData
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABGuiItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABPhoneItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.events.chat.EventMsgForwardedToFav
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.ChatItemsHolder
import com.vc.model.PreferredCallType
import com.vc.utils.DrawableHelper
import com.vc.utils.chat.MessageSender
import com.vc.utils.network.HttpUtils
import com.vc.utils.search.SearchResultsManager
import java.util.Objects
import org.greenrobot.eventbus.EventBus

class ItemsListAdapter
    : ListAdapter<AddressBookItem, ItemViewHolder>(ItemDiffCallback()),
    ThemeChangeListener {

    var onItemClickListener: ((ABPeerItem) -> Unit)? = null
    var onMultiSelectClickListener: ((AddressBookItem) -> Unit)? = null
    var onOpenChatClickListener: ((ChatIntentData) -> Unit)? = null
    var onGroupItemClickListener: ((ABGroupItem) -> Unit)? = null
    var onItemLongClickListener: ((View, ABPeerItem) -> Unit)? = null
    var onShowPopupClickListener: ((PopupType, View, ABPeerItem) -> Unit)? = null
    var onShowProfileClickListener: ((ABPeerItem) -> Unit)? = null
    var onEditGroupCallback: ((EditingDestination) -> Unit)? = null
    var onCreateConferenceCallback: ((CreationDestination.Conference) -> Unit)? = null
    var onRemoveClickListener: ((ABPeerItem) -> Unit)? = null
    var onCallClickListener: ((ABPhoneItem) -> Unit)? = null
    var onClearRecentClickListener: (() -> Unit)? = null
    var onOpenArchiveClickListener: (() -> Unit)? = null
    var onOpenUrl: ((String, Int) -> Unit)? = null
    var onPopBackStack: (() -> Unit)? = null
    // Click handlers read this flag when the click happens, so a change affects existing rows at
    // once. Some bind-time choices, such as whether group long-click is installed, still use the
    // value seen at the last bind.
    var isMultiselectOn = false
    var isSearchMode = false

    // Set just before CreateFavoritesChat is requested, either to true by openChat or to
    // isSharingMode() by chatItemClickAction. It tells onFavChatCreated whether the new chat
    // should receive the pending content.
    var isNeedToForwardInFavChatAfterCreating = false

    // The host is expected to call this with the id of the created favourites chat. The flag is
    // reset after forwarding so that a later creation notice does not send the same content a
    // second time.
    val onFavChatCreated = { chatId: String ->
        if (isNeedToForwardInFavChatAfterCreating) {
            forwardToFavChat(chatId)
            isNeedToForwardInFavChatAfterCreating = false
        }
    }

    // Sends pending content with this priority: shared files first, then shared plain text, and
    // only when neither exists the messages selected in ChatItemsHolder. Either way it then pops
    // the back stack and posts EventMsgForwardedToFav on the default EventBus.
    private fun forwardToFavChat(chatId: String) {
        val hasFilesToShare = MediaForShareHolder.getInstance().hasFilesToShare()
        val hasTextToShare = MediaForShareHolder.getInstance().hasTextToShare()
        if (hasFilesToShare) {
            MessageSender.sendEntries(chatId)
        } else if (hasTextToShare) {
            MessageSender.sendTxtMessage(
                chatId,
                MediaForShareHolder.getInstance().plainText,
                !ChatManagerHelper.isP2PChat(chatId)
            )
            MediaForShareHolder.getInstance().clear()
        } else {
            val messIds = ChatItemsHolder.getInstance().selectedItems
            MessageSender.sendForwardMessages(
                chatId,
                messIds,
                "",
                ""
            )
            ChatItemsHolder.getInstance().clear()
        }
        onPopBackStack?.invoke()
        EventBus.getDefault().post(EventMsgForwardedToFav())
    }

    // True while ChatItemsHolder is in forward mode or MediaForShareHolder holds anything to
    // share. In either case a chat tap becomes a forwarding target rather than plain navigation.
    private fun isSharingMode() = ChatItemsHolder.getInstance().isForwardMode
            || MediaForShareHolder.getInstance().hasDataToShare()

    // The null check on chatId matters because openChat unwraps chatId with !! whenever this
    // returns true.
    private fun needForwardToFavouriteChat(chatData: ChatData): Boolean =
        chatData.chatId != null && chatData.isFavouritesChat && isSharingMode()

    // The int returned here is the viewType that getLayoutByType maps back to a layout.
    override fun getItemViewType(position: Int): Int = getItem(position).itemType.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val listItemBinding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            getLayoutByType(viewType),
            parent, false
        )
        // requireNonNull throws a NullPointerException if DataBindingUtil returns null for the
        // layout instead of handing a null binding to the holder.
        return ItemViewHolder(Objects.requireNonNull(listItemBinding))
    }

    // The branch is chosen by the binding class, not by item type. CALL and CONFERENCE_MULTI share
    // call_list_item, so both reach onCallListBindViewHolder. A binding with no branch, such as
    // the one for the LOADING layout, is left as it was inflated.
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val addressBookItem = getItem(position)
        when (val itemBinding = holder.binding) {
            is ContactListItemBinding -> onContactListBindViewHolder(
                itemBinding,
                addressBookItem
            )
            is PhoneListItemBinding -> onPhoneListBindViewHolder(
                itemBinding,
                addressBookItem
            )
            is ChatListItemBinding -> onChatListBindViewHolder(
                itemBinding,
                addressBookItem,
                holder
            )
            is ArchiveListItemBinding -> onArchiveBindViewHolder(
                itemBinding,
                addressBookItem
            )
            is CallListItemBinding -> onCallListBindViewHolder(
                itemBinding,
                addressBookItem
            )
            is ChatInfoItemBinding -> onChatInfoBindViewHolder(
                itemBinding,
                addressBookItem
            )
            is ItemRemovableBinding -> onRemovableBindViewHolder(
                itemBinding,
                addressBookItem
            )
            is GroupListItemBinding -> onGroupListBindViewHolder(
                itemBinding,
                addressBookItem,
                holder
            )
            is SearchPlaceholderItemBinding -> onSearchPlaceholderBindViewHolder(
                itemBinding,
                addressBookItem
            )
            is SearchDirectoryBtnBinding -> onSearchDirectoryBtnBindViewHolder(
                itemBinding,
                addressBookItem
            )
            is TitleListItemBinding -> onTitleListBindViewHolder(
                itemBinding,
                addressBookItem
            )
            else -> {}
        }
    }

    private fun onArchiveBindViewHolder(
        itemBinding: ArchiveListItemBinding,
        addressBookItem: AddressBookItem
    ) {
        // The cast assumes archive rows always carry an ABPeerItem and throws ClassCastException
        // otherwise. Short clicks ignore the item and only ask the host to open the archive.
        itemBinding.archive = (addressBookItem as ABPeerItem)
        itemBinding.root.setOnClickListener { onOpenArchiveClickListener?.invoke() }
        itemBinding.root.setOnLongClickListener {
            onItemLongClickListener?.invoke(itemBinding.root, addressBookItem)
            true
        }
    }

    // Opens the chat outside multiselect and toggles the item inside it, checking the flag at
    // click time.
    private fun onAvatarClickListener(item: ABPeerItem) = View.OnClickListener {
        if (!isMultiselectOn) openChat(item)
        else onMultiSelectClickListener?.invoke(item)
    }

    private fun onCallListBindViewHolder(
        itemBinding: CallListItemBinding,
        addressBookItem: AddressBookItem?
    ) {
        val item: ABPeerItem = addressBookItem as ABPeerItem
        itemBinding.callItem = item

        // Only CALL items get the long-press popup. CONFERENCE_MULTI items use the same layout but
        // get only the short-click listener.
        if (item.itemType == AddressBookItem.ItemType.CALL) {
            itemBinding.btnCall.setOnLongClickListener {
                // The popup appears when the item can be invited into the current call or when no
                // call is in progress. Otherwise the long press is consumed and nothing happens.
                if (ConferenceInvitationHandler.canInviteToCall(item)
                    || !ConferenceInvitationHandler.isCallNow()
                ) {
                    onShowPopupClickListener?.invoke(
                        PopupType.CALL_BUTTON, itemBinding.btnCall, addressBookItem
                    )
                }
                true
            }
        }
        itemBinding.root.setOnClickListener { onShowProfileClickListener?.invoke(addressBookItem) }
        itemBinding.btnCall.setOnClickListener(getCallListener(itemBinding.btnCall, item))
    }

    private fun onChatInfoBindViewHolder(
        itemBinding: ChatInfoItemBinding,
        addressBookItem: AddressBookItem
    ) {
        (addressBookItem as? ABPeerItem)?.apply {
            // Rows whose peer has no contactInfo return before anything is bound, so they keep
            // whatever the recycled holder showed last.
            val peerContact = contactInfo ?: return
            itemBinding.peerItem = this
            // The member row for the signed-in user hides the more button and gets no click
            // listeners.
            val isMyContact =
                peerContact.GetId() == MyProfile.GetContact().GetId()
            itemBinding.btnMore.visibility = if (isMyContact) View.GONE else View.VISIBLE
            if (!isMyContact) {
                itemBinding.btnMore.setOnClickListener {
                    PopupFactory.show(
                        PopupType.CHAT_INFO_PEER_MORE, itemBinding.btnMore, this
                    ) { onShowProfileClickListener?.invoke(this) }
                }
                itemBinding.root.setOnClickListener {
                    onShowProfileClickListener?.invoke(
                        this
                    )
                }
            }
        }
    }

    private fun onChatListBindViewHolder(
        itemBinding: ChatListItemBinding,
        addressBookItem: AddressBookItem?,
        holder: ItemViewHolder
    ) {
        val item: ABPeerItem = addressBookItem as ABPeerItem
        itemBinding.chatItem = item

        // Holders are recycled, so all four listeners are cleared before rebinding. Without this,
        // an early return below would leave the previous item's handlers active on this row.
        itemBinding.root.setOnClickListener(null)
        itemBinding.root.setOnLongClickListener(null)

        itemBinding.ivAvatar.setOnClickListener(null)
        itemBinding.ivAvatar.setOnLongClickListener(null)

        // In sharing mode a tap opens the chat
        itemBinding.root.setOnClickListener {
            // This is all a row gets when it returns early because it was already selected: the
            // tap works only in sharing mode.
            if (isSharingMode()) {
                openChat(item)
            }
        }

        if (item.wasSelected) return

        // Rows marked beDeleted send a plain tap to onItemClickListener and get no long-press or
        // avatar handling.
        if (item.beDeleted) {
            itemBinding.root.setOnClickListener { onItemClickListener?.invoke(item) }
            return
        }

        // Long-press is installed unless the holder is in forward mode with no share data. For
        // example, forwarding messages (forward mode true, nothing to share) leaves the row
        // without a long-press menu.
        if (!ChatItemsHolder.getInstance().isForwardMode || MediaForShareHolder.getInstance()
                .hasDataToShare()
        ) {
            itemBinding.root.setOnLongClickListener {
                onItemLongClickListener?.invoke(holder.itemView, addressBookItem)
                true
            }
        }

        itemBinding.ivAvatar.setOnLongClickListener {
            // Avatar long-press starts or extends multiselect only in normal mode outside search.
            // It always consumes the event.
            if (ChatItemsHolder.getInstance().isNormalMode && !isSearchMode) {
                onMultiSelectClickListener?.invoke(addressBookItem)
            }
            true
        }

        itemBinding.ivAvatar.setOnClickListener {
            chatItemClickAction(itemBinding, item)
        }

        // This replaces the sharing-only tap set above, so non-selected, non-deleted rows share
        // one click path with the avatar.
        itemBinding.root.setOnClickListener {
            chatItemClickAction(itemBinding, item)
        }
    }

    // Outside multiselect, a favourites chat that has not been created yet is not opened. Instead
    // the row's progress bar is tinted with icon_color and shown, the flag records whether the
    // share should follow, and creation is requested. Completion then arrives through
    // onFavChatCreated. A chat whose id equals the user's own id is never opened from here.
    private fun chatItemClickAction(itemBinding: ChatListItemBinding, item: ABPeerItem) {
        if (isMultiselectOn) {
            onMultiSelectClickListener?.invoke(item)
        } else {
            if (item.chatData?.isFavouritesChat == true
                && !ChatManagerHelper.isFavouriteChatCreated()
            ) {
                itemBinding.progressBar.indeterminateDrawable =
                    DrawableHelper.getColoredDrawable(
                        itemBinding.progressBar.indeterminateDrawable, R.attr.icon_color
                    )
                itemBinding.progressBar.visibility = View.VISIBLE
                isNeedToForwardInFavChatAfterCreating = isSharingMode()
                JniChatManager.GetInstance().CreateFavoritesChat()
            } else if (item.chatData?.chatId != MyProfile.getMyId()) {
                openChat(item)
            }
        }
    }


    private fun onContactListBindViewHolder(
        itemBinding: ContactListItemBinding,
        addressBookItem: AddressBookItem?
    ) {
        val item: ABPeerItem = addressBookItem as ABPeerItem
        itemBinding.contactItem = item

        // For deleted contacts, both tap and long-press go to onItemClickListener and the usual
        // profile and selection handling is skipped.
        if (item.beDeleted) {
            itemBinding.root.setOnClickListener { onItemClickListener?.invoke(addressBookItem) }
            itemBinding.root.setOnLongClickListener {
                onItemClickListener?.invoke(addressBookItem)
                true
            }
            return
        }

        // Already selected contacts ignore taps. Otherwise multiselect toggles the contact, search
        // combined with sharing opens a chat to forward into, and any other case shows the
        // profile.
        itemBinding.root.setOnClickListener {
            if (!item.wasSelected) {
                if (!isMultiselectOn) {
                    if (isSearchMode && isSharingMode()) openChat(item)
                    else onShowProfileClickListener?.invoke(addressBookItem)
                } else onMultiSelectClickListener?.invoke(addressBookItem)
            }
        }
        // Long-press shows the CONTACTS popup anchored to the row, or toggles selection in
        // multiselect. It consumes the event even when nothing happens.
        itemBinding.root.setOnLongClickListener {
            if (!item.wasSelected)
                if (!isMultiselectOn)
                    onShowPopupClickListener?.invoke(
                        PopupType.CONTACTS, itemBinding.root, addressBookItem
                    )
                else
                    onMultiSelectClickListener?.invoke(addressBookItem)
            true
        }
        (if (!isSearchMode) itemBinding.ivAvatar else null)?.apply {
            setOnClickListener {
                if (!item.wasSelected) {
                    if (isMultiselectOn) onMultiSelectClickListener?.invoke(addressBookItem)
                    else onShowProfileClickListener?.invoke(addressBookItem)
                }
            }
            setOnLongClickListener {
                if (!item.wasSelected) onMultiSelectClickListener?.invoke(addressBookItem)
                true
            }
        }
    }

    private fun onGroupListBindViewHolder(
        itemBinding: GroupListItemBinding,
        addressBookItem: AddressBookItem,
        holder: ItemViewHolder
    ) {
        itemBinding.groupItem = addressBookItem as ABGroupItem

        // In search results a group has no long-press. Elsewhere, long-press opens the GROUP popup
        // with the edit and conference-creation callbacks, or toggles selection in multiselect.
        if (!isSearchMode) {
            itemBinding.root.setOnLongClickListener {
                if (!isMultiselectOn) {
                    PopupFactory.show(
                        PopupType.GROUP, holder.itemView, addressBookItem,
                        onEditGroupCallback,
                        onCreateConferenceCallback
                    )
                } else onMultiSelectClickListener?.invoke(addressBookItem)
                true
            }
        }
        itemBinding.root.setOnClickListener { onGroupItemClickListener?.invoke(addressBookItem) }

        // The checkbox toggles selection whatever the multiselect flag is.
        itemBinding.checkbox.setOnClickListener { onMultiSelectClickListener?.invoke(addressBookItem) }
    }

    private fun onPhoneListBindViewHolder(
        itemBinding: PhoneListItemBinding, addressBookItem: AddressBookItem
    ) {
        itemBinding.phoneItem = addressBookItem as ABPhoneItem

        itemBinding.btnCall.setOnClickListener { onCallClickListener?.invoke(addressBookItem) }
    }

    private fun onRemovableBindViewHolder(
        itemBinding: ItemRemovableBinding, addressBookItem: AddressBookItem
    ) {
        (addressBookItem as? ABPeerItem)?.apply {
            itemBinding.peerItem = this
            // If contactInfo is null, the left side is null, so the row normally counts as someone
            // else and shows the remove button.
            val isMyContact =
                contactInfo?.GetId() == MyProfile.GetContact().GetId()
            itemBinding.btnRemove.visibility = if (isMyContact) View.GONE else View.VISIBLE
            if (!isMyContact) {
                itemBinding.btnRemove.setOnClickListener { onRemoveClickListener?.invoke(this) }
                itemBinding.root.setOnClickListener { onShowProfileClickListener?.invoke(this) }
            }
        }
    }

    private fun onTitleListBindViewHolder(
        itemBinding: TitleListItemBinding,
        addressBookItem: AddressBookItem
    ) {
        val item: ABTitleItem = addressBookItem as ABTitleItem
        itemBinding.titleItem = item

        // Only the RECENT_CHATS title shows the clear button. The listener is set on every title,
        // but hidden buttons cannot be tapped.
        itemBinding.btnClear.visibility =
            if (item.titleType === ABTitleItem.TitleType.RECENT_CHATS) View.VISIBLE else View.GONE
        itemBinding.btnClear.setOnClickListener { onClearRecentClickListener?.invoke() }
    }

    // Clears all selections first, then takes one of three paths. An item with chat data either
    // forwards into the favourites chat (creating it first if needed) or opens that chat. An item
    // with no chat data opens a new chat keyed by peer id, with an empty chat id and P2P set to
    // true.
    private fun openChat(item: ABPeerItem) {
        SelectionManager.clearAll()
        if (item.chatData != null) {
            val chatId = item.chatData?.chatId
            if (needForwardToFavouriteChat(item.chatData!!)) {
                if (ChatManagerHelper.isFavouriteChatCreated()) forwardToFavChat(chatId!!)
                else {
                    isNeedToForwardInFavChatAfterCreating = true
                    JniChatManager.GetInstance().CreateFavoritesChat()
                }
            } else onOpenChatClickListener?.invoke(
                ChatIntentData(
                    chatId, item.chatData!!.isP2P, item.peerId
                )
            )
        } else {
            val peerId =
                if (item.itemType == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) item.itemId
                else item.peerId
            onOpenChatClickListener?.invoke(
                ChatIntentData("", true, peerId)
            )
        }
    }

    private fun onSearchPlaceholderBindViewHolder(
        itemBinding: SearchPlaceholderItemBinding,
        item: AddressBookItem
    ) {
        val phItem = item as ABPeerItem
        itemBinding.searchPlaceholderItem = phItem

        // The add button hides itself right after the request, without waiting for any result from
        // ContactActions.
        itemBinding.btnAdd.setOnClickListener {
            ContactActions.addToAddressBook(phItem.itemId)
            itemBinding.btnAdd.visibility = View.GONE
        }
        itemBinding.btnCall.setOnClickListener(getCallListener(itemBinding.btnCall, phItem))
        itemBinding.btnChat.setOnClickListener {
            openChat(phItem)
        }

        // Results whose itemId contains "http" are links rather than peers, so the chat button is
        // hidden and getCallListener opens the URL instead.
        itemBinding.btnChat.visibility =
            if (phItem.itemId.contains("http")) View.GONE else View.VISIBLE
    }

    private fun onSearchDirectoryBtnBindViewHolder(
        itemBinding: SearchDirectoryBtnBinding, item: AddressBookItem
    ) {
        val guiItem = item as ABGuiItem
        // The directory URL is built from the query at click time and passed to the host along
        // with a string resource id.
        itemBinding.searchDirectoryBtnLayout.setOnClickListener {
            val directorySearchUrl = SearchResultsManager.getDirectorySearchUrl(guiItem.searchQuery)
            onOpenUrl?.invoke(
                directorySearchUrl,
                R.string.main_menu_directory_item
            )
        }
    }

    // The listener is chosen once, at bind time, from three cases. A link itemId opens the URL
    // through HttpUtils. In always-ask mode a non-conference item shows the CALL_BUTTON popup
    // under the same rule as the long-press. Anything else calls directly, but only when the FSM
    // real state is normal; otherwise an offline toast is shown. For example, a conference item in
    // always-ask mode skips the popup and takes the direct-call path.
    private fun getCallListener(callBtn: View, callItem: ABPeerItem): View.OnClickListener =
        if (callItem.itemId.contains("http")) View.OnClickListener {
            HttpUtils.executePropertyUrl(callItem.itemId)
        } else if (PreferredCallType().isAlwaysAskMode && !callItem.isConference()) View.OnClickListener {
            if (ConferenceInvitationHandler.canInviteToCall(callItem)
                || !ConferenceInvitationHandler.isCallNow()
            ) {
                onShowPopupClickListener?.invoke(
                    PopupType.CALL_BUTTON, callBtn, callItem
                )
            }
        } else View.OnClickListener {
            if (FSM.GetRealState() === FSM.State.normal) {
                ConferenceInvitationHandler.onBtnCallClicked(callItem, callBtn.context)
            } else AlertGenerator.showToast(R.string.offline_call_toast)
        }

    // This is the inverse of getItemViewType. Two item types share call_list_item, so one layout
    // can serve several types.
    private fun getLayoutByType(type: Int): Int {
        return when (type) {
            AddressBookItem.ItemType.CONTACT.value -> com.prilavel.videochat.R.layout.contact_list_item
            AddressBookItem.ItemType.PHONE.value -> com.prilavel.videochat.R.layout.phone_list_item
            AddressBookItem.ItemType.CHAT.value -> com.prilavel.videochat.R.layout.chat_list_item
            AddressBookItem.ItemType.ARCHIVE.value -> com.prilavel.videochat.R.layout.archive_list_item
            AddressBookItem.ItemType.CALL.value -> com.prilavel.videochat.R.layout.call_list_item
            AddressBookItem.ItemType.CONFERENCE_MULTI.value -> com.prilavel.videochat.R.layout.call_list_item
            AddressBookItem.ItemType.GROUP_CHAT_MEMBER.value -> com.prilavel.videochat.R.layout.chat_info_item
            AddressBookItem.ItemType.REMOVABLE_MEMBER.value -> com.prilavel.videochat.R.layout.item_removable
            AddressBookItem.ItemType.GROUP.value -> com.prilavel.videochat.R.layout.group_list_item
            AddressBookItem.ItemType.SEARCH_PLACEHOLDER.value -> com.prilavel.videochat.R.layout.search_placeholder_item
            AddressBookItem.ItemType.AB_TITLE.value -> com.prilavel.videochat.R.layout.title_list_item
            AddressBookItem.ItemType.SEARCH_DIRECTORY.value -> com.prilavel.videochat.R.layout.search_directory_btn
            AddressBookItem.ItemType.LOADING.value -> com.prilavel.videochat.R.layout.loader_list_item
            else -> {
                // check(false) always throws IllegalStateException for an unmapped type. The 0
                // after it only gives the when branch its Int type and is never returned.
                check(false) { "Unknown view type: $type" }
                0
            }
        }
    }
}
