/*
 * Carries a chat row that was just added and its position in the list, both set once at
 * construction.
 */
package com.prilavel.tv.events;

import com.vc.gui.logic.listview.ContactChatRow;

public class EventOnChatRowAdded {
    public final ContactChatRow contactChatRow;
    public final int position;

    public EventOnChatRowAdded(ContactChatRow contactChatRow, int position) {
        this.position = position;
        this.contactChatRow = contactChatRow;
    }
}
