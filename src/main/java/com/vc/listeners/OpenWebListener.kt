package com.vc.listeners

import android.graphics.drawable.Drawable

/**
 * Implementers open the page; the default null favicon lets callers skip an icon.
 */
interface OpenWebListener {
    /**
     * Represents an action of opening external web on pressing url span
     *
     * @param url     - url of a site
     * @param title   - title of an action
     * @param favicon - optional site favicon, can be null
     */
    fun onOpenWeb(url: String, title: String, favicon: Drawable? = null)
}
