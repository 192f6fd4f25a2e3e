/*
 * Bundles the details of an incoming invite: who sent it (PeerId and DisplayName), which
 * conference it is for (ConferenceName, ConfUniqueID and ConferenceType), and two audio flags. All
 * seven fields are public final and set once in the constructor, whose parameter order matches the
 * field order.
 */
package com.vc.events;

import com.vc.data.enums.JniConferenceType;

public class EventInviteReceived
{
    public final String PeerId;
    public final String DisplayName;
    public final String ConferenceName;
    public final String ConfUniqueID;
    public final JniConferenceType ConferenceType;
    public final boolean ConferenceAudio;
    public final boolean StartWithAudioOnly;

    public EventInviteReceived(String peerId, String displayName, String conferenceName, String confUniqueId,
                               JniConferenceType conferenceType, boolean conferenceAudio, boolean startWithAudioOnly)
    {
        PeerId = peerId;
        DisplayName = displayName;
        ConferenceName = conferenceName;
        ConfUniqueID = confUniqueId;
        ConferenceType = conferenceType;
        ConferenceAudio = conferenceAudio;
        StartWithAudioOnly = startWithAudioOnly;
    }
}
