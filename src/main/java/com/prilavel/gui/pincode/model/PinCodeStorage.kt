/*
 * Derives and checks PIN hashes with PBKDF2-HMAC-SHA256 and keeps them in PreferencesManager.
 * savePinCode stores a fresh Base64 salt, the derived hash and the enabled flag. verify reads the
 * salt and hash back, re-derives a hash from the candidate pin and compares the two.
 * disablePinCode empties the salt and hash, so afterwards isPinSet and verify both return false.
 */
package com.prilavel.gui.pincode.model

import android.util.Base64
import com.vc.data.preference.PreferencesManager
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PinCodeStorage(val pm: PreferencesManager) {
    companion object {
        private const val ALGORITHM = "PBKDF2WithHmacSHA256"
        private const val SALT_SIZE_BYTES = 16
        /**
         * Public so PasswordHash can default to it; verify derives with this same count.
         */
        const val ITERATIONS = 600_000
        private const val HASH_LENGTH_BITS = 256
    }

    fun disablePinCode() {
        pm.putIsPinCodeEnable(false)
        pm.putPinSalt("")
        pm.putPinHash("")
    }

    fun isPinCodeEnable(): Boolean? {
        return pm.isPinCodeEnable()
    }

    fun isPinSet(): Boolean {
        return pm.getPinHash().isNotEmpty()
    }

    suspend fun savePinCode(pin: CharArray) = withContext((Dispatchers.IO)) {
        // Rejected before any preference is written.
        if (pin.isEmpty()) {
            throw IllegalArgumentException("Pin code must not be empty")
        }

        // A new random salt on each save means the same pin gives a different hash each time.
        val salt = ByteArray(SALT_SIZE_BYTES).also { SecureRandom().nextBytes(it) }

        val spec = PBEKeySpec(pin, salt, ITERATIONS, HASH_LENGTH_BITS)

        try {
            val factory = SecretKeyFactory.getInstance(ALGORITHM)

            val hashBytes = factory.generateSecret(spec).encoded

            val passwordHash = PasswordHash(
                hashBase64 = Base64.encodeToString(hashBytes, Base64.NO_WRAP),
                saltBase64 = Base64.encodeToString(salt, Base64.NO_WRAP),
            )

            pm.putPinSalt(passwordHash.saltBase64)
            pm.putPinHash(passwordHash.hashBase64)
            pm.putIsPinCodeEnable(true)
        } finally {
            // Wipes the spec's own copy of the pin; the caller's array is left as it is.
            spec.clearPassword()
        }
    }

    suspend fun verify(pin: CharArray): Boolean = withContext(Dispatchers.IO) {
        val saltB64 = pm.getPinSalt()
        val hashB64 = pm.getPinHash()
        // With no stored salt or hash, every candidate fails.
        if (saltB64.isBlank() || hashB64.isBlank()) {
            return@withContext false
        }

        val salt = Base64.decode(saltB64, Base64.NO_WRAP)
        val storedHash = Base64.decode(hashB64, Base64.NO_WRAP)

        val spec = PBEKeySpec(pin, salt, ITERATIONS, HASH_LENGTH_BITS)
        try {
            val candidateHash = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).encoded
            // True only when the stored and derived byte arrays have equal length and contents.
            return@withContext MessageDigest.isEqual(storedHash, candidateHash)
        } finally {
            spec.clearPassword()
        }
    }
}
