package com.prilavel.gui.fragments.chatcontent.viewmodel;

import com.vc.events.chat.EventOnParticipantRemoved;

import unnamed.ur3;

/**
 * Checks chat content items against a removed participant; delegates to the lambda body
 * of {@code ChatContentViewModel.onEventMainThread}.
 */
public final class ParticipantRemovedHandler implements ur3 {

    public final EventOnParticipantRemoved event;

    public ParticipantRemovedHandler(EventOnParticipantRemoved event) {
        this.event = event;
    }

    @Override
    public final Object invoke(Object chatContentItemObj) {
        // The item is passed through uncast, so any type is accepted here and the check against
        // the removed participant happens in the delegate.
        return ChatContentViewModel$onEventMainThread$4.matchesRemovedParticipant(event, chatContentItemObj);
    }
}
