/*
 * Audio message data: a duration, a file path and an optional preview byte array.
 */
package com.vc.data.chat

data class AudioMessageInfo(
        val duration: Int,
        val path: String,
        val preview: ByteArray? = null,
)
