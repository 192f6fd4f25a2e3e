package com.vc.events;

/**
 * This class exists to indicate that the replica has started
 * 
 */
public class EventReplicaStart {

}
