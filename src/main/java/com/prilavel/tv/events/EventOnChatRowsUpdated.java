/*
 * Carries the chat rows after an update, holding the list reference exactly as it was passed in.
 */
package com.prilavel.tv.events;

import com.vc.gui.logic.listview.ContactChatRow;

import java.util.List;

public class EventOnChatRowsUpdated {
    public final List<ContactChatRow> rows;

    public EventOnChatRowsUpdated(List<ContactChatRow> rows) {
        this.rows = rows;
    }
}
