package com.vc.utils.webtools.entity

import android.graphics.drawable.Drawable

/**
 * isPrilaVelTool drives ordering in getServices, where these tools are sorted ahead of third-party
 * ones.
 */
data class WebTool (val name: String,
                    val icon: Drawable?,
                    val url: String,
                    val isPrilaVelTool: Boolean)
