/*
 * Shows the bitmap on the avatar view, center-cropped to fill it.
 */
package com.prilavel.gui.fragments.groupchat.view.binding

import android.graphics.Bitmap
import android.widget.ImageView
import com.vc.gui.views.AvatarView

fun AvatarView.bindGroupChatBackground(bitmap: Bitmap?) {
    setImageBitmap(bitmap)
    setAvatarScaleType(ImageView.ScaleType.CENTER_CROP)
}
