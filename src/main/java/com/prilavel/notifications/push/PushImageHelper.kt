/*
 * Saves a push's Base64 image preview as a file in the app's external Pictures directory and
 * returns a FileProvider Uri for it, then later deletes such a file by name. Both methods log any
 * exception and return null or false.
 */
package com.prilavel.notifications.push

import android.net.Uri
import android.os.Environment
import android.util.Base64

import androidx.core.content.FileProvider

import com.vc.model.VCEngine
import com.vc.utils.file.AppFilesHelper
import com.vc.utils.log.AppLogger

import java.io.File
import java.io.FileOutputStream

object PushImageHelper {
	private const val TAG = "PushImageHelper"

	fun decodeBase64ImageUri(base64Image: String): Uri? {
		try {
			val context = VCEngine.appInfo().appCtx
			// Only text after the first comma is decoded, which drops a data-URI prefix; without a
			// comma the whole string is used.
			val imageBytes = Base64.decode(base64Image.substringAfter(",", base64Image), Base64.DEFAULT)
			if (imageBytes.isEmpty()) return null
			val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
			if (!storageDir.exists()) storageDir.mkdirs()

			val imageFile = File(storageDir, "notification_img_${System.currentTimeMillis()}.png")
			FileOutputStream(imageFile).use { it.write(imageBytes) }

			return FileProvider.getUriForFile(context, AppFilesHelper.FILE_PROVIDER_AUTHORITIES, imageFile)
		} catch (e: Exception) {
			AppLogger.e(TAG, "Error decoding image: ${e.message}")
		}
		return null
	}

	fun deleteImageFileByUri(uri: Uri): Boolean {
		try {
			// Only the Uri's last segment is used, as a file name inside Pictures.
			val filePath = uri.lastPathSegment ?: return false
			val storageDir = VCEngine.appInfo().appCtx.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return false
			val file = File(storageDir, filePath)
			return file.delete()
		} catch (e: Exception) {
			AppLogger.e(TAG, "Error deleting file by Uri: ${e.message}")
		}
		return false
	}
}
