/*
 * Holds the call's mute flags, its selected and active audio device pairs, and its device list.
 * The clone method copies these values into a new instance for use as a snapshot.
 */
package com.vc.gui.activities.call

import com.vc.hwlib.audio.AudioDevicePair

class CurrentAudioState() {

    var isPlayerMuted = false
    var isRecorderMuted = true
    var selectedPair = AudioDevicePair()
    var activePair = AudioDevicePair()
    var audioDeviceList: List<AudioDevicePair> = ArrayList()

    /**
     * The copy is shallow: the new instance points to the same pair objects and the same list as
     * the original.
     */
    fun clone(): CurrentAudioState {
        val instance = CurrentAudioState()
        instance.audioDeviceList = audioDeviceList
        instance.isPlayerMuted = isPlayerMuted
        instance.isRecorderMuted = isRecorderMuted
        instance.activePair = activePair
        instance.selectedPair = selectedPair
        return instance
    }

    override fun toString(): String {
        val speaker = "speaker = $isPlayerMuted"
        val mic = "mic = $isRecorderMuted"
        val selectedPair = "selectedPair = ${this.selectedPair}"
        val activePair = "activePair = ${this.activePair}"
        val audioDevicesList = "audioDeviceList = ${this.audioDeviceList}"
        return "$speaker, \n$mic, \n$selectedPair, \n$activePair, \n$audioDevicesList"
    }
}
