/*
 * Starts the camera app so it writes a photo into a file made by FileManager.createImageFile, then
 * sends that photo to the current chat. takePhoto stores the file path and passes the camera a
 * FileProvider URI. The result callback first turns video back on if setVideoOffAndRestore turned
 * it off, then, on RESULT_OK only, sends and uploads the file. chatId must be set through
 * setChatId before the result arrives, or the photo goes to an empty chat id.
 */
package com.prilavel.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.vc.data.chat.Files.MediaContentObserver
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.VCEngine
import com.vc.utils.FileManager
import com.vc.utils.chat.ImagePolicy
import com.vc.utils.chat.MessageSender
import com.vc.utils.file.AppFilesHelper
import com.vc.utils.log.AppLogger
import java.io.File

class TakePhotoLauncher(val fragment: Fragment) {

    companion object {
        private const val TAG = "TakePhotoLauncher"
        /**
         * Shared by every instance of the class. takePhoto sets it, and only a completed send
         * clears it, so an empty value means no photo is waiting.
         */
        private var path = ""
    }

    private var chatId = ""
    private val videoSwitcher = VideoSwitcher()

    /**
     * AndroidX requires this registration early in the fragment's lifecycle, so this object has to
     * be built while the fragment is being set up.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            videoSwitcher.setVideoOnIfNeed()

            if (result.resultCode == Activity.RESULT_OK) {
                takingPhotoResult()
            } else {
                AppLogger.w(TAG, "result start activity photo failed")
            }
        }

    private fun takingPhotoResult() {
        if (path.isEmpty()) {
            AppLogger.w(TAG, "path is empty!")
            return
        }

        val file = File(path)
        // The camera can return RESULT_OK without having written the file, so the file is checked
        // before it is sent.
        if (!file.exists()) {
            AppLogger.w(TAG, "File not exists!")
            return
        }

        val entry = MediaContentObserver.getInstance().getTCFileEntryFromFile(file)
        val imagePolicy = ImagePolicy

        // Equal to the limit counts as small: with a limit of 1000 bytes, a 1000-byte photo goes
        // out as is and a 1001-byte one is compressed, but only when the policy allows
        // compression.
        if (imagePolicy.canCompress() && entry.size > imagePolicy.getMaxSize()) {
            MessageSender.sendCompressedImage(chatId, entry, "")
        } else {
            MessageSender.sendFile(chatId, entry, "")
        }

        FileManager.uploadMediaFile(file, FileManager.Directory.PICTURES)

        // The early returns above skip this, so a failed send leaves the old path in place until
        // the next takePhoto overwrites it.
        path = ""
    }

    fun setChatId(chatId: String) {
        this.chatId = chatId
    }

    /**
     * This only turns video off and marks it for restoring; the result callback turns it back on.
     */
    fun setVideoOffAndRestore() {
        videoSwitcher.setVideoOff()
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun takePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file: File? = FileManager.createImageFile()

        if (file != null) {
            path = file.absolutePath
            takePictureIntent.putExtra(
                "android.intent.extras.CAMERA_FACING",
                0
            )

            val token = VCEngine.appInfo().getAppCtx()
            // A content URI from the app's FileProvider lets the camera app write into the app's
            // file; the authority must match the declared provider.
            val uri = FileProvider.getUriForFile(
                token,
                AppFilesHelper.FILE_PROVIDER_AUTHORITIES, file
            )
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            resultLauncher.launch(takePictureIntent)
        } else {
            AppLogger.w(TAG, "Can't create image file!")
        }
    }

    private class VideoSwitcher {
        /**
         * True only between setVideoOff and the next setVideoOnIfNeed, so video is enabled again
         * only if this class disabled it.
         */
        private var restoreVideo = false

        fun setVideoOff() {
            // The flag is cleared once the next camera result has turned video on again.
            restoreVideo = true
            VideoDeviceManager.Instance().SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.USER)
        }

        fun setVideoOnIfNeed() {
            if (restoreVideo) {
                restoreVideo = false
                VideoDeviceManager.Instance().SetVideoEnabled(true, DeviceConfig.DeviceChangingCause.USER)
            }
        }
    }
}
