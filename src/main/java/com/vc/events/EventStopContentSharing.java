package com.vc.events;

/**
 * This class exists to indicate that the content sharing of a peer needs to be stopped.
 * 
 */
public class EventStopContentSharing {

    /**
     * The peer whose content sharing should stop.
     */
    public final String PeerId;

    public EventStopContentSharing(final String peerId) {
        PeerId = peerId;
    }

}
