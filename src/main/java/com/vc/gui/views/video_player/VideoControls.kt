/*
 * Video controls take position and play-state updates and report user input to a listener.
 */
package com.vc.gui.views.video_player

interface VideoControls {
    fun showControls(){}
    fun hideControls(){}
    fun updatePosition(position: Int, duration: Int, exactly: Boolean)
    fun listenVideoControl(listener: VideoControlListener)
    fun updatePlayStateUi(isPlaying: Boolean)
}
