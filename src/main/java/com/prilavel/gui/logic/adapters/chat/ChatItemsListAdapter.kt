/*
 * RecyclerView adapter for the chat list, built on ListAdapter with ChatDiffCallBack, that creates
 * holders through ChatViewHolderFactory and binds ChatItems. A full bind unbinds the holder, sets
 * the new item, then applies adapter-wide state set by the screen: text selection, multi-select
 * ids, the pinned view state, the item found on focus and pending animations. A partial bind takes
 * an ItemChanges payload and calls only the matching holder bind methods. Lookups by message id
 * scan currentList and treat a file group as matching any id it contains.
 */
package com.prilavel.gui.logic.adapters.chat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.chat.TextSelectionData
import com.prilavel.gui.chat.list_views.ChatItemViewHolder
import com.prilavel.gui.chat.list_views.ChatViewHolder
import com.prilavel.gui.chat.list_views.ChatViewHolderFactory
import com.prilavel.gui.chat.list_views.ChatViewHolderGroupFiles
import com.prilavel.gui.chat.list_views.FileClickListener
import com.prilavel.gui.chat.list_views.ItemClickListener
import com.prilavel.gui.chat.list_views.SelectableTextHolder
import com.prilavel.gui.chat.list_views.SelectedView
import com.prilavel.gui.chat.list_views.TextViewTextSelection
import com.prilavel.gui.chat.list_views.UnBindingViewHolder
import com.prilavel.gui.logic.adapters.ChatDiffCallBack
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.gui.model.chat.listitems.ChatItemFilesGroup
import com.vc.gui.fragments.ViewState
import androidx.annotation.Keep

private const val TAG = "ChatItemsListAdapter"

open class ChatItemsListAdapter internal constructor(
    private val itemClickListener: ItemClickListener,
    private val replyClickListener: ChatItemViewHolder.ReplyClickListener?,
    private val keyListener: View.OnKeyListener?,
    private var fileClickListener: FileClickListener?,
    private val onBindViewHolderListener: OnBindViewHolderListener?,
) : ListAdapter<ChatItem, ChatViewHolder>(ChatDiffCallBack()) {

    private val viewHolderFactory =
        ChatViewHolderFactory(itemClickListener, replyClickListener, fileClickListener)

    /**
     * Holders showing any other message get their text selection torn down in updateTextSelection.
     */
    private var textSelection: TextSelectionData? = null
    private var isSelectedState: Boolean = false
    /**
     * Ids whose holder should play its animation on the next full bind; each id is consumed once.
     */
    private val animIdHS: HashSet<String> = HashSet()
    /**
     * Ids picked in multi-select mode; a non-empty set is what turns selection mode on.
     */
    private var selectedIds: MutableSet<String> = mutableSetOf()
    private var foundItemIdOnFocus: String = ""
    private var viewState: ViewState = ViewState.Base

    override fun getItemViewType(position: Int): Int {
        // The view type follows the item's type, so the factory builds the matching holder class.
        return ChatViewHolderFactory.getViewTypeId(currentList[position].type)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload, the base class routes the call to the two-argument onBindViewHolder for
        // a full rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        holder.setChatItem(currentList[position])
        // Only the first payload is used, and getNext empties it as the loop below runs.
        val changes: ItemChanges = payloads.first() as ItemChanges

        if (holder is ChatItemViewHolder) {
            // Each value is removed as it is handled, so the loop ends once the set is empty; MODE
            // and REPLY_TEXT both rebind mode and time text.
            while (changes.hasChanges()) {
                when (changes.getNext()) {
                    ItemChanges.Companion.Value.READ_STATUS -> holder.bindReadStatus()
                    ItemChanges.Companion.Value.TAIL_VISIBLE -> holder.setTail()
                    ItemChanges.Companion.Value.AVATAR_VISIBLE -> holder.setAvatar()
                    ItemChanges.Companion.Value.AVATAR -> holder.setAvatar()
                    ItemChanges.Companion.Value.TEXT -> holder.bindText()
                    ItemChanges.Companion.Value.MODE -> {
                        holder.bindItemMode()
                        holder.bindTimeText()
                    }

                    ItemChanges.Companion.Value.FILES -> {
                        if (holder is ChatViewHolderGroupFiles) {
                            holder.bindFileViews()
                        }
                    }

                    ItemChanges.Companion.Value.REPLY_TEXT -> {
                        holder.bindItemMode()
                        holder.bindTimeText()
                    }

                    ItemChanges.Companion.Value.PINNED -> {
                        holder.bindPinnedStatus()
                    }
                }
            }
            return
        }
        // Holders that are not ChatItemViewHolder fall back to a full bindViews for any payload.
        holder.bindViews()
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val item = currentList[position]
        // A recycled holder still holding an item is unbound first, and the listener hears of it
        // before the new item is set.
        if (holder.getJniChatItem() != null && holder is UnBindingViewHolder) {
            holder.unBind()
        }
        onBindViewHolderListener?.onViewHolderUnBind(holder)
        val itemId = item.id
        holder.setChatItem(item)
        holder.bindViews()
        updateTextSelection(holder, itemId)
        updateSelected(holder, item)
        holder.setPinButtonVisible(viewState == ViewState.SHOW_PINNED)
        holder.setupBackground()


        // The found item always gets the selected background; others are reset only when the
        // holder is not selected, so a selection highlight stays.
        if (itemId == foundItemIdOnFocus)
            holder.setupSelectedBackground(true)
        else {
            if (!holder.isSelected) {
                holder.setupSelectedBackground(false)
            }
        }

        if (holder is ChatItemViewHolder) {
            // An id in animIdHS animates once and is removed; otherwise any running animation is
            // cancelled, since holders are reused for other items.
            if (animIdHS.contains(itemId)) {
                holder.startAnim()
                animIdHS.remove(itemId)
            } else holder.cancelAnim()
        }

        // A file group reports its groupId; a single message reports its own id because its
        // groupId is empty.
        onBindViewHolderListener?.onViewHolderBind(item.jniChatItem.groupId.ifEmpty { item.jniChatItem.id })

        return
    }

    @Keep
    fun findPositionById(messageId: String): Int {
        // Returns -1 when no item, nor any group containing the id, exists.
        val item = getChatItemById(messageId)
        if (item != null) {
            return currentList.indexOf(item)
        }
        return -1
    }

    fun setOnFocusFoundItemId(itemId: String) {
        foundItemIdOnFocus = itemId
    }

    @Keep
    fun getChatItemById(itemId: String): ChatItem? {
        // Linear scan; a file group matches by the ids it contains and is never compared by its
        // own id.
        for (item in currentList) {
            if (item is ChatItemFilesGroup) {
                if (item.groupContainsItemId(itemId)) {
                    return item
                }
                continue
            }
            if (item.id == itemId) {
                return item
            }
        }
        return null
    }

    fun clearTextSelectionData() {
        textSelection = null
    }

    fun setTextSelectionData(textSelection: TextSelectionData) {
        this.textSelection = textSelection
    }

    fun restoreTextSelection(selection: TextViewTextSelection) {
        setTextSelectionData(TextSelectionData(selection.messageId, selection.start, selection.end))
    }

    /**
     * Returns the live set, so ids added by callers animate on the next bind.
     */
    fun getAnimIdHS(): HashSet<String> {
        return animIdHS
    }

    fun updateSelected(holder: ChatViewHolder, chatItem: ChatItem) {
        if (holder is SelectedView) {
            val itemId = chatItem.id
            val isSelected = selectedIds.contains(itemId)
            // Checkboxes show on every selectable holder as soon as any id is selected.
            holder.setSelectedCheckBoxVisibility(isSelectedState())
            if (holder is ChatViewHolderGroupFiles) holder.setSelectedItemsInGroup(selectedIds)
            else {
                // The second argument is true when exactly one item is selected.
                holder.setSelected(isSelected, selectedIds.size == 1)
            }
        }
    }

    fun updateSelectedItems(selectedIds: Set<String>?) {
        // The ids are copied into the adapter's own set; null just clears the selection.
        this.selectedIds.clear()
        selectedIds?.let {
            this.selectedIds.addAll(it)
        }
    }

    fun updateViewState(viewState: ViewState) {
        this.viewState = viewState
    }

    private fun updateTextSelection(holder: ChatViewHolder, holderItemId: String) {
        textSelection?.let { selectionData ->
            if (selectionData.messageId != holderItemId) {
                if (holder is SelectableTextHolder) {
                    holder.getSelectableTextView()?.let { textView ->
                        textView.textSelection?.suspendSelection()
                        textView.isClickable = false
                        textView.isFocusable = false
                        textView.setOnTouchListener(null)
                        textView.textSelection = null
                        textView.invalidate()
                    }
                }
            }
        }
    }

    fun isSelectedState() = selectedIds.isNotEmpty()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChatViewHolder {
        return viewHolderFactory.getViewHolder(parent, viewType)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        fileClickListener = null
    }
}
