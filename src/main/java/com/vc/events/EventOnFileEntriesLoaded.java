/*
 * Carries a list of loaded TCFileEntry items in a public final field. The list is stored as given,
 * so any later change by the sender is seen by every receiver.
 */
package com.vc.events;

import com.vc.data.chat.Files.TCFileEntry;

import java.util.ArrayList;

public class EventOnFileEntriesLoaded {

    public final ArrayList<TCFileEntry> tcFileEntries;

    public EventOnFileEntriesLoaded(ArrayList<TCFileEntry> tcFileEntries) {
        this.tcFileEntries = tcFileEntries;
    }
}
