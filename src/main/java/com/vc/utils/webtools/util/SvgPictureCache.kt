/*
 * Process-wide LRU cache of PictureDrawable objects keyed by URL, holding at most 50 entries; put
 * returns the drawable it replaced, or null.
 */
package com.vc.utils.webtools.util

import android.graphics.drawable.PictureDrawable
import android.util.LruCache

object SvgPictureCache {

    private val cache = object : LruCache<String, PictureDrawable>(50) {}

    operator fun get(url: String): PictureDrawable? {
        return cache[url]
    }

    fun put(url: String, pictureDrawable: PictureDrawable): PictureDrawable? {
        return cache.put(url, pictureDrawable)
    }
}
