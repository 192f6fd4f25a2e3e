/*
 * Encrypts strings deterministically with an AES key held in the Android keystore. The key is
 * created once under a fixed alias and reused afterwards. Because the IV is fixed and randomized
 * encryption is turned off for the key, the same input string gives the same output for as long as
 * that key exists. The result is the IV followed by the CBC/PKCS7 ciphertext, Base64-encoded on
 * one line.
 */
package com.vc.utils.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import unnamed.DebugLogger

/**
 *  @brief Unique string encryption
 */
class KeystoreEncryptionManager {

    private companion object {
        const val KEYSTORE_PROVIDER = "AndroidKeyStore"
        const val KEY_ALIAS = "prilavel_string_determination_key"
        const val TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/" +
                KeyProperties.BLOCK_MODE_CBC + "/" +
                KeyProperties.ENCRYPTION_PADDING_PKCS7
        const val KEY_SIZE = 256
    }

    /**
     * Sixteen bytes, the AES block size that CBC requires for its IV, and reused for every call.
     */
    private val STATIC_IV = byteArrayOf(0x17, 0x2B, 0x2D, 0x07, 0x7B, 0x0D, 0x07, 0x08, 0x09, 0x0A,
        0x0F, 0x61, 0x4D, 0x54, 0x0A, 0x01)

    private fun ensureKeyExists() {
        // Only the first call per alias generates a key; later calls return here.
        if (getKeyStore().containsAlias(KEY_ALIAS)) {
            return
        }
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_PROVIDER)
        val parameterSpec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT
        ).apply {
            setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            setKeySize(KEY_SIZE)
            // Without this, the keystore rejects a caller-supplied IV when encrypting.
            setRandomizedEncryptionRequired(false)
        }.build()
        keyGenerator.init(parameterSpec)
        keyGenerator.generateKey()
    }

    /**
     * The AndroidKeyStore instance must be loaded with null before use, and a new instance is
     * created on each call.
     */
    private fun getKeyStore() = KeyStore.getInstance(KEYSTORE_PROVIDER).apply { load(null) }

    fun encrypt(input: String): String? {
        ensureKeyExists()
        val keyStore = getKeyStore()
        // Gives null if the entry is missing or is not a secret key, which leads to the logged
        // null return below.
        val secretKey = keyStore.getKey(KEY_ALIAS, null) as? SecretKey
        if (secretKey != null) {
            val parameters = IvParameterSpec(STATIC_IV)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameters)
            val encryptedData = cipher.doFinal(input.toByteArray())
            // This equals STATIC_IV, so the first 16 decoded bytes of every result are identical.
            val encryptionIv = cipher.iv
            return Base64.encodeToString(encryptionIv + encryptedData, Base64.NO_WRAP)
        }
        DebugLogger.d("Encryption key not found")
        return null
    }

}
