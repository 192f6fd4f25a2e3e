/*
 * Pairs a conference id with its new expire time as a long.
 */
package com.vc.events.conference;

public class EventNotifyConferenceIsProlonged {
    public final String ConfId;
    public final long ExpireTime;


    public EventNotifyConferenceIsProlonged(String confId, long expireTime)
    {
        ConfId = confId;
        ExpireTime = expireTime;
    }

}
