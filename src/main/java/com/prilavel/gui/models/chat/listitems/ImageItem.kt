/*
 * Models an image message row. Init first computes width and height from the file's reported
 * dimensions, which every drawable here depends on, then decodes an optional preview from embedded
 * bytes. image is rebuilt on each read: the local file scaled to width by height when it counts as
 * present, otherwise a blank ALPHA_8 stub of that size, both with rounded corners.
 */
package com.prilavel.gui.models.chat.listitems

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.prilavel.media.R as ResourceIds
import com.prilavel.videochat.R
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.chat.Files.FileStateListener
import com.vc.data.chat.Files.IFileHolder
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.view.BitmapCreator
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniFileInfo
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper

class ImageItem(
    jniChatItem: JniChatItem,
    multiChat: Boolean,
    type: ChatItemType
) : ChatItem(jniChatItem, multiChat, type) {
    var height = 0
    var width = 0
    var preview: Drawable? = null

    /**
     * The !! throws NullPointerException if ScaleBitmap returns null.
     */
    private fun cropImage(holder: IFileHolder): Bitmap {
        return AvatarHelper.ScaleBitmap(
            BitmapFactory.decodeFile(holder.file.absolutePath),
            width,
            height,
            0
        )!!
    }

    val image: Drawable
        get() = if (imageFileExists()) originalImage else stubImage

    /**
     * Reads and decodes the file from disk on every access.
     */
    private val originalImage: Drawable
        get() = getRoundedDrawable(
            cropImage(
                ChatFileManager.getInstance().getFileHolder(jniChatItem)
            )
        )

    val stubImage: Drawable
        get() {
            val cropped = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ALPHA_8
            )
            return getRoundedDrawable(cropped)
        }

    private fun getRoundedDrawable(bitmap: Bitmap): Drawable {
        val corner = MeasurementsHelper.dimenToPx(R.dimen.chat_item_cloud_corners_radius)
        val d = RoundedBitmapDrawableFactory.create(VCEngine.appInfo().appCtx.resources, bitmap)
        d.d(corner)
        return d
    }

    private val screenHeight: Int
        get() = Resources
            .getSystem().displayMetrics.heightPixels - MeasurementsHelper.dpToPx(8)
    private val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    /**
     * && binds tighter than ||, so the file counts as present when it exists and isUpload is set,
     * or whenever the state equals Origin.
     */
    private fun imageFileExists(): Boolean {
        val holder = ChatFileManager.getInstance().getFileHolder(jniChatItem)
        return holder.file != null && holder.isUpload
                || holder.fileStateListeners == FileStateListener.State.Origin
    }

    private fun setImageSizes() {
        // The cap is 70% of the larger screen side; e.g. width 1000 and height 2000 give 1400.
        val chatBubbleMax = Math.max((screenWidth * 0.7).toInt(), (screenHeight * 0.7).toInt())
        val fileInfo = jniChatItem.GetFileInfo()
        if (Math.max(fileInfo.width, fileInfo.height) > chatBubbleMax) {
            val scale = BitmapCreator.getScale(chatBubbleMax, fileInfo.width, fileInfo.height)
            width = (fileInfo.width * scale).toInt()
            height = (fileInfo.height * scale).toInt()
        } else {
            // Images under the cap but above the minimum in either side keep their size, with a
            // zero side falling back to image_size.
            val size = MeasurementsHelper.dimenToPx(ResourceIds.dimen.chat_message_image_min_size)
            if (fileInfo.width > size || fileInfo.height > size) {
                width = if (fileInfo.width == 0) MeasurementsHelper.dimenToPx(R.dimen.image_size) else fileInfo.width
                height =
                    if (fileInfo.height == 0) MeasurementsHelper.dimenToPx(R.dimen.image_size) else fileInfo.height
            } else {
                // Small images are scaled so the longer side equals the minimum, then half of each
                // original side is added; e.g. minimum 200 and a 100x50 image give scale 2, width
                // 200+50=250, height 100+25=125.
                if (fileInfo.width > fileInfo.height) {
                    val scale = size.toFloat() / fileInfo.width
                    width = (fileInfo.width * scale).toInt() + fileInfo.width / 2
                    height = (fileInfo.height * scale).toInt() + fileInfo.height / 2
                } else {
                    val scale = size.toFloat() / fileInfo.height
                    width = (fileInfo.width * scale).toInt() + fileInfo.width / 2
                    height = (fileInfo.height * scale).toInt() + fileInfo.height / 2
                }
                if (width == 0) width = MeasurementsHelper.dimenToPx(R.dimen.image_size)
                if (height == 0) height = MeasurementsHelper.dimenToPx(R.dimen.image_size)
            }
        }
    }

    private fun setupPreview() {
        val fileInfo = jniChatItem.GetFileInfo()
        // preview stays null when there are no bytes or they fail to decode.
        if (fileInfo.data != null && fileInfo.data.isNotEmpty()) {
            val loadedResource = BitmapFactory.decodeByteArray(
                fileInfo.data, 0, fileInfo.data.size
            )
            if (loadedResource != null) {
                preview = getRoundedDrawable(loadedResource)
            }
        }
    }

    init {
        setImageSizes()
        setupPreview()
    }
}
