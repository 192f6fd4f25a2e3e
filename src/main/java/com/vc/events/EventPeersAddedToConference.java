/*
 * Has no fields and an empty constructor, so only its type carries meaning.
 */
package com.vc.events;

public class EventPeersAddedToConference {

    public EventPeersAddedToConference(){

    }
}
