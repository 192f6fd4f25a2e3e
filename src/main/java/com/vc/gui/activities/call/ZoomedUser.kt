/*
 * Identifies a zoomed participant by id and optional video source.
 */
package com.vc.gui.activities.call

import com.vc.jnilib.data.VideoSourceType

data class ZoomedUser(
    val id: String = "",
    var source : VideoSourceType? = null
)
