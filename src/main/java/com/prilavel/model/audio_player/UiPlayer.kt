/*
 * Playback commands for a player, started from an audio file path.
 */
package com.prilavel.model.audio_player

interface UiPlayer {
    fun onPlay(audioPath : String)
    fun onStop()
    fun onPause()
    fun onResume()
    fun onChangeSpeed(speed : Float)
    /**
     * Takes an Int position, unlike the Long positions AudioPlayerUi reports.
     */
    fun onSeekTo(position : Int)
    fun release()
    interface PlayerUI {
        fun onStateChanged(state: PlaybackState)
        fun onSpeedChange(speed: Float)
    }
}
