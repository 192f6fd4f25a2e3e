package com.vc.jnilib.chat

/**
 * Mute modes for chats.
 *
 * @param value Mute mode value.
 */
enum class MuteMode(val value: Int) {
    /**
     * Chat is not muted.
     */
    UNMUTED(0),

    /**
     * Receive only mentions.
     */
    MENTION_ONLY(1),

    /**
     * Chat is muted.
     */
    MUTED(2);

    companion object {
        /**
         * Unknown values fall back to UNMUTED, so a mode added on the native side reads as unmuted
         * here.
         */
        fun fromValue(value: Int): MuteMode =
            entries.find { it.value == value } ?: UNMUTED
    }
}
