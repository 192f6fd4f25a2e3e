/*
 * Holds the answer to a podium invitation together with the InstanceInfo it concerns.
 * getInvitationResult turns the answer into a boolean, and getPeerId reads the id from the stored
 * info.
 */
package com.vc.events;

import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.JniRoleInquiryAnswer;

public class EventOnPodiumInvitationResult
{
    private final InstanceInfo info;
    private final JniRoleInquiryAnswer answer;

    public EventOnPodiumInvitationResult(InstanceInfo info, JniRoleInquiryAnswer answer)
    {
        this.info = info;
        this.answer = answer;
    }

    public JniRoleInquiryAnswer getAnswer() {
        return answer;
    }

    public InstanceInfo getInfo() {
        return info;
    }

    /**
     * Returns true only for RIA_POSITIVE. Every other answer, including null, gives false.
     */
    public boolean getInvitationResult()
    {
        return answer == JniRoleInquiryAnswer.RIA_POSITIVE;
    }

    /**
     * Calls info.GetId(), so info must not be null here.
     */
    public String getPeerId() {
        return info.GetId();
    }
}
