/*
 * Contract for a player that plays a file path, seeks, changes speed and reports to a
 * PlaybackMediator.
 */
package com.prilavel.model.audio_player

interface PlaybackPlayer {
    fun play(path:String)
    fun pause()
    fun resume()
    fun seekTo(to:Long)
    fun stop()
    fun releasePlayBack()
    fun suspendPlayBack()
    fun setMediator(mediator: PlaybackMediator)
    fun setSpeed(speed: Float)
}
