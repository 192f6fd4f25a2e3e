/*
 * Loads an SVG from a URI into an ImageView with Coil. Each call builds a new OkHttp client using
 * the socket factory and trust manager from SSLHelper. That client goes into a fresh ImageLoader
 * with SVG decoding. The request is enqueued asynchronously, and Coil sets the result on the view.
 */
package com.prilavel.gui.fragments.login

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.vc.security.SSLHelper
import okhttp3.OkHttpClient

class SvgImageDownloader {
    fun loadImage(
        context: Context,
        view: ImageView,
        uri: Uri,
    ) {
        val sslHelper = SSLHelper()
        val socketFactory = sslHelper.getSocketFactoryAndTrustManager().first
        val trustManager = sslHelper.getSocketFactoryAndTrustManager().second

        val okHttpClient =
            OkHttpClient.Builder()
                .sslSocketFactory(socketFactory, trustManager)
                .build()

        val imageLoader =
            ImageLoader.Builder(context)
                .components(
                    ComponentRegistry.Builder()
                        .add(SvgDecoder.Factory())
                        .build(),
                )
                .okHttpClient(okHttpClient)
                .build()

        val request =
            ImageRequest.Builder(context)
                .data(uri)
                .decoderFactory(SvgDecoder.Factory())
                .target(view)
                .build()

        imageLoader.enqueue(request)
    }
}
