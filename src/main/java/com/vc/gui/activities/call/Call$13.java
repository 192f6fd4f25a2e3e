/*
 * Holds three lookup tables, one per enum, that map each constant's ordinal to a case number
 * starting at 1. The static initializer fills them once. Each table is sized by its enum's
 * values() length at run time, so every ordinal fits, and any ordinal not listed stays 0. Each
 * assignment sits in its own try, so a constant missing from the enum at run time
 * (NoSuchFieldError) leaves only that slot at 0 and class initialization still succeeds.
 */
package com.vc.gui.activities.call;

import com.vc.data.enums.CallFragmentType;
import com.vc.interfaces.observer.OnConferenceUiEventListener;

class Call$13 {
    /**
     * Sized from ConferencePeerAction.values(). The six actions below get 1 through 6, e.g. BAN
     * maps to 2 and KICK to 5.
     */
    static final int[] $SwitchMap$com$vc$interfaces$observer$OnConferenceUiEventListener$ConferencePeerAction = new int[OnConferenceUiEventListener.ConferencePeerAction.values().length];
    static final int[] $SwitchMap$com$vc$data$enums$CallFragmentType;
    static final int[] $SwitchMap$com$vc$gui$activities$call$CallAudioState;

    static {
        try {
            // If ADD_TO_AB does not exist, the error is swallowed and the table keeps its default
            // 0 values.
            $SwitchMap$com$vc$interfaces$observer$OnConferenceUiEventListener$ConferencePeerAction[OnConferenceUiEventListener.ConferencePeerAction.ADD_TO_AB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vc$interfaces$observer$OnConferenceUiEventListener$ConferencePeerAction[OnConferenceUiEventListener.ConferencePeerAction.BAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vc$interfaces$observer$OnConferenceUiEventListener$ConferencePeerAction[OnConferenceUiEventListener.ConferencePeerAction.CHAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vc$interfaces$observer$OnConferenceUiEventListener$ConferencePeerAction[OnConferenceUiEventListener.ConferencePeerAction.INVITE_TO_PODIUM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vc$interfaces$observer$OnConferenceUiEventListener$ConferencePeerAction[OnConferenceUiEventListener.ConferencePeerAction.KICK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vc$interfaces$observer$OnConferenceUiEventListener$ConferencePeerAction[OnConferenceUiEventListener.ConferencePeerAction.REMOVE_FROM_PODIUM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Created only after the first table is filled. Just two CallFragmentType constants get
        // numbers, and any others keep 0.
        $SwitchMap$com$vc$data$enums$CallFragmentType = new int[CallFragmentType.values().length];
        try {
            $SwitchMap$com$vc$data$enums$CallFragmentType[CallFragmentType.CONFERENCE_GL_VIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vc$data$enums$CallFragmentType[CallFragmentType.CARDBOARD_VIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // AUDIO maps to 1 and VIDEO to 2, so looking up a constant's ordinal yields one of these
        // numbers.
        $SwitchMap$com$vc$gui$activities$call$CallAudioState = new int[CallAudioState.values().length];
        try {
            $SwitchMap$com$vc$gui$activities$call$CallAudioState[CallAudioState.AUDIO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vc$gui$activities$call$CallAudioState[CallAudioState.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
