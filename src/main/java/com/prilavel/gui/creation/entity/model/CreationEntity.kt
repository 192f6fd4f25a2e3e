/*
 * Holds a title, the selected keys and an optional avatar bitmap, and exposes the avatar as PNG
 * bytes on demand.
 */
package com.prilavel.gui.creation.entity.model

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

data class CreationEntity(
    val title: CharSequence?,
    val selected: Set<String>,
    val avatar: Bitmap? = null
) {
    /**
     * Recomputed on every read; null when there is no avatar, when compression fails or when an
     * exception is thrown.
     */
    val avatarBytes: ByteArray?
        get() = avatar?.let {
            try {
                ByteArrayOutputStream().use { outputStream ->
                    if (it.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                        outputStream.toByteArray()
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                null
            }
        }
}
