/*
 * Compares two snapshots of chat rows for RecyclerView's DiffUtil. Two rows are the same item when
 * their messages have equal ids. The same item counts as unchanged unless its type, its text (when
 * both versions are text messages) or its delivered flag changed. A null list is treated as empty,
 * so a null old list makes every new row an insertion.
 */
package com.prilavel.gui.logic.adapters.chat;

import androidx.recyclerview.widget.DiffUtil;

import com.prilavel.gui.models.chat.listitems.ChatItem;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;

import java.util.ArrayList;

public class ChatItemsDiffCallback extends DiffUtil.Callback {

    private final ArrayList<ChatItem> oldItemsList;
    private final ArrayList<ChatItem> newItemsList;

    public ChatItemsDiffCallback(ArrayList<ChatItem> oldItemsList, ArrayList<ChatItem> newItemsList) {
        this.oldItemsList = makeNonNull(oldItemsList);
        this.newItemsList = makeNonNull(newItemsList);
    }

    private boolean isItemStatusDiff(JniChatItem oldItem, JniChatItem newItem) {
        return oldItem.delivered != newItem.delivered;
    }

    private boolean isOldItemWasEdited(JniChatItem oldItem, JniChatItem newItem) {
        // Old text "hi" and new text "hi!" with the same id and both of type ITText count as an
        // edit; a non-text item never counts as edited here.
        if (oldItem.id.equals(newItem.id) && oldItem.type == JniChatTypes.ItemType.ITText && newItem.type == JniChatTypes.ItemType.ITText) {
            return !oldItem.text.equals(newItem.text);
        }
        return false;
    }

    private ArrayList<ChatItem> makeNonNull(ArrayList<ChatItem> list) {
        return (list == null) ? new ArrayList<>() : list;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ChatItem oldItem = oldItemsList.get(oldItemPosition);
        ChatItem newItem = newItemsList.get(newItemPosition);
        // A change of item type always marks the content as changed, before text or status are
        // checked.
        if (oldItem.getJniChatItem().type.ordinal() != newItem.getJniChatItem().type.ordinal()) {
            return false;
        }
        if (isOldItemWasEdited(oldItem.getJniChatItem(), newItem.getJniChatItem())) {
            return false;
        }
        // With the same type and text, a delivered flag that went from false to true makes this
        // false, so the row is rebound to show its new status.
        return !isItemStatusDiff(oldItem.getJniChatItem(), newItem.getJniChatItem());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests only on the message id, so an edited message keeps its row and only its
        // contents are refreshed.
        return oldItemsList.get(oldItemPosition).getJniChatItem().id.equals(newItemsList.get(newItemPosition).getJniChatItem().id);
    }

    @Override
    public int getNewListSize() {
        return newItemsList.size();
    }

    @Override
    public int getOldListSize() {
        return oldItemsList.size();
    }
}
