/*
 * Event object holding a string array of SRV records.
 */
package com.vc.events;

public class EventSRVRecordResults {
    public final String[] SRVRecords;

    public EventSRVRecordResults(String[] SRVRecords) {
        // The array is kept by reference, not copied.
        this.SRVRecords = SRVRecords;
    }
}
