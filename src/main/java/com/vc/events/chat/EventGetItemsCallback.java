/*
 * Holds one chat's batch of items and a sync status, built either from a raw array or from an
 * already ordered list.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class EventGetItemsCallback{

    public final String ChatId;
    public final JniChatTypes.SyncStatus Status;
    public final ArrayList<JniChatItem> items;

    public EventGetItemsCallback(String chatId, JniChatItem[] items, JniChatTypes.SyncStatus status) {
        // Copied into a new list so that reversing it leaves the caller's array untouched; a null
        // array throws here.
        this.items = new ArrayList<>(Arrays.asList(items));
        // Example: array [a, b, c] becomes list [c, b, a].
        Collections.reverse(this.items);
        Status = status;
        ChatId = chatId;
    }

    ///Takes the list in its given order and marks it as synced
    public EventGetItemsCallback(String chatId, ArrayList<JniChatItem> fullList) {
        // Copied, so later edits to fullList do not show here.
        items = new ArrayList<>(fullList);
        Status = JniChatTypes.SyncStatus.synced;
        ChatId = chatId;
    }
}
