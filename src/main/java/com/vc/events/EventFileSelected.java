/*
 * Carries the chosen TCFileEntry in one public final field.
 */
package com.vc.events;

import com.vc.data.chat.Files.TCFileEntry;

public class EventFileSelected {

    public final TCFileEntry tcFileEntry;

    public EventFileSelected(TCFileEntry tcFileEntry) {
        this.tcFileEntry = tcFileEntry;
    }
}
