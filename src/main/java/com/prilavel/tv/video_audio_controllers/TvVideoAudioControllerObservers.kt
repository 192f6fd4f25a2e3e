/*
 * Turns audio manager mute flows into controller actions, launching one collector per flow in the
 * caller's scope so both run concurrently until that scope is cancelled.
 */
package com.prilavel.tv.video_audio_controllers

import com.prilavel.tv.utils.PermissionsManagerDelegate
import com.vc.hwlib.audio.PrilavelAudioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Forwards speaker and microphone mute changes to the controller as actions
internal fun CoroutineScope.observeMuteStates() {
    launch {
        PrilavelAudioManager.Instance().getMuteDynamic().collect { muteSpeaker ->
            TvVideoAudioController.action(
                TvVideoAudioAction.DynamicStateChanged(
                    !muteSpeaker,
                    PrilavelAudioManager.Instance().getAudioPairs().value.isNotEmpty()
                )
            )
        }
    }
    launch {
        // Each mute value is inverted into an on flag, and device presence and audio permission
        // are sampled at the moment it arrives, not observed.
        PrilavelAudioManager.Instance().getMuteMicrophone().collect { muteMicrophone ->
            TvVideoAudioController.action(
                TvVideoAudioAction.MicStateChanged(
                    !muteMicrophone,
                    PrilavelAudioManager.Instance().getAudioPairs().value.isNotEmpty(),
                    PermissionsManagerDelegate.hasAudioPermission()
                )
            )
        }
    }
}
