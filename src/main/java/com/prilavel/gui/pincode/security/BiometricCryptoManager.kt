/*
 * Manages a single hardware-backed EC key pair in the Android Keystore that signs only after
 * strong user authentication and is used to prove a biometric unlock. Callers get a signing
 * Signature from createSigningSignature, which creates the key on first use. Any public method may
 * be called in any order: each one reloads the keystore and looks up the same alias. If a new
 * biometric is enrolled, the key becomes invalid; the next signing attempt deletes it and
 * rethrows, so the call after that builds a new key.
 */
package com.prilavel.gui.pincode.security

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import unnamed.DebugLogger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Signature
import java.security.PrivateKey
import java.security.spec.ECGenParameterSpec

class BiometricCryptoManager {

    private companion object {
        private const val KEYSTORE_PROVIDER = "AndroidKeyStore"
        private const val KEY_ALIAS = "prilavel_biometric_auth_key"
        private const val SIGNATURE_ALGORITHM = "SHA256withECDSA"
        private const val EC_CURVE = "secp256r1"
    }

    /**
     * Does nothing when the alias already exists, so the key is created only once and keeps its
     * identity until deleteKey removes it.
     */
    private fun ensureKeyExists() {
        if (getKeyStore().containsAlias(KEY_ALIAS)) return

        val keyGenerator = KeyPairGenerator.getInstance(
            "EC",
            KEYSTORE_PROVIDER
        )

        val builder = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        )
            .setAlgorithmParameterSpec(ECGenParameterSpec(EC_CURVE))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setUserAuthenticationRequired(true)
            .setInvalidatedByBiometricEnrollment(true)

        // Timeout 0 on API 30+ and validity -1 below it both require a fresh authentication for
        // every signing operation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setUserAuthenticationParameters(
                0,
                KeyProperties.AUTH_BIOMETRIC_STRONG
            )
        } else {
            builder.setUserAuthenticationValidityDurationSeconds(-1)
        }

        @Suppress("DEPRECATION")
        keyGenerator.initialize(builder.build())
        keyGenerator.generateKeyPair()
    }

    /**
     * A new instance is loaded on each call, and load(null) must run before an AndroidKeyStore can
     * be queried.
     */
    private fun getKeyStore(): KeyStore =
        KeyStore.getInstance(KEYSTORE_PROVIDER).apply { load(null) }

    /**
     * The returned Signature is already initialized with the private key but cannot sign until the
     * user authenticates. Returns null if the key entry still cannot be read after creation.
     */
    fun createSigningSignature(): Signature? {
        ensureKeyExists()
        val keyStore = getKeyStore()
        val privateKey = keyStore.getKey(KEY_ALIAS, null) as? PrivateKey
        if (privateKey == null) {
            DebugLogger.d("Biometric private key not found")
            return null
        }
        return try {
            Signature.getInstance(SIGNATURE_ALGORITHM).apply {
                initSign(privateKey)
            }
        } catch (e : KeyPermanentlyInvalidatedException) {
            deleteKey()
            throw e
        }
    }

    fun deleteKey() {
        if (getKeyStore().containsAlias(KEY_ALIAS)) {
            getKeyStore().deleteEntry(KEY_ALIAS)
        }
    }

    /**
     * Returns false when no key exists. Only the public key is used here, so no user
     * authentication is needed.
     */
    fun verifySignature(
        data: ByteArray,
        signature: ByteArray
    ): Boolean {
        val certificate = getKeyStore().getCertificate(KEY_ALIAS) ?: return false

        val sig = Signature.getInstance(SIGNATURE_ALGORITHM)
        sig.initVerify(certificate.publicKey)
        sig.update(data)

        return sig.verify(signature)
    }
}
