/*
 * Wraps a single float rating value, set once in the constructor.
 */
package com.vc.events;

public class EventBenchmarkUpdate {
    public final float NewRating;
    public EventBenchmarkUpdate(final float newRating) {
        NewRating = newRating;
    }
}
