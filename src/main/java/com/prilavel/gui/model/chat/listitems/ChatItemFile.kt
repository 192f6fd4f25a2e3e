/*
 * Extends the chat row model for file messages, reading the message's JniFileInfo during
 * construction to fill the name, size text, description and voice or image flags. Voice messages
 * keep a copy of the preview bytes as samples. Other files get a dot drawn into the description
 * and, when the preview bytes decode, a rounded thumbnail plus a darkened copy of it. Everything
 * except preview and previewBlur is fixed after init, since those two stay publicly writable.
 */
package com.prilavel.gui.model.chat.listitems

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.SpannableString
import android.text.style.ImageSpan

import com.prilavel.media.R
import com.vc.data.chat.Files.FileType
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniFileInfo
import com.vc.jnilib.chat.hasPreview
import com.vc.model.VCEngine
import com.vc.utils.ChatUtils
import com.vc.utils.convertvalues.MeasurementsHelper

import java.util.Locale

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

class ChatItemFile(jniChatItem: JniChatItem, isP2P: Boolean, contentType: ChatItemType) :
  ChatItem(jniChatItem, isP2P, contentType), ThemeChangeListener {
  var samples: ByteArray? = null
    private set
  var preview: Drawable? = null
  var previewBlur: Drawable? = null
  var fileContainsPreview = false
    private set
  /**
   * cornerPx and size must stay above the init block: Kotlin runs initializers in order, so
   * previewBitmap would otherwise scale to 0.
   */
  private val cornerPx = MeasurementsHelper.dimenToPx(R.dimen.file_item_preview_icon_corner)
  private val size = MeasurementsHelper.dimenToPx(R.dimen.file_item_preview_icon_size)
  var fileName = ""
    private set
  private var fileSizeString = ""
  /**
   * Holds the size, three spaces and the upper-cased extension; it is a SpannableString so
   * setDotDrawable can attach its span to it.
   */
  var fileDescription = SpannableString("")
    private set
  var isVoice = false
    private set
  var isImage = false
    private set

  init {
    val info = fileInfo
    fileName = info.name
    // The kind is judged only by the prefix of fileType, so a type starting with "image" sets
    // isImage.
    isVoice = info.fileType.startsWith("voice")
    isImage = info.fileType.startsWith("image")
    fileSizeString = ChatUtils.bytesToStr(info.size)
    val extension = FileType.getExtension(fileName).uppercase(Locale.getDefault())
    fileDescription = SpannableString("$fileSizeString   $extension")
    if (isVoice) {
      if (containsPreviewData()) {
        // copyOf makes samples an independent array that later changes to the native data do not
        // touch.
        samples = info.data?.let {
          it.copyOf()
        }
      }
    } else {
      // Voice files skip both the dot and the thumbnail; the dot is drawn only when there is an
      // extension to separate from the size.
      if (extension.isNotEmpty()) setDotDrawable()
      if (containsPreviewData()) {
        val bitmap = previewBitmap
        if (bitmap != null) {
          // The flag turns true only when the bytes actually decode into a bitmap.
          fileContainsPreview = true
          setupPreview(bitmap)
          setupBlurPreview(bitmap)
        }
      }
    }
  }

  fun getFileSize(): String {
    return ChatUtils.bytesToStr(fileInfo.size)
  }

  // Puts a dot in place of the middle space between the size and the extension.
  private fun setDotDrawable() {
    val start = ChatUtils.bytesToStr(fileInfo.size)
    // Skips the size text and the first space: a size string of length 5 gives position 6, the
    // second of the spaces at indices 5 to 7.
    val position = start.length * 1 + 1
    val drawable = ShapeDrawable(OvalShape())
    // A 3dp circle in the secondary text colour, centred vertically on the text line.
    drawable.setBounds(Rect(0, 0, MeasurementsHelper.dpToPx(3), MeasurementsHelper.dpToPx(3)))
    drawable.paint.color = secondaryTextColor
    val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_CENTER)
    fileDescription.setSpan(imageSpan, position, position + 1, 0)
  }

  private fun setupBlurPreview(bitmap: Bitmap?) {
    if (bitmap == null) return
    val drawable = RoundedBitmapDrawableFactory.create(
      VCEngine.appInfo().appCtx.resources, bitmap
    )
    // Darkens the thumbnail with the translucent black colour in DARKEN mode, using the same
    // corner radius as the plain preview.
    drawable.setColorFilter(
      VCEngine.appInfo().appCtx.getColor(R.color.black_90_proc_transperent), PorterDuff.Mode.DARKEN
    )
    drawable.setCornerRadius(cornerPx.toFloat())
    drawable.setAntiAlias(true)
    previewBlur = drawable
  }

  private fun containsPreviewData(): Boolean {
    return fileInfo.hasPreview()
  }

  private val fileInfo: JniFileInfo
    /**
     * Read afresh on every access; the cast throws ClassCastException if extInfo is not a
     * JniFileInfo.
     */
    private get() = jniChatItem.extInfo as JniFileInfo
  private val previewBitmap: Bitmap?
    private get() {
      val data = fileInfo.data
      return if (data != null && data.isNotEmpty()) {
        // Undecodable bytes give null; otherwise the image is forced to a size by size square
        // without filtering, so its aspect ratio is not kept.
        val preview = BitmapFactory.decodeByteArray(data, 0, data.size)
          ?: return null
        Bitmap.createScaledBitmap(preview, size, size, false)
      } else null
    }

  private fun setupPreview(bitmap: Bitmap?) {
    // Builds a separate drawable from the same scaled bitmap that setupBlurPreview uses.
    bitmap ?: return
    RoundedBitmapDrawableFactory.create(VCEngine.appInfo().appCtx.resources, bitmap).apply {
      setCornerRadius(cornerPx.toFloat())
      setAntiAlias(true)
    }.also {
      preview = it
    }
  }
}
