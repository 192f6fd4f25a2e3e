/*
 * Exposes the controller's audio and video state to the UI as LiveData. The two base LiveData are
 * built lazily once and shared; every other property builds a new mapped LiveData on each read,
 * filtered so observers only hear when the projected field changes.
 */
package com.prilavel.tv.video_audio_controllers

import com.prilavel.tv.gui.fragments.home.state.DeviceState
import com.prilavel.tv.gui.fragments.home.state.TvVideoAudioState
import com.vc.hwlib.video.VideoDevice
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map as mapLiveData

object TvVideoAudioAdapter {

    /**
     * Converted from the controller's flow on first access.
     */
    val stateLiveData: LiveData<TvVideoAudioState> by lazy { TvVideoAudioController.videoAndAudioState.asLiveData() }

    val permissionEvents: LiveData<String> by lazy { TvVideoAudioController.permissionFlow.asLiveData() }

    // Maps the state and only emits when the mapped value changes
    private inline fun <T> LiveData<TvVideoAudioState>.map(crossinline mapper: (TvVideoAudioState) -> T): LiveData<T> =
        mapLiveData {
            mapper(it)
        }.distinctUntilChanged()

    val cameraEnabledAndHasCamera: LiveData<Boolean>
        get() = stateLiveData.map {
            // An empty camera list yields false even with DEVICE_ON.
            it.cameraState == DeviceState.DEVICE_ON && it.cameraList.isNotEmpty()
        }

    val cameraState: LiveData<DeviceState>
        get() = stateLiveData.map { it.cameraState }

    val microphoneState: LiveData<DeviceState>
        get() = stateLiveData.map { it.microphoneState }

    val dynamicState: LiveData<DeviceState>
        get() = stateLiveData.map { it.dynamicState }

    /**
     * List and index are emitted together, so a change in either one emits the whole pair.
     */
    val camerasListAndCamIndex: LiveData<Pair<List<VideoDevice>, Int>>
        get() = stateLiveData.map { Pair(it.cameraList, it.currentCameraIndex) }

    val currentDevice: LiveData<VideoDevice?>
        get() = stateLiveData.map { it.currentDevice }

    val currentCameraIndex: LiveData<Int>
        get() = stateLiveData.map { it.currentCameraIndex }

}
