package com.vc.events;

/**
 * this class exists in order to alert the app of a remote display service stop.
 * 
 */
public class EventRemoteDisplayServiceStopped {

}
