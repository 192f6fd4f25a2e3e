package com.vc.jnilib.chat

/**
 * Mute settings for a chat.
 *
 * @param mode Mute mode.
 * @param expirationTimestamp When mute expires (0 means no expiration).
 */
data class JniMuteInfo(
    val mode: Int,
    val expirationTimestamp: Long,
) {
    /**
     * True if mute has expiration date.
     */
    val hasExpiration: Boolean
        get() = expirationTimestamp != 0L

    /**
     * Returns typed [MuteMode].
     */
    fun getMuteMode(): MuteMode = MuteMode.fromValue(mode)
}
