package unnamed

import java.security.cert.X509Certificate

/**
 * Maps a certificate to the [X509Certificate] to use in its place.
 */
interface CertificateTransformer {
    /**
     * Must return a certificate, because the return type does not allow null.
     */
    fun resolveCertificate(certificate: X509Certificate): X509Certificate
}
