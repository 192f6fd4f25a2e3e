/*
 * Supplies DiffUtil with the comparison rules for two lists of chat items, and treats a null list
 * as empty. Items are matched by id alone. A matched item counts as unchanged only when its type
 * ordinal and delivered flag agree, its reply data and forward title are equal, and the new item
 * is not in an edited mode. No change payload is returned, so changed items are rebound without
 * one.
 */
package com.vc.gui.logic.adapters.diff_util;

import androidx.recyclerview.widget.DiffUtil;

import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;

import java.util.ArrayList;

public class ChatItemsDiffCallback extends DiffUtil.Callback {

    private final ArrayList<JniChatItem> oldItemsList;
    private final ArrayList<JniChatItem> newItemsList;

    public ChatItemsDiffCallback(ArrayList<JniChatItem> oldItemsList, ArrayList<JniChatItem> newItemsList) {
        this.oldItemsList = makeNonNull(oldItemsList);
        this.newItemsList = makeNonNull(newItemsList);
    }

    @Override
    public int getOldListSize() {
        return oldItemsList.size();
    }

    @Override
    public int getNewListSize() {
        return newItemsList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the id alone, so an edited or newly delivered message keeps its place and
        // only its contents are compared.
        return oldItemsList.get(oldItemPosition).id.equals(
                newItemsList.get(newItemPosition).id);
    }

    private boolean isItemStatusDiff(JniChatItem oldItemPosition,
                                     JniChatItem newItemPosition) {
        return oldItemPosition.delivered != newItemPosition.delivered;
    }

    private boolean isItemReplyDataChanged(JniChatItem oldItemPosition,
                                           JniChatItem newItemPosition) {
        // Non-short-circuit OR evaluates both checks; a null forward title throws rather than
        // being skipped.
        return !java.util.Objects.equals(oldItemPosition.replyData, newItemPosition.replyData)
                | !oldItemPosition.fwdChatTitle.equals(newItemPosition.fwdChatTitle);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        JniChatItem oldItem = oldItemsList.get(oldItemPosition);
        JniChatItem newItem = newItemsList.get(newItemPosition);
        return (oldItem.type.ordinal() == newItem.type.ordinal())
                && !isOldItemWasEdited(oldItem, newItem)
                && !isItemStatusDiff(oldItem, newItem)
                && !isItemReplyDataChanged(oldItem, newItem);
    }

    private boolean isOldItemWasEdited(JniChatItem oldItem, JniChatItem newItem) {
        // Looks only at the new item: a text item in Edit mode, or any item in EditedReply mode,
        // always reports changed contents even when nothing else differs, so it is rebound on
        // every diff for as long as it stays in that mode.
        return (newItem.type == JniChatTypes.ItemType.ITText && newItem.mode == JniChatTypes.MessageMode.Edit) || newItem.mode == JniChatTypes.MessageMode.EditedReply;
    }

    private ArrayList<JniChatItem> makeNonNull(ArrayList<JniChatItem> arrayList) {
        // A null list becomes a fresh empty list, so the size methods return 0 instead of
        // throwing; a non-null list is kept as given.
        return arrayList == null ? new ArrayList<>() : arrayList;
    }
}
