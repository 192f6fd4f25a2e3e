/*
 * Carries one text value, Txt, in a final public field.
 */
package com.vc.events;

public class EventDpUpdated {
    public final String Txt;
    public EventDpUpdated(final String txt) {
        Txt = txt;
    }
}
