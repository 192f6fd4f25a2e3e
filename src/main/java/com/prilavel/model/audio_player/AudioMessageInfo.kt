/*
 * Immutable metadata of one audio message: identity, file path, peer, chat and timing.
 */
package com.prilavel.model.audio_player

data class AudioMessageInfo(
    val uniqueId : String,
    val path : String,
    val peerId : String,
    val chatId : String,
    val sendTime : Long,
    val duration : Int
)
