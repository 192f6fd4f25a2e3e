/*
 * Reports released conference resources by an int unique id and the conference id.
 */
package com.vc.events;

public class EventConferenceResourcesReleased {
    public final int UniqId;
    public final String ConfId;

    public EventConferenceResourcesReleased(final int uniqId, final String confId) {
        UniqId = uniqId;
        ConfId = confId;
    }
}
