/*
 * Models a file message row. Init sits after all property initializers so its values are not
 * overwritten; it fills the file name and a description of size and upper-cased extension with a
 * dot image between them. When the item carries embedded thumbnail bytes, it also builds two
 * rounded drawables from them.
 */
package com.prilavel.gui.models.chat.listitems

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.SpannableString
import android.text.style.ImageSpan

import androidx.camera.video.z_2
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.prilavel.media.R as ResourceIds
import com.vc.data.chat.Files.FileType
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatTypes
import com.vc.jnilib.chat.JniFileInfo
import com.vc.model.VCEngine
import com.vc.utils.ChatUtils
import com.vc.utils.convertvalues.MeasurementsHelper

import java.util.Locale

class FileItem(
    jniChatItem: JniChatItem,
    multiChat: Boolean,
    type: ChatItemType
) : ChatItem(jniChatItem, multiChat, type) {
    private val size: Int = MeasurementsHelper.dimenToPx(ResourceIds.dimen.file_item_preview_icon_size)
    private val cornerPx: Int = MeasurementsHelper.dimenToPx(ResourceIds.dimen.file_item_preview_icon_corner)

    /**
     * Casts extInfo on each access and throws ClassCastException if the item carries other info.
     */
    private val fileInfo: JniFileInfo
        get() = jniChatItem.extInfo as JniFileInfo

    var preview: Drawable? = null
    var previewBlur: Drawable? = null
    var fileName = ""
        private set
    var fileDescription = SpannableString("")
        private set

    /**
     * Decodes and scales the embedded bytes to a size by size square on every read, so init
     * decodes them twice.
     */
    private val previewBitmap: Bitmap
        get() {
            val data = fileInfo.data
            val loadedResource = BitmapFactory.decodeByteArray(data, 0, data.size)
            return Bitmap.createScaledBitmap(
                loadedResource, size, size, false
            )
        }

    private fun setDotDrawable() {
        val size = ChatUtils.bytesToStr(fileInfo.size)
        val shapeDrawable = ShapeDrawable(OvalShape())
        shapeDrawable.bounds = Rect(0, 0, MeasurementsHelper.dpToPx(3), MeasurementsHelper.dpToPx(3))
        shapeDrawable.paint.color = secondaryTextColor

        // The description is "size   EXT" with three spaces and the span covers the middle one;
        // e.g. "2 MB" gives index 5, leaving a space on each side of the 3dp dot. This local size
        // must match the string built in init.
        fileDescription.setSpan(ImageSpan(shapeDrawable, ImageSpan.ALIGN_CENTER), size.length + 1, size.length + 2, 0)
    }

    private fun setupBlurPreview() {
        val d: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
            VCEngine.appInfo().appCtx.resources,
            previewBitmap
        )
        // previewBlur is the same bitmap darkened through a DARKEN colour filter.
        d.setColorFilter(
            VCEngine
                .appInfo()
                .appCtx.getColor(ResourceIds.color.black_90_proc_transperent), PorterDuff.Mode.DARKEN
        )

        d.d(cornerPx)
        d.c()
        previewBlur = d
    }

    private fun setupPreview() {
        val d: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(z_2.a(), previewBitmap)
        d.d(cornerPx)
        d.c()
        preview = d
    }

    /**
     * True only when data is non-null and non-empty.
     */
    fun containsPreview(): Boolean {
        return fileInfo.data != null && fileInfo.data.isNotEmpty()
    }

    fun isMediaFile(): Boolean {
        val type: JniChatTypes.ItemType? = ChatManagerHelper.considerAsType(jniChatItem)
        return type == JniChatTypes.ItemType.ITImage || type == JniChatTypes.ItemType.ITVideo
    }

    init {
        fileName = fileInfo.name

        val fileSize = ChatUtils.bytesToStr(fileInfo.size)
        val relatedFileExtension: String = FileType.getExtension(fileName).uppercase(Locale.getDefault())
        fileDescription = SpannableString("$fileSize   $relatedFileExtension")
        // With no extension no dot is drawn and the three spaces stay.
        if (relatedFileExtension.isNotEmpty()) {
            setDotDrawable()
        }
        if (containsPreview()) {
            setupPreview()
            setupBlurPreview()
        }
    }
}
