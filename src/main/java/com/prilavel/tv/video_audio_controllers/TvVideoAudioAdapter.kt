package com.prilavel.tv.video_audio_controllers

import com.prilavel.tv.gui.fragments.home.state.DeviceState
import com.prilavel.tv.gui.fragments.home.state.TvVideoAudioState
import com.vc.hwlib.video.VideoDevice
import androidx.lifecycle.LiveData as k25
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map as mapLiveData

object TvVideoAudioAdapter {

    val stateLiveData: k25<TvVideoAudioState> by lazy { TvVideoAudioController.videoAndAudioState.asLiveData() }

    val permissionEvents: k25<String> by lazy { TvVideoAudioController.permissionFlow.asLiveData() }

    // Maps the state and only emits when the mapped value changes
    private inline fun <T> k25<TvVideoAudioState>.map(crossinline mapper: (TvVideoAudioState) -> T): k25<T> =
        mapLiveData {
            mapper(it)
        }.distinctUntilChanged()

    /**
     * Each read of these getters builds a new mapped object, so callers should keep the result
     * rather than re-read it.
     */
    val cameraEnabledAndHasCamera: k25<Boolean>
        get() = stateLiveData.map {
            // Reports false when the camera is on but the camera list is empty.
            it.cameraState == DeviceState.DEVICE_ON && it.cameraList.isNotEmpty()
        }

    val cameraState: k25<DeviceState>
        get() = stateLiveData.map { it.cameraState }

    val microphoneState: k25<DeviceState>
        get() = stateLiveData.map { it.microphoneState }

    val dynamicState: k25<DeviceState>
        get() = stateLiveData.map { it.dynamicState }

    /**
     * The list and index are emitted together so observers never pair a new list with an old
     * index.
     */
    val camerasListAndCamIndex: k25<Pair<List<VideoDevice>, Int>>
        get() = stateLiveData.map { Pair(it.cameraList, it.currentCameraIndex) }

    val currentDevice: k25<VideoDevice?>
        get() = stateLiveData.map { it.currentDevice }

    val currentCameraIndex: k25<Int>
        get() = stateLiveData.map { it.currentCameraIndex }

}
