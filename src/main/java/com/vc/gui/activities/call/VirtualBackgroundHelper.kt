/*
 * Manages the self-view virtual background. Imported images are stored as a full-size JPEG plus a
 * small preview, and the choice of none, blur or a stored image is kept in one preference string
 * and pushed to the engine through SetSelfviewBackground. Each saved image has a preview file in
 * backgrounds_previews and a background file in backgrounds, linked only by
 * getBackgroundPathByPreview, so callers pass preview files around and the helper maps them to the
 * full image. Saving runs on its own thread and removal is synchronous; both post
 * EventOnBackgroundUpdate so the list from allBackgrounds can be reloaded.
 */
package com.vc.gui.activities.call

import androidx.activity.result.contract.ActivityResultContracts
import androidx.exifinterface.media.ExifInterface
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import com.prilavel.media.R
import com.vc.data.preference.PreferencesManager
import com.vc.gui.dialogs.AlertGenerator
import com.vc.model.VCEngine
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.math.min
import org.greenrobot.eventbus.EventBus

class VirtualBackgroundHelper(val context: Context) {

    private val backgroundDirectoryPath: File = File(context.applicationContext.filesDir, "backgrounds")
    private val backgroundPreviewDirectoryPath =
        File(context.applicationContext.filesDir, "backgrounds_previews")

    private var preferencesManager: PreferencesManager

    init {
        makeDirectoriesExist()
        preferencesManager = PreferencesManager.getInstance()
    }

    companion object {

        const val MAXIMUM_BACKGROUND_COUNT = 8
        /**
         * Stored in the preference instead of a file path, as is BLUR.
         */
        const val DISABLE_PREF_IDENTIFIER = "NONE"
        const val BLUR_PREF_IDENTIFIER = "BLUR"
        private const val BACKGROUND_PREFIX_NAME = "background"
        private const val PREVIEW_PREFIX_NAME = "preview"

        /**
         * Longest side, in pixels, a preview may have before createPreviewBitmap scales it down.
         */
        private const val MAX_PREVIEW_SIZE = 720

        private const val TAG = "VirtualBackgroundHelper"

        @SuppressLint("InlinedApi")
        @JvmStatic
        fun getPickImageIntent(context: Context): Intent {
            // Prefers the system photo picker and falls back to the older pick action on the
            // external image collection when the picker is not available on this device.
            return if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)) {
                Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                    type = "image/*"
                }
            } else {
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            }
        }
    }

    private fun createPreviewBitmap(image: Bitmap): Bitmap {
        val width = image.width
        val height = image.height
        // Images within the limit on both sides are returned as is, so the caller may get the same
        // Bitmap object back.
        if (width <= MAX_PREVIEW_SIZE && height <= MAX_PREVIEW_SIZE) {
            // Если picture без лишнего веса можно его использовать в любом случае
            return image
        }
        val widthF = width.toFloat()
        val heightF = height.toFloat()
        val maxPreviewHeightF = MAX_PREVIEW_SIZE.toFloat()
        // Scales by the tighter of the two ratios to keep the aspect ratio: 1920x1080 gives
        // min(0.375, 0.667) = 0.375, so the preview is 720x405.
        val ratio = min(maxPreviewHeightF / widthF, maxPreviewHeightF / heightF)
        val previewWidth = (widthF * ratio).toInt()
        val previewHeight = (heightF * ratio).toInt()
        return Bitmap.createScaledBitmap(image, previewWidth, previewHeight, true)
    }

    fun disableVirtualBackground() {
        VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(false, null)
        preferencesManager.virtualBackground = DISABLE_PREF_IDENTIFIER
    }

    val allBackgrounds: List<File> get() {
        // Lists previews, not backgrounds. listFiles returns null when the directory is missing or
        // unreadable, and that becomes an empty list.
        return backgroundPreviewDirectoryPath.listFiles()?.toList() ?: ArrayList()
    }

    fun getCurrentVirtualBackground(): String {
        return preferencesManager.virtualBackground
    }

    fun isCurrentVirtualBackground(file: File): Boolean {
        // The preference stores the full background path, so the preview is mapped to that path
        // before comparing.
        return getCurrentVirtualBackground() == getBackgroundPathByPreview(file).path
    }

    fun removeBackground(file: File) {
        file.delete()
        getBackgroundPathByPreview(file).delete()
        EventBus.getDefault().post(EventOnBackgroundUpdate())
    }

    fun saveBackground(uri: Uri) {
        val thread = Thread {

            // Recreates the directories in case they were deleted after construction.
            makeDirectoriesExist()

            // Decoding consumes the stream, so the URI is opened again below to read EXIF. If the
            // image cannot be opened or decoded, the thread exits without writing files or posting
            // an event.
            var bitmap = getInputStream(uri)?.use { stream ->
                BitmapFactory.decodeStream(stream)
            } ?: return@Thread

            // EXIF orientation, 1 (normal) when the stream cannot be opened
            val orientation = getInputStream(uri)?.use { stream ->
                ExifInterface(stream).getAttributeInt("Orientation", 1)
            } ?: 1
            // Under the EXIF standard, values 6, 3 and 8 mean the stored pixels must be turned 90,
            // 180 and 270 degrees clockwise to display upright. Mirrored orientations fall through
            // to else.
            bitmap = when (orientation) {
                6 -> rotateBitmap(bitmap, 90f)
                3 -> rotateBitmap(bitmap, 180f)
                8 -> rotateBitmap(bitmap, 270f)
                else -> bitmap
            }

            // The background path is derived from the preview path, so both share one timestamp
            // and the preview-to-background mapping always matches.
            val pathPreview = makePathString(backgroundPreviewDirectoryPath, PREVIEW_PREFIX_NAME)
            val pathBackground = getBackgroundPathByPreview(File(pathPreview)).path
            try {
                // The full image is written at JPEG quality 100 and the preview below at 10.
                FileOutputStream(pathBackground).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                }
                val previewBitmap = createPreviewBitmap(bitmap)
                FileOutputStream(pathPreview).use { fos ->
                    previewBitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos)
                }
                // For images within MAX_PREVIEW_SIZE, previewBitmap is the decoded bitmap itself,
                // so this recycles it too; nothing uses it afterwards.
                previewBitmap.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
                // Removes any partly written file so no preview is left without its background, or
                // the reverse.
                File(pathBackground).delete()
                File(pathPreview).delete()
            }

            // Posted after both success and failure, so listeners refresh either way.
            EventBus.getDefault().post(EventOnBackgroundUpdate())
        }
        thread.start()
    }

    fun setBackgroundBlur() {
        VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(true, null)
        preferencesManager.virtualBackground = BLUR_PREF_IDENTIFIER
    }

    fun setBackgroundByPreview(file: File) {
        val backgroundFile = getBackgroundPathByPreview(file)
        // decodeFile returns null when the file is missing or cannot be decoded, and that null is
        // passed to the engine unchanged.
        val bitmap = BitmapFactory.decodeFile(backgroundFile.path)

        try {
            VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(false, bitmap)
        } catch (e: OutOfMemoryError) {
            AlertGenerator.showToast(R.string.virtual_bg_error)
        }

        preferencesManager.virtualBackground = backgroundFile.path
    }

    /**
     * Applies the virtual background stored in the preferences
     */
    fun setupPrefVirtualBackground() {
        if (preferencesManager.virtualBackground == BLUR_PREF_IDENTIFIER) {
            VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(true, null)
        } else {
            // Here the preference holds either NONE or a background path. NONE is not a readable
            // file, so decodeFile gives null and the engine receives the same arguments as
            // disableVirtualBackground.
            val bitmap = BitmapFactory.decodeFile(preferencesManager.virtualBackground)
            VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(false, bitmap)
        }
    }

    // region Private methods

    private fun getBackgroundPathByPreview(file: File): File {
        // Swaps the folder and prefix of a preview path, so .../backgrounds_previews/preview123
        // becomes .../backgrounds/background123. Both replacements ignore case.
        return File(
            file.toString().replace("_previews", "", true)
                .replace(PREVIEW_PREFIX_NAME, BACKGROUND_PREFIX_NAME, true)
        )
    }

    private fun getInputStream(uri: Uri): InputStream? {
        return context.contentResolver.openInputStream(uri)
    }

    private fun makeDirectoriesExist() {
        if (!backgroundDirectoryPath.exists()) backgroundDirectoryPath.mkdirs()
        if (!backgroundPreviewDirectoryPath.exists()) backgroundPreviewDirectoryPath.mkdirs()
    }

    private fun makePathString(root: File, prefix: String): String {
        // A name is the prefix plus the current time in milliseconds, with no extension.
        return root.path + File.separatorChar + prefix + System.currentTimeMillis()
    }

    private fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        // The filter flag smooths the rotated pixels. For 90 and 270 degrees, the result has its
        // width and height swapped.
        return Bitmap.createBitmap(
            source, 0, 0, source.width, source.height,
            matrix, true
        )
    }

    // endregion

    class EventOnBackgroundUpdate
}
