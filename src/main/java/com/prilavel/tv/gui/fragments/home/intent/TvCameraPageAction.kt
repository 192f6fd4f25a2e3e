/*
 * Defines the closed set of inputs a TV camera page can receive. Some are user clicks and some are
 * device or permission state reports. Because the interface is sealed, a `when` over it can cover
 * every case without an else branch.
 */
package com.prilavel.tv.gui.fragments.home.intent

import com.vc.hwlib.video.VideoDevice
import java.util.ArrayList

internal sealed interface TvCameraPageAction {
    data class SetPtzEnable(val enable: Boolean) : TvCameraPageAction
    data class InitCameraState(val initIsOff: Boolean) : TvCameraPageAction
    data class MicrophoneClicked(val hasPermission: Boolean) : TvCameraPageAction
    data class CameraClicked(val hasPermission: Boolean) : TvCameraPageAction
    /**
     * A `data object` carries no payload, so every use is the same single instance and prints as
     * its name.
     */
    data object SwitchHDMI : TvCameraPageAction
    /**
     * `currentDevice` is nullable while `currentCameraId` is always a non-null String.
     */
    data class VideoStateEventArrived(
        val hasDevice: Boolean,
        val hasPermission: Boolean,
        val enabled: Boolean,
        val currentCameraId: String,
        val currentDevice: VideoDevice?,
        val ptzEnabled: Boolean
    ) : TvCameraPageAction


    data class AudioStateArrived(
        val hasPermission: Boolean,
        val hasDevice: Boolean,
        val enable: Boolean
    ) : TvCameraPageAction

    data class AudioListArrived(
        val hasDevice: Boolean
    ): TvCameraPageAction

    /**
     * Cameras are identified by String here, the same type that `SetCurrentCameraId.index` uses.
     */
    data class UpdateCameraList(
        val newList: ArrayList<VideoDevice>,
        val currentCameraIndex: String
    ): TvCameraPageAction

    data class SetCurrentCameraId(val index: String) : TvCameraPageAction
}
