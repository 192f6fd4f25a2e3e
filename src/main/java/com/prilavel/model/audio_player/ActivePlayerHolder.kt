/*
 * Contract for setting the active PlaybackMediator and removing it, optionally animated.
 */
package com.prilavel.model.audio_player

interface ActivePlayerHolder {
    fun setActive(mediator: PlaybackMediator)
    fun remove(needAnimation: Boolean)
}
