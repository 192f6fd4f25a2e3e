/*
 * Decrypts the encrypted fields of a push payload and merges the results into the same map.
 * handlePushDataDecryption reads "encr_data" through getData and decrypts it with AES/CBC, using a
 * Base64 key from secure preferences. The decrypted JSON object is flattened into string pairs and
 * added to pushData, and "encr_preview" is decrypted into a single preview value. Errors are only
 * logged, and the encrypted keys are removed from the map in every case.
 */
package com.prilavel.push_notification.util

import android.util.Base64
import com.vc.data.preference.PreferencesManager
import com.vc.utils.log.AppLogger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

private const val TAG = "PushDecoder"

fun handlePushDataDecryption(
    pushData: MutableMap<String, String>,
    getData: (String) -> String
) {
    // An empty result skips all decryption, including the preview.
    val encryptedData = getData("encr_data")

    if (encryptedData.isNotEmpty()) {
        AppLogger.i(TAG, "Start decoding push data")
        decodeData(pushData, encryptedData,false)
        // The preview is read only when the main data is non-empty, and it is decrypted even if
        // decrypting the main data failed.
        val encryptedPreview = getData("encr_preview")

        if (encryptedPreview.isNotEmpty()){
            decodeData(pushData, encryptedPreview, true)
        }
    }
    else
        AppLogger.i(TAG, "Encrypt data is empty")
    // This runs on both branches, so the encrypted keys never stay in pushData after this call.
    // "encr_data_hash" is removed without being read.
    listOf(
        "encr_data",
        "encr_data_hash",
        "encr_preview"
    ).forEach {
        pushData.remove(it)
    }
}

/**
 * Each call reads the key from preferences again. Any exception from Base64 decoding, cipher setup
 * or doFinal (for example a bad key length or bad padding) is caught and logged, and pushData is
 * left unchanged.
 */
private fun decodeData(pushData: MutableMap<String, String>, encrData: String, isPreview: Boolean) {
    val encrKey =
        PreferencesManager.getInstance().getSecureString("encr_key", "")
    if (encrKey.isNotEmpty()) {
        try {
            val keyBytes = Base64.decode(encrKey, Base64.DEFAULT)
            // IV (initialization vector) из 16 нулевых байт
            val ivBytes = ByteArray(16) { 0 }

            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val secretKey = SecretKeySpec(keyBytes, "AES")
            val iv = IvParameterSpec(ivBytes)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
            val decodedBase64 = Base64.decode(encrData, Base64.DEFAULT)
            val decryptedData = cipher.doFinal(decodedBase64)

            val decryptedDataMap = String(decryptedData).trim()
            // The preview text is stored as it is, without parsing. The main data's fields
            // overwrite any same-named keys already in pushData.
            if (isPreview)
                pushData["message_image_preview"] = decryptedDataMap
            else {
                pushData.putAll(decryptedDataMap.dataJsonToMap())
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Decryption failed: ${e.message}")
        }
    } else {
        AppLogger.i(TAG, "Encryption key is empty")
    }
}

/**
 * Nested objects and arrays become their JSON text, and a JSON null becomes the string "null". For
 * example, {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}". Invalid JSON gives an empty map, so
 * putAll adds nothing.
 */
private fun String.dataJsonToMap(): Map<String, String> {
    return try {
        val jsonObject = JSONObject(this)
        val map = mutableMapOf<String, String>()
        val keys = jsonObject.keys()

        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.opt(key)?.toString() ?: ""
            map[key] = value
        }
        map
    } catch (e: Exception) {
        emptyMap()
    }
}
