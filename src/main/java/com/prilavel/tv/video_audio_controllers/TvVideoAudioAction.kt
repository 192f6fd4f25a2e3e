/*
 * Declares the closed set of camera, microphone, dynamic, HDMI and PTZ actions that can be
 * dispatched, each carrying only the flags, indices or devices for one event or click. Because the
 * interface is sealed, a when over these actions can be exhaustive without an else branch.
 */
package com.prilavel.tv.video_audio_controllers

import com.vc.hwlib.video.VideoDevice

sealed interface TvVideoAudioAction {

    /**
     * Parameterless actions are data objects, so each is a single instance and prints as its bare
     * name.
     */
    data object CameraClicked : TvVideoAudioAction

    data class DynamicStateChanged(
        val enable: Boolean ,
        val hasActivePair : Boolean,
    ) : TvVideoAudioAction

    data object DynamicClicked : TvVideoAudioAction

    data object JoinCamMute : TvVideoAudioAction

    data object JoinMicMute : TvVideoAudioAction

    data class MicrophoneClicked(
        val isSession: Boolean,
        val hasPermission: Boolean
    ) : TvVideoAudioAction

    data object SwitchHDMI : TvVideoAudioAction

    data class InitMicState(
        val initIsOff: Boolean
    ) : TvVideoAudioAction

    data class InitCameraState(
        val initIsOff: Boolean
    ) : TvVideoAudioAction

    data class AudioListArrived(
        val hasDevice : Boolean
    ) : TvVideoAudioAction

    data class MicStateChanged(
        val enable: Boolean,
        val hasActivePair: Boolean,
        val hasPermission: Boolean,
    ) : TvVideoAudioAction {
        /**
         * Produces text such as MicStateChanged(enable=true, hasActivePair=false,
         * hasPermission=true).
         */
        override fun toString(): String {
            return buildString {
                append("MicStateChanged(")
                append("enable=$enable, ")
                append("hasActivePair=$hasActivePair, ")
                append("hasPermission=$hasPermission")
                append(")")
            }
        }
    }


    /**
     * Data class equality compares newList by contents, so mutating this ArrayList after dispatch
     * changes this action's equals and hashCode.
     */
    data class UpdateCameraList(
        val newList: ArrayList<VideoDevice>,
        val currentCameraIndex: Int
    ) : TvVideoAudioAction

    data class VideoDeviceError(
        val device : VideoDevice
    ) : TvVideoAudioAction

    data class SetCurrentCameraId(
        val index : Int
    ) : TvVideoAudioAction

    data class VideoStateEventArrived(
        val hasDevice : Boolean,
        val hasPermission : Boolean,
        val enabled : Boolean,
        val currentCameraId : Int,
        val currentDevice : VideoDevice?,
        val ptzEnabled : Boolean
    ) : TvVideoAudioAction

    data class SetPtzEnable(
        val enable : Boolean
    ) : TvVideoAudioAction
}
