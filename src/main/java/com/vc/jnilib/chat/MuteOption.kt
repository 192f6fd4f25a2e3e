package com.vc.jnilib.chat

/**
 * Mute options for chats.
 */
sealed interface MuteOption {
    /**
     * Unmute.
     */
    data object Unmute : MuteOption

    /**
     * Only mentions.
     */
    data object OnlyMentions : MuteOption

    /**
     * Mute for chosen period.
     *
     * @param durationMinutes Length of time in minutes.
     */
    data class ForDuration(val durationMinutes: Long?) : MuteOption

    /**
     * Mute forever.
     */
    data object Forever : MuteOption
}
