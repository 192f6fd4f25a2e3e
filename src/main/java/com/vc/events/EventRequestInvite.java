/*
 * Immutable event pairing an instance with a conference id, which is passed in as confId.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;

public class EventRequestInvite {

    public final InstanceInfo Info;
    public final String ConferenceId;

	public EventRequestInvite(InstanceInfo info, String confId){
        Info = info;
        ConferenceId = confId;
	}
}
