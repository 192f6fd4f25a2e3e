/*
 * Record of a chat file's path, type, media dimensions, duration and size, plus an optional
 * preview bitmap and Oscillogram bytes, with MIME constants for voice, image and video.
 */
package com.vc.jnilib.chat

import android.graphics.Bitmap

/**
 * The generated equals and hashCode compare Oscillogram by array reference, so two instances
 * holding equal bytes are not equal.
 */
data class JniFileData(
    val Path: String,
    val Type: String,
    val Name: String,
    val DirectoryPath: String,
    val ExtendsGroup: String,
    val OriginalMime: String,
    val PreviewBitmap: Bitmap?,
    val Oscillogram: ByteArray?,
    val Width: Int,
    val Height: Int,
    val Duration: Int,
    val Size: Long,
    var IsTransparent: Boolean
) {
    /**
     * Shorter form for callers without DirectoryPath or ExtendsGroup: both become empty strings,
     * and IsTransparent starts false.
     */
    constructor(
        path: String,
        type: String,
        name: String,
        originalMime: String,
        previewBitmap: Bitmap?,
        oscillogram: ByteArray?,
        width: Int,
        height: Int,
        duration: Int,
        size: Long
    ) : this(
        path,
        type,
        name,
        "",
        "",
        originalMime,
        previewBitmap,
        oscillogram,
        width,
        height,
        duration,
        size,
        false
    )

    companion object {
        const val VOICE_EXT = "m4a"
        // Resolves to "voice/m4a".
        const val VOICE_TYPE = "voice/$VOICE_EXT"

        const val IMAGE = "image/webp"
        const val VIDEO = "video/mp4"
    }
}
