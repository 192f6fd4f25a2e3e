/*
 * Carries a conference id and the RejectCause from the join attempt, both final and public.
 */
package com.vc.events;

import com.vc.data.enums.RejectCause;

public class EventConferencePasswordRequired {
    public final String confId;
    public final RejectCause joinResult;

    public EventConferencePasswordRequired(final String confId, final RejectCause joinResult) {
        this.confId = confId;
        this.joinResult = joinResult;
    }
}
