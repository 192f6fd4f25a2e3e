/*
 * Carries one public boolean flag, set from the constructor's isEmpty argument.
 */
package com.vc.events;

public class EventConferenceEmptyInVoice {
    public boolean emptyInVoice;

    public EventConferenceEmptyInVoice(final boolean isEmpty){
        emptyInVoice = isEmpty;
    }
}
