/*
 * Carries two public writable ints, count and contentCount, set by the constructor.
 */
package com.vc.events;

public class EventDotsCountChanged {

    public int count;
    public int contentCount;

    public EventDotsCountChanged(int count, int contentCount) {
        this.count = count;
        this.contentCount = contentCount;
    }

}
