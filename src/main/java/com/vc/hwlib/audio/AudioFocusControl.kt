/*
 * Holds at most one voice-communication focus request and restores the audio mode saved when focus
 * was requested. A release call without a held request does nothing.
 */
package com.vc.hwlib.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger

import android.util.Log

object AudioFocusControl{
    /**
     * Resolved on first use, so the engine's application context must exist by then.
     */
    private val audioManager : AudioManager by lazy {
        VCEngine.appInfo().appCtx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    var audioModeCache = 0
    private  var focusRequestCache: AudioFocusRequest?  = null

    fun release(){
        if(focusRequestCache != null){
            audioManager.mode = audioModeCache
            audioManager.abandonAudioFocusRequest(focusRequestCache!!)
            focusRequestCache = null
        }
    }
    fun request(){
        // A second request without a release overwrites this with the mode current at that time.
        audioModeCache = audioManager.mode
        val playbackAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()

        // The new request is kept even if focus is refused, so a later release still restores the
        // mode and abandons it.
        focusRequestCache?.let { audioManager.abandonAudioFocusRequest(it) }
        focusRequestCache =
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(playbackAttributes)
                .setAcceptsDelayedFocusGain(false)
                .setOnAudioFocusChangeListener { audioFocus ->
                    Log.d(TAG, "New AudioFocus: " + audioFocus)
                }
                .build()
        focusRequestCache?.let {
            if(audioManager.requestAudioFocus(it) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                AppLogger.i(TAG, "Audio focus: GRANTED")
            }
            else{
                AppLogger.i(TAG, "Audio focus: FAILED")
            }
        }
    }
    const val TAG = "AudioFocusControl"
}
