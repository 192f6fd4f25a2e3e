package com.vc.intent;

/**
 * The renderer started or stopped.
 */
public class EventRenderStarted {

    public final boolean Started;

    public EventRenderStarted(boolean started) {
        Started = started;
    }
}
