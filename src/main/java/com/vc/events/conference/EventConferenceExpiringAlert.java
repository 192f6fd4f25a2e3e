/*
 * Carries a conference id, a long expire time and an int duration, all final.
 */
package com.vc.events.conference;

public class EventConferenceExpiringAlert {
    public final String ConfId;
    public final long ExpireTime;
    public final int Duration;

    public EventConferenceExpiringAlert(String confId, long expireTime, int duration) {
        ConfId = confId;
        ExpireTime = expireTime;
        Duration = duration;
    }
}
