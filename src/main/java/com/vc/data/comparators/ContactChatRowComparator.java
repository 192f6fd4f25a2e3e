package com.vc.data.comparators;

import com.vc.gui.logic.listview.ContactChatRow;

import java.util.Comparator;

public class ContactChatRowComparator implements Comparator<ContactChatRow> {

    @Override
    public int compare(ContactChatRow o1, ContactChatRow o2) {
        // Arguments are swapped, so the newest date comes first.
        return o2.getDate().compareTo(o1.getDate());
    }
}
