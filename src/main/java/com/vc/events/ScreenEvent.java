/*
 * An immutable event carrying a single enabled flag in a public final field.
 */
package com.vc.events;

public class ScreenEvent {
    public final boolean Enabled;
    public ScreenEvent(boolean enabled){
        Enabled = enabled;
    }
}
