/*
 * Describes a recorded voice file by duration, path and optional preview bytes.
 */
package com.vc.data.chat

data class VoiceFileInfo(val duration: Int, val path: String, val preview: ByteArray? = null)
