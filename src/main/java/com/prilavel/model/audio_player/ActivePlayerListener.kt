/*
 * Notifies about added or removed mediators, flagging the first or last player.
 */
package com.prilavel.model.audio_player

interface ActivePlayerListener {
    fun onPlayerAdded(mediator: PlaybackMediator, isFirstPlayer:Boolean)
    fun onPlayerRemoved(mediator: PlaybackMediator, isLastPlayer:Boolean)
}
