/*
 * Orders group chat pages by date, oldest first.
 */
package com.vc.data.comparators;

import com.vc.data.chat.ChatPage;

import java.util.Comparator;

public class MultiRecipientChatPageComparator implements Comparator<ChatPage> {

    @Override
    public int compare(ChatPage o1, ChatPage o2) {
        // A page that is not a group aborts the sort with IllegalArgumentException.
        if (!o1.isGroup)
            throw new IllegalArgumentException();
        if (!o2.isGroup)
            throw new IllegalArgumentException();

        return Long.valueOf(o1.getDate()).compareTo(Long.valueOf(o2.getDate()));
    }
}
