/*
 * Takes a photo with the system camera and sends it to a chat. takePhoto creates an image file,
 * stores its path and launches the camera with that file as output. On a successful result the
 * file is sent as a compressed image to the chat set by setChatId, uploaded to the pictures
 * directory, and the path is reset. Calling setVideoOffAndRestore first turns the device video
 * off, and video is turned back on when any camera result arrives.
 */
package com.prilavel.utills

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.vc.data.chat.Files.MediaContentObserver
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.VCEngine
import com.vc.utils.FileManager
import com.vc.utils.chat.MessageSender
import com.vc.utils.log.AppLogger
import java.io.File

class TakePhotoLauncher(val fragment: Fragment) {
    private var chatId: String = ""
    private val videoSwitcher = VideoSwitcher()

    private val resultLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            videoSwitcher.setVideoOnIfNeed()
            if (result.resultCode == Activity.RESULT_OK) {
                takingPhotoResult()
            }
        }

    private fun takingPhotoResult() {
        if (path.isEmpty()){
            return
        }
        val file = File(path)
        if (file.exists()) {
            val entryImageFile = MediaContentObserver.getInstance().getTCFileEntryFromFile(file)
            MessageSender.sendCompressedImage(chatId, entryImageFile!!, "")
            FileManager.uploadMediaFile(file, FileManager.Directory.PICTURES)
            // Reset only after sending; when the file is missing the path is kept.
            path = ""
        } else {
            AppLogger.w("TakePhotoLauncher", "File not exists!")
        }
    }

    fun setChatId(chatId: String) {
        this.chatId = chatId
    }

    fun setVideoOffAndRestore(){
        videoSwitcher.setVideoOff()
    }

    fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val img: File? = FileManager.createImageFile()
        if (img != null) {
            // Written to the companion field, so the path is shared by all instances and outlives
            // this launcher.
            TakePhotoLauncher.path = img.absolutePath

            intent.putExtra("android.intent.extras.CAMERA_FACING", 0)
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.d(VCEngine.appInfo().appCtx, img)
            )
            resultLauncher.launch(intent)
        }
    }

    private inner class VideoSwitcher {
        /**
         * Set only by setVideoOff, so the result callback turns video back on only when this
         * launcher turned it off.
         */
        private var restoreVideo = false

        fun setVideoOff() {
            restoreVideo = true
            VideoDeviceManager.Instance()
                .SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.USER)
        }

        fun setVideoOnIfNeed() {
            if (restoreVideo) {
                restoreVideo = false
                VideoDeviceManager.Instance()
                    .SetVideoEnabled(true, DeviceConfig.DeviceChangingCause.USER)
            }
        }
    }

    companion object {
        private var path = ""
    }

}
