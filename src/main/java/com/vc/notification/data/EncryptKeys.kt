/*
 * Constants for AES encryption: the cipher settings, the string keys naming the encrypted data,
 * key, preview and data hash, and the IV size.
 */
package com.vc.notification.data

/** Ключи и параметры шифрования. */
object EncryptKeys {
    /**
     * Standard algorithm/mode/padding transformation string; CBC mode takes a 16-byte IV, which
     * matches IV_BYTE_SIZE.
     */
    const val AES_MODE: String = "AES/CBC/PKCS7Padding"
    const val KEY_ALGORITHM: String = "AES"
    const val KEY_TYPE: String = "aes-256-cbc"

    const val DATA: String = "encr_data"
    const val KEY: String = "encr_key"
    const val PREVIEW: String = "encr_preview"
    const val DATA_HASH: String = "encr_data_hash"

    /** Размер IV для AES/CBC. */
    const val IV_BYTE_SIZE: Int = 16
}
