/*
 * Prepares an image message for display. At construction it fits the image into a box sized from
 * the screen, decodes an embedded preview into a rounded drawable and reads the transparency flag.
 * The image getter chooses between two results. When the file is available, it decodes the full
 * file and scales it to the computed size. Otherwise it returns a blank placeholder of the same
 * size. Both results are rebuilt on every read.
 */
package com.prilavel.gui.model.chat.listitems

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.prilavel.gui.model.chat.ImageSizeCalculator
import com.prilavel.videochat.R
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.chat.Files.FileStateListener
import com.vc.data.chat.Files.IFileHolder
import com.vc.gui.logic.AvatarHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper

class ChatItemImage constructor(jniChatItem: JniChatItem, isP2P: Boolean, contentType: ChatItemType) : ChatItem(jniChatItem, isP2P, contentType) {
    var width = 0
    var height = 0

    var preview: Drawable? = null
    var isTransparent = false
        private set

		/**
		 * Sizes must be set first, because image and stubImage build their bitmaps from width and
		 * height.
		 */
		init {
        this.setImageSizes()
        setupPreview()
        defineTransparency()
    }

    private fun defineTransparency() {
        val imageInfo = jniChatItem.GetFileInfo()
        isTransparent = imageInfo.is_transparent
    }

    /**
     * Each read fetches the file holder and decodes the file from disk again; nothing is cached.
     */
    private val originalImage: Drawable
        get() {
            val fileHolder = ChatFileManager.getInstance().getFileHolder(jniChatItem)
            return getRoundedDrawable(cropImage(fileHolder))
        }

    private fun cropImage(holder: IFileHolder): Bitmap {
        val bitmap = BitmapFactory.decodeFile(holder.file.absolutePath)
        return AvatarHelper.ScaleBitmap(bitmap, width, height, 0)
    }

    private fun getRoundedDrawable(bitmap: Bitmap): Drawable {
        // Uses the same corner radius dimension as the map item, so previews, full images and
        // stubs share rounded corners.
        val radius = MeasurementsHelper.dimenToPx(R.dimen.chat_item_cloud_corners_radius)
        val rounded = RoundedBitmapDrawableFactory.create(VCEngine.appInfo().getAppCtx().getResources(), bitmap)
        rounded.cornerRadius = radius.toFloat()
        return rounded
    }

    /**
     * Full screen height minus 8dp of margin, in pixels.
     */
    private val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels - MeasurementsHelper.dpToPx(8)

    private val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    private fun imageFileExists(): Boolean {
        val fileHolder = ChatFileManager.getInstance().getFileHolder(jniChatItem)
        // && binds before ||, so an uploaded file is enough on its own, and so is the Origin state
        // on its own.
        return fileHolder.file != null && fileHolder.isUpload ||
                fileHolder.fileStateListeners === FileStateListener.State.Origin

    }

    private fun setImageSizes() {
        // The image is bounded to 70% of screen width and 55% of the reduced height. For a 1080 px
        // wide screen, the width bound is 756 px.
        val sizeCalculator = ImageSizeCalculator((0.7 * screenWidth).toInt(), (0.55 * screenHeight).toInt())
        val result = sizeCalculator.getImageSizes(jniChatItem.GetFileInfo().width, jniChatItem.GetFileInfo().height)

        width = result.first
        height = result.second
    }

    private fun setupPreview() {
        val previewArray = jniChatItem.GetFileInfo().data

        // A missing or empty preview array leaves preview null.
        if (previewArray == null || previewArray.size == 0)
            return

        val bitmap = BitmapFactory.decodeByteArray(previewArray, 0, previewArray.size)

        // decodeByteArray returns null for data it cannot decode; preview then stays null.
        if (bitmap != null) {
            preview = getRoundedDrawable(bitmap)
        }
    }

    val image: Drawable
        get() {
            if (imageFileExists()) {
                return originalImage
            } else
                return stubImage
        }

    val stubImage: Drawable
        get() {
            // A blank ALPHA_8 bitmap with the display size; createBitmap throws if width or height
            // is zero.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
            return getRoundedDrawable(bitmap)
        }
}
