/*
 * Event carrying one action string, set at construction and read through getAction.
 */
package com.vc.events;

public class EventNotificationStateChanged {
    String action;

    public EventNotificationStateChanged(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

}
