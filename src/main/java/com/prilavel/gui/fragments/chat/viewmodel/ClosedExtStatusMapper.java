package com.prilavel.gui.fragments.chat.viewmodel;

import unnamed.ur3;

/**
 * Maps a peer id through the lambda body of {@code ChatViewModel.isClosedExtStatus}.
 */
public final class ClosedExtStatusMapper implements ur3 {

    public final ChatViewModel vm;

    public ClosedExtStatusMapper(ChatViewModel vm) {
        this.vm = vm;
    }

    @Override
    public final Object invoke(Object p2pId) {
        // The argument must be a String peer id; the held view model is passed along with it on
        // every call.
        return ChatViewModel$isClosedExtStatus$1.matchesP2PParticipantId(vm, (String) p2pId);
    }
}
