/*
 * Turns a Base64 image string, with or without a data-URI prefix, into a content Uri. The string
 * is decoded to bytes, written to a new file under the app cache and exposed through FileProvider.
 * Blank input, empty bytes or any exception give null.
 */
package com.prilavel.push_notification.util

import android.net.Uri
import android.util.Base64
import androidx.core.content.FileProvider
import com.vc.model.VCEngine
import com.vc.utils.file.AppFilesHelper
import com.vc.utils.log.AppLogger
import java.io.File
import java.io.FileOutputStream

private const val TAG = "PushImageHelper"

/**Обработка пришедшего изображения**/
fun decodeBase64ImageUri(pushImage: String): Uri? {
    try {
        if (pushImage.isBlank()) return null
        val context = VCEngine.appInfo().appCtx
        // Убираем префикс data:image/png;base64,
        val base64String = pushImage.substringAfter(",", pushImage)
        if (base64String.isBlank()) return null
        // Invalid Base64 throws IllegalArgumentException, which the catch turns into null.
        val bytes = Base64.decode(base64String, Base64.DEFAULT)
        if (bytes.isEmpty()) return null
        // Папка в системе кэша
        val cacheDir = File(context.cacheDir, "notification_images")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // The file name comes from the current time in milliseconds, and the ".png" extension is
        // used whatever the real format is.
        val imageFile = File(cacheDir, "ntf_img_${System.currentTimeMillis()}.png")
        FileOutputStream(imageFile).use { outputStream ->
            outputStream.write(bytes)
        }
        // This throws if no provider with this authority covers the cache path, and that case also
        // returns null.
        return FileProvider.getUriForFile(
            context,
            AppFilesHelper.FILE_PROVIDER_AUTHORITIES,
            imageFile
        )
    } catch (e: Exception) {
        AppLogger.e(TAG, "Error decoding image: ${e.message}")
        return null
    }
}
