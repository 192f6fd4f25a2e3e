/*
 * Offers a popup with one button that saves an avatar image to the gallery. objectId names a group
 * chat when isChat is true and a contact otherwise. On click, the avatar bitmap is compressed into
 * a new image file and uploaded through FileManager, then the popup is dismissed and the callback
 * runs.
 */
package com.prilavel.gui.popups

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.prilavel.videochat.R
import com.vc.jnilib.chat.JniChatManager
import com.vc.utils.FileManager

import java.io.FileOutputStream

import unnamed.ContactsManagerProvider
import unnamed.ImageFormats

class SaveToGalleryPopup(private var toolbar: View, private var objectId: String,
                         private val isChat: Boolean, private val callback: () -> Unit) {

    private companion object {
        const val MAX_QUALITY = 100
    }

    fun show() {
        val popupView = PopupHelper.getInitializedPopupView(toolbar, R.layout.save_to_gallery_popup_layout)
        val popupWindow = PopupHelper.getInitializedPopupWindow(popupView, toolbar, PopupType.SAVE_TO_GALLERY)

        setupButton(popupView, popupWindow)
        PopupHelper.setupPopupViewSettings(popupView, popupWindow, toolbar, PopupType.SAVE_TO_GALLERY)
    }
    /**
     * Quality drops only for images above 307200 bytes, and only when the scaled value lands in
     * 1..100. For 4,000,000 bytes, 307200 / 4000000 * 1024 is about 78.6, giving 78; for 400,000
     * bytes it is about 786, so quality stays at 100.
     */
    private fun calcQuality(imageSize: Int): Int{
        var quality = MAX_QUALITY

        if(imageSize > 1024 * 3 * 100 /* 300 KB */){
            // image is bigger than 300 KB, scale the quality by its size
            val scaledQuality = 300 * 1024.0 / imageSize * 1024
            if(scaledQuality > 0 && scaledQuality <= 100) //otherwise keep the maximum value
                quality = scaledQuality.toInt()
        }
        return quality
    }

    private fun setupButton(popupView : View, popupWindow : PopupWindow){
        val saveToGallery = popupView.findViewById<TextView>(R.id.save_to_gallery)
        saveToGallery.setOnClickListener {
            val file = FileManager.createImageFile()
            val bitmap = getBitmapByObjectId()

            if(bitmap != null){
                FileOutputStream(file).use { stream ->
                    val quality = calcQuality(bitmap.byteCount)

                    // API 30 and later use the format from ImageFormats; older versions use plain
                    // WEBP.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        bitmap.compress(ImageFormats.getCompressFormat(), quality, stream)
                    else
                        bitmap.compress(Bitmap.CompressFormat.WEBP, quality, stream)
                }

                FileManager.uploadMedia(file)
            }

            // The dismiss and the callback run even when no bitmap was found.
            popupWindow.dismiss()
            callback()
        }
    }

    private fun getBitmapByObjectId() =
        if (isChat) getGroupChatAvatarBitmap()
        else getContactAvatarBitmap()

    private fun getContactAvatarBitmap(): Bitmap?{
        val contact =  ContactsManagerProvider.getInstance().GetContact(objectId)

        return contact?.GetBitmapBig()
    }

    private fun getGroupChatAvatarBitmap(): Bitmap?{

       return JniChatManager.GetInstance().GetChatAvatar(objectId, false)
    }
}
