/*
 * Carries a target page number in a public field that stays writable after construction.
 */
package com.vc.events;

public class EventChangePageFromHint {
    public int pageNumber;

    public EventChangePageFromHint(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
