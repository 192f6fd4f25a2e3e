/*
 * Builds a file label of the size, a small round dot, then the uppercase extension, with the dot
 * painted in secondaryTextColor.
 */
package com.prilavel.gui.chat

import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import com.vc.data.chat.Files.FileType
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.ChatUtils
import com.vc.utils.convertvalues.MeasurementsHelper
import java.util.Locale

class DescriptionItemFile : ThemeChangeListener {
    fun makeSizeAndExtensionWithDot(sizeInBytes: Long, fileName: String): SpannableString {
        val size: String = ChatUtils.bytesToStr(sizeInBytes)
        // The name is uppercased before the extension is taken, so the extension shows in
        // capitals.
        val extension: String = FileType.getExtension(fileName.uppercase(Locale.getDefault()))
        val oval: ShapeDrawable = ShapeDrawable(OvalShape())
        // The dot is 3 dp square; without bounds the drawable would have no size to draw.
        oval.bounds = Rect(0, 0, MeasurementsHelper.dpToPx(3), MeasurementsHelper.dpToPx(3))
        oval.paint.color = secondaryTextColor
        val imageSpan: ImageSpan = ImageSpan(oval, DynamicDrawableSpan.ALIGN_CENTER)

        // The dot is drawn over the middle of the three spaces
        val ss: SpannableString = SpannableString("$size   $extension")
        // If size is "2 KB" (length 4), the spaces sit at 4 to 6 and the span covers index 5, the
        // middle one.
        ss.setSpan(imageSpan, size.length + 1, size.length + 2, 0)
        return ss
    }
}
