/*
 * Decrypts a push payload's encrypted fields in place. handlePushDataDecryption reads encr_data
 * and encr_preview through the caller's getter. decodeData Base64-decodes each one and decrypts it
 * with AES/CBC under the Base64 key stored as encr_key in default preferences. It then writes into
 * the shared pushData map: the payload as JSON pairs, and the preview as a raw string under
 * message_image_preview.
 */
package com.prilavel.notifications.push

import android.util.Base64

import androidx.preference.PreferenceManager

import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.json.JSONObject

object PushDecoder {
	private const val TAG = "PushDecoder"
	private const val KEY_ALGORITHM = "AES"
	private const val AES_MODE = "AES/CBC/PKCS7Padding"
	private const val IV_BYTE_SIZE = 16

	/**
	 * Non-string values keep their toString text; malformed JSON yields an empty map, so nothing
	 * is merged.
	 */
	private fun dataJsonToMap(dataJson: String): Map<String, String> {
		return try {
			val json = JSONObject(dataJson)
			json.keys().asSequence().associateWith { key -> json.opt(key)?.toString() ?: "" }
		} catch (_: Exception) {
			emptyMap()
		}
	}

	private fun decodeData(data: MutableMap<String, String>, encodedData: String, isPreview: Boolean) {
		val encryptMessageKey = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().appCtx)
			.getString("encr_key", "").toString()
		if (encryptMessageKey.isNotEmpty()) {
			try {
				val keyBytes = Base64.decode(encryptMessageKey, Base64.DEFAULT)
				val dataBytes = Base64.decode(encodedData, Base64.DEFAULT)

				val iv = ByteArray(IV_BYTE_SIZE)
				for (i in 0..< IV_BYTE_SIZE) {
					iv[i] = 0.toByte()
				}

				val cipher = Cipher.getInstance(AES_MODE)
				cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, KEY_ALGORITHM), IvParameterSpec(iv))

				val decryptedBytes = cipher.doFinal(dataBytes)
				val jsonData = String(decryptedBytes, Charsets.UTF_8).trim()

				if (isPreview) {
					data["message_image_preview"] = jsonData
				} else {
					// Decrypted keys overwrite plain keys of the same name already in data.
					data.putAll(dataJsonToMap(jsonData))
				}
			} catch (e: Exception) {
				// Bad Base64, a wrong key or bad padding is only logged and leaves data unchanged.
				AppLogger.e(TAG, "Decryption failed: ${e.message}")
			}
		} else {
			AppLogger.i(TAG, "Encryption key is empty")
		}
	}

	fun handlePushDataDecryption(pushData: MutableMap<String, String>, getDataField: (String) -> String) {
		val encryptedData = getDataField("encr_data")
		if (encryptedData.isNotEmpty()) {
			AppLogger.i(TAG, "Start decoding push data")

			decodeData(pushData, encryptedData, false)

			val encryptedPreview = getDataField("encr_preview")
			if (encryptedPreview.isNotEmpty()) decodeData(pushData, encryptedPreview, true)
		}

		// Runs even when decryption failed or encr_data was empty, so the encrypted fields never
		// reach later readers of pushData.
		arrayOf("encr_data", "encr_data_hash", "encr_preview").forEach(pushData::remove)
	}
}
