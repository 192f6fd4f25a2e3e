/*
 * Wraps a single int result code, read back through getResult.
 */
package com.vc.events;

public class EventConferenceResult {
    private final int result;

    public EventConferenceResult(final int result) {
        this.result = result;
    }

    public int getResult() {
        return this.result;
    }
}
