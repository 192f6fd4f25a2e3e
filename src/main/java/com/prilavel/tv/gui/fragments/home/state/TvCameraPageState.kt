package com.prilavel.tv.gui.fragments.home.state

import com.vc.hwlib.video.VideoDevice

/**
 * Immutable UI state of the TV camera page.
 */
data class TvCameraPageState(
    val cameraButtonUIState: ButtonUIState = ButtonUIState.BUTTON_OFF,
    val micButtonUIState: ButtonUIState = ButtonUIState.BUTTON_OFF,
    val requestPermission: Boolean? = null,
    val cameraList: ArrayList<VideoDevice> = arrayListOf(),
    val currentCameraIndex: String = "",
    val currentDevice: VideoDevice? = null,
    val ptzEnable: Boolean = false
)
