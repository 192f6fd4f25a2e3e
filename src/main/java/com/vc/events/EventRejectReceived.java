/*
 * Immutable event holding a peer's id and display name, plus a RejectCause kept in Result.
 */
package com.vc.events;

import com.vc.data.enums.RejectCause;

public class EventRejectReceived {

    public final String PeerId;
    public final String DisplayName;
    public final RejectCause Result;

	public EventRejectReceived(String peerId, String displayName, RejectCause result){
        this.PeerId = peerId;
        this.DisplayName = displayName;
        this.Result = result;
	}

}
