/*
 * Carries a page number in a public, writable int field set by the constructor.
 */
package com.vc.intent;

public class EventChangePageFromHint {
    public int pageNumber;

    public EventChangePageFromHint(int number) {
        this.pageNumber = number;
    }

}
