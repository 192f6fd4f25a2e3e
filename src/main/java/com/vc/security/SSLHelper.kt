package com.vc.security

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS for the app's own HTTP clients (room delegates, upcoming conferences, login images): a
 * socket factory with the trust manager that checks it, from the platform's trusted certificates.
 */
class SSLHelper {
    fun getSocketFactoryAndTrustManager() = socketFactoryAndTrustManager

    @get:JvmName("socketFactoryAndTrustManager")
    val socketFactoryAndTrustManager: Pair<SSLSocketFactory, X509TrustManager>
        get() {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            val trustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
            val context = SSLContext.getInstance("TLS")
            context.init(null, arrayOf(trustManager), null)
            return Pair(context.socketFactory, trustManager)
        }
}
