/*
 * Receives user seek, seek-drag start and stop, and play-button events from video controls.
 */
package com.vc.gui.views.video_player

interface VideoControlListener {
    fun onUserChangedVideoPosition(position: Int)
    fun onUserStartTracking()
    fun onUserStopTracking()
    fun onPlayClick()
}
