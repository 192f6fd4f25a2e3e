/*
 * Carries a conference id in a public final string.
 */
package com.vc.events;

public class EventHangUp {

    public final String conferenceId;

    public EventHangUp(String conferenceId){
        this.conferenceId = conferenceId;
    }
}
