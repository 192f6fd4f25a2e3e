package com.prilavel.gui.fragments.chat.transfer;

import com.vc.data.contacts.abitems.ABPeerItem;

import unnamed.ur3;

/**
 * Predicate used when deleting a participant; delegates to the lambda body
 * of {@code ChatOwnerTransferViewModel.deleteParticipant}.
 */
public final class ParticipantDeleteFilter implements ur3 {

    public final String participantId;

    /**
     * The id is fixed at construction and passed unchanged to every invocation, so one instance
     * filters for one participant only.
     */
    public ParticipantDeleteFilter(String participantId) {
        this.participantId = participantId;
    }

    @Override
    public final Object invoke(Object participantItem) {
        // The cast assumes every element passed in is an ABPeerItem; any other type throws
        // ClassCastException.
        return ChatOwnerTransferViewModel$deleteParticipant$1.matchesParticipant(participantId, (ABPeerItem) participantItem);
    }
}
