package com.vc.events;

/**
 * This class exists to indicate that the replica of a conference is finished
 * 
 */
public class EventReplicaFinished {

}
