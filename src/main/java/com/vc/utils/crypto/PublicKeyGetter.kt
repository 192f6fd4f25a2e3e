/*
 * Loads an RSA public key from a PEM-format raw resource. It strips the header and footer, removes
 * all whitespace so the Base64 lines join into one string, decodes that string, and parses the
 * bytes as an X.509-encoded key. The resource is read again on each call. Malformed Base64 or key
 * bytes cause the decode or generatePublic step to throw.
 */
package com.vc.utils.crypto

import android.content.Context
import android.util.Base64
import com.prilavel.media.R
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

/**Getting the public key from the resources
 */
object PublicKeyGetter {

    private const val RSA_ALGORITHM = "RSA"

    private const val BEGIN_PREFIX = "-----BEGIN PUBLIC KEY-----"
    private const val END_PREFIX = "-----END PUBLIC KEY-----"

    fun get(context: Context): PublicKey {
        val publicKeyContent = context
            .resources
            .openRawResource(R.raw.public_support_key)
            .bufferedReader()
            .use { it.readText() }
        val publicKeyPEM = publicKeyContent
            .replace(BEGIN_PREFIX, "")
            .replace(END_PREFIX, "")
            .replace("\\s".toRegex(), "")

        val decoded = Base64.decode(publicKeyPEM, Base64.DEFAULT)

        val keyFactory = KeyFactory.getInstance(RSA_ALGORITHM)
        return keyFactory.generatePublic(X509EncodedKeySpec(decoded))
    }

}
