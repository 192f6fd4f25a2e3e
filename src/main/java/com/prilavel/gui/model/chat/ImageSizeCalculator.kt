/*
 * Works out the on-screen size of a chat image from its pixel size, returning the result as a
 * width/height pair. Oversized images are scaled down to fit the larger screen side. Small images
 * are enlarged from the minimum dimension resource, and mid-sized images keep their own size.
 */
package com.prilavel.gui.model.chat

import com.prilavel.media.R
import com.vc.gui.logic.view.BitmapCreator
import com.vc.utils.convertvalues.MeasurementsHelper

class ImageSizeCalculator(val screenWidth: Int, val screenHeight: Int) {
    fun getImageSizes(width: Int, height: Int): Pair<Int, Int> {
        // Start from the minimum dimension converted to pixels, a square used as-is when both
        // image sides are zero.
        var finalWidth = MeasurementsHelper.dimenToPx(R.dimen.chat_message_image_min_size)
        var finalHeight = finalWidth

        val maxScreenDimension = Math.max(screenWidth, screenHeight)
        val maxSize = Math.max(width, height)

        if (maxSize == 0) {
            // keep the minimum size
        } else if (maxSize > maxScreenDimension) {
            val scale = BitmapCreator.getScale(maxScreenDimension, width, height)

            finalWidth = (width * scale).toInt()
            finalHeight = (height * scale).toInt()
        } else {
            // Both sides fit inside the minimum square, so scale the longer side up to it and then
            // add half of each original side. If the minimum were 200 px, a 100x50 image gives
            // scale 2 and returns 250x125.
            if (width <= finalWidth && height <= finalHeight) {
                if (width > height) {
                    val scale = finalWidth / width.toFloat()

                    finalWidth = (width * scale).toInt() + width/2
                    finalHeight = (height * scale).toInt() + height/2
                } else {
                    val scale = finalHeight / height.toFloat()

                    finalWidth = (width * scale).toInt() + width/2
                    finalHeight = (height * scale).toInt() + height/2
                }
                // A zero side (for example 0x100) scales to zero plus zero, so fall back to the
                // minimum size.
                if (finalWidth == 0) finalWidth = MeasurementsHelper.dimenToPx(R.dimen.chat_message_image_min_size)
                if (finalHeight == 0) finalHeight = MeasurementsHelper.dimenToPx(R.dimen.chat_message_image_min_size)
            } else {
                // At least one side is larger than the minimum, so keep the real size. A zero side
                // (for example 0x500) takes the minimum instead.
                finalWidth = if (width == 0) finalWidth else width
                finalHeight = if (height == 0) finalHeight else height
            }
        }

        return Pair(finalWidth, finalHeight)
    }
}
