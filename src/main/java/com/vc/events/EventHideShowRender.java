/*
 * Pairs a View with a hide flag. Both fields are public and mutable.
 */
package com.vc.events;

import android.view.View;

public class EventHideShowRender
{
    public View view;
    public boolean hide;

    public EventHideShowRender(boolean hide, View view){
        this.hide = hide;
        this.view = view;
    }
}
