/*
 * Holds the state of the TV page's camera, microphone and dynamic devices, along with the camera
 * list and the selected camera. Every field has a default, so a bare TvVideoAudioState() starts
 * with all three devices DEVICE_OFF.
 */
package com.prilavel.tv.gui.fragments.home.state

import com.vc.hwlib.video.VideoDevice

/**
 * requestPermission is nullable, so it has a third state, null, besides true and false.
 */
data class TvVideoAudioState(
    val cameraState: DeviceState = DeviceState.DEVICE_OFF,
    val microphoneState: DeviceState = DeviceState.DEVICE_OFF,
    val dynamicState: DeviceState = DeviceState.DEVICE_OFF,
    val requestPermission: Boolean? = null,
    val cameraList: List<VideoDevice> = emptyList<VideoDevice>(),
    val currentCameraIndex: Int = 0,
    val currentDevice: VideoDevice? = null,
    val ptzEnable: Boolean = false
)
