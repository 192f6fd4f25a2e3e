package com.vc.model

/**
 * A media item; isImage separates images from other media at the same path.
 */
interface Media {
    val isImage: Boolean
    val id: Int
    val path: String
}
