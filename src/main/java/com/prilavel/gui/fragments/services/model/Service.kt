/*
 * Holds a service's title, optional icon, isPrilaVelService flag and URL.
 */
package com.prilavel.gui.fragments.services.model

import android.graphics.drawable.Drawable

data class Service(
    val title: String,
    val iconDrawable: Drawable?,
    val isPrilaVelService: Boolean,
    val url: String,
)
