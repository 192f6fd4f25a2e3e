/*
 * Turns a pinned file's embedded preview bytes into a small rounded icon, or returns null when
 * there is nothing to show.
 */
package com.prilavel.gui.model.chat.pin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.prilavel.media.R
import com.vc.jnilib.chat.ChatFileType
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniFileInfo
import com.vc.jnilib.chat.getFileType
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper
import com.vc.utils.log.AppLogger
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

class PinItemPreview {
    fun make(item: JniChatItem): Drawable? {
        val info = item.extInfo
        if(info is JniFileInfo) {
            // Voice messages never get a preview, even if they carry data.
            if(info.getFileType() == ChatFileType.Voice) return null
            val data = info.data
            if(data != null && data.isNotEmpty()) {
                return try {
                    val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                    // The decoded image is squeezed to exactly 44 by 44 pixels with filtering,
                    // ignoring its aspect ratio.
                    val scaled = Bitmap.createScaledBitmap(bitmap, 44, 44, true)
                    val drawable = RoundedBitmapDrawableFactory.create(VCEngine.appInfo().appCtx.resources, scaled)
                    drawable.setCornerRadius(MeasurementsHelper.dimenToPx(R.dimen.file_item_preview_icon_corner).toFloat())
                    drawable.setAntiAlias(true)
                    drawable
                } catch (e: Exception) {
                    AppLogger.w("PinItemPreview", "Can't create preview ${e.message ?: ""}")
                    null
                }
            }
        }
        return null
    }
}
