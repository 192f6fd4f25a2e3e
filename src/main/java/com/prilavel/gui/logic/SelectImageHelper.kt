/*
 * Lets the user pick an avatar image from the gallery or take one with the camera. The image is
 * then cropped to a square and its saved path is posted on the EventBus. Both flows end in
 * startCropImage, and the crop result handler posts EventImageWasSelectedAndCropped. Between the
 * capture launch and its result, the camera flow keeps the photo file path in
 * currentAvatarPhotoPath. All launchers are registered in the constructor, so with a null registry
 * the launches made in this class do nothing.
 */
package com.prilavel.gui.logic

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.prilavel.app.App
import com.prilavel.gui.logic.events.EventImageWasSelectedAndCropped
import com.prilavel.utils.StoragePermission
import com.vc.gui.cropimage.CropImage
import com.vc.model.VCEngine
import com.vc.utils.FileManager
import com.vc.utils.file.AppFilesHelper
import com.vc.utils.log.AppLogger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import org.greenrobot.eventbus.EventBus
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat

@Suppress("unused")
class SelectImageHelper(_registry: ActivityResultRegistry?) {
    companion object {
        private const val CLASS_TAG = "LoadOrMakePhotoHelper"
        private const val AVATAR_TEMP_NAME = "temp_avatar.jpg"
        private const val AVATAR_SIZE = 320

        private const val AVATAR_FROM_LIB_RESULT_LAUNCHER_TAG =
            "AVATAR_FROM_LIB_RESULT_LAUNCHER_TAG"
        private const val AVATAR_FROM_CAMERA_RESULT_LAUNCHER_TAG =
            "AVATAR_FROM_CAMERA_RESULT_LAUNCHER_TAG"
        private const val RESIZE_AVATAR_RESULT_LAUNCHER_TAG = "RESIZE_AVATAR_RESULT_LAUNCHER_TAG"

        private const val PERMISSION_RESULT_CAMERA_TAG = "PERMISSION_RESULT_CAMERA_TAG"

        /**
         * Returns null for a null path, or when decoding throws, in which case the exception is
         * logged. BitmapFactory.decodeFile also returns null for a file it cannot decode.
         */
        fun decodeFile(path: String?): Bitmap? {
            if (path == null) return null
            return try {
                BitmapFactory.decodeFile(path)
            } catch (e: Exception) {
                AppLogger.printStackTraceE(e)
                null
            }
        }

        /**
         * Reads the file into an array sized by its length and closes the stream through use. An
         * IOException, such as a missing file, is printed and yields null.
         */
        fun getByteArrayFromPath(path: String?): ByteArray? {
            val file = if (path != null) File(path) else null

            var buffer: ByteArray? = null
            try {
                val fis = FileInputStream(file!!)
                buffer = ByteArray(file.length().toInt())
                fis.use { it.read(buffer) }
            } catch (e: IOException) {
                e.printStackTrace()
                buffer = null
            }
            return buffer
        }
    }

    // sub modules
    private var storagePermission = StoragePermission(_registry) {
        // The callback re-enters selectAvatarFromLib, which checks hasPermissions again before
        // opening the picker.
        selectAvatarFromLib()
    }

    /**
     * Absolute path of the file the camera app writes to. It is set before the capture launch and
     * read in handleTakingPhotoResult, and stays null when no file was created.
     */
    private var currentAvatarPhotoPath: String? = null
    private var avatarFromLibResultLauncher: ActivityResultLauncher<Intent>? = null
    private var avatarFromCameraResultLauncher: ActivityResultLauncher<Intent>? = null
    private val resizeAvatarResultLauncher: ActivityResultLauncher<Intent>?

    private val permissionResultCamera: ActivityResultLauncher<String>?

    init {
        // Each launcher is registered under its own fixed key with its callback. A null registry
        // leaves every launcher null.
        avatarFromLibResultLauncher = _registry?.register(
            AVATAR_FROM_LIB_RESULT_LAUNCHER_TAG,
            StartActivityForResult(),
            ::onAvatarFromLibResult
        )

        avatarFromCameraResultLauncher = _registry?.register(
            AVATAR_FROM_CAMERA_RESULT_LAUNCHER_TAG,
            StartActivityForResult(),
            ::onAvatarFromCameraResult
        )

        resizeAvatarResultLauncher = _registry?.register(
            RESIZE_AVATAR_RESULT_LAUNCHER_TAG,
            StartActivityForResult(),
            ::onResizeAvatarResult
        )

        permissionResultCamera = _registry?.register(
            PERMISSION_RESULT_CAMERA_TAG,
            RequestPermission(),
            ::onPermissionResultCamera
        )
    }

    // callbacks
    private fun onAvatarFromCameraResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) handleTakingPhotoResult()
    }

    private fun onAvatarFromLibResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The chosen image URI comes from the result Intent's data and goes straight to
            // cropping. startCropImage ignores a null URI.
            val pictureUri = result.data!!.data
            startCropImage(pictureUri)
        }
    }

    private fun onResizeAvatarResult(result: ActivityResult) {
        // Called whatever the result code is. Only the presence of a save-path extra decides
        // whether an event is posted.
        handleResizePictureRequest(result.data)
    }

    private fun onPermissionResultCamera(isGranted: Boolean) {
        if (isGranted) {
            try {
                // After the permission is granted, selectAvatarFromCamera runs again and now takes
                // its capture branch. A denial does nothing.
                selectAvatarFromCamera()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    // logic
    private fun handleResizePictureRequest(data: Intent?) {
        if (data == null) return

        // The save-path extra from the crop result is what gets posted. Without it, only an error
        // is logged.
        val savePath = data.getStringExtra("save-path")
        if (savePath != null) {
            EventBus.getDefault().post(EventImageWasSelectedAndCropped(savePath))
        } else AppLogger.e(CLASS_TAG, "Path is NULL")
    }

    /**
     * Uses the path stored by selectAvatarFromCamera, adds that file to the media gallery and
     * crops the returned content URI. A missing path or a null URI ends the flow silently.
     */
    private fun handleTakingPhotoResult() {
        if (currentAvatarPhotoPath == null || currentAvatarPhotoPath!!.isEmpty()) return

        // Add the image to the system gallery
        val contentUri =
            AppFilesHelper.addFileToMediaGallery(App.getAppContext(), currentAvatarPhotoPath)

        if (contentUri != null) startCropImage(contentUri)
    }

    private fun launchPickIntent() {
        val intent: Intent
        // A successful launch returns from the method at once. Only an ActivityNotFoundException
        // from ACTION_PICK leads to the ACTION_GET_CONTENT chooser below.
        intent = try {
            val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            avatarFromLibResultLauncher?.launch(pickIntent)
            return
        } catch (e: ActivityNotFoundException) {
            Intent()
        }

        // Fall-back when no activity handles ACTION_PICK
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        if (avatarFromLibResultLauncher != null) avatarFromLibResultLauncher!!.launch(
            Intent.createChooser(
                intent,
                "Select Picture"
            )
        )
    }

    private fun startCropImage(pictureUri: Uri?) {
        if (pictureUri == null) return

        // Passes CropImage the source URI as a string and a temp file path named temp_avatar.jpg,
        // where the cropped image is to be saved.
        val intent = Intent(VCEngine.appInfo().appCtx, CropImage::class.java)
        intent.putExtra("image-uri", pictureUri.toString())
        intent.putExtra(
            "save-path",
            AppFilesHelper.getCustomTempFile(
                VCEngine.appInfo().appCtx,
                AVATAR_TEMP_NAME
            ).path
        )

        // Requests a 1:1 aspect with a 320 by 320 output, so the avatar comes out square.
        intent.putExtra("scale", true)
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", AVATAR_SIZE)
        intent.putExtra("outputY", AVATAR_SIZE)

        resizeAvatarResultLauncher?.launch(intent)
    }

    // selectAvatarFromLib
    fun selectAvatarFromLib() {
        // Without storage permission this only requests it and returns. The StoragePermission
        // callback then calls this method again.
        if (!storagePermission.hasPermissions()) {
            storagePermission.requestStoragePermission()
            return
        }
        launchPickIntent()
    }

    // selectAvatarFromCamera
    @Throws(IOException::class)
    fun selectAvatarFromCamera() {
        // Without camera permission this only requests it, and onPermissionResultCamera calls back
        // here once it is granted.
        if (ContextCompat.checkSelfPermission(
                App.getAppContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionResultCamera?.launch(Manifest.permission.CAMERA)
        } else {
            // Cleared first, so a path from an earlier capture is not reused when no new file is
            // created.
            currentAvatarPhotoPath = null

            var photoFile: File?

            // on first place will be front camera
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            photoFile = FileManager.createImageFile()
            takePictureIntent.putExtra(
                "android.intent.extras.CAMERA_FACING",
                Camera.CameraInfo.CAMERA_FACING_FRONT
            )
            // The file is shared as a content URI through the FileProvider. If createImageFile
            // returns null, both the URI and the stored path stay null.
            val photoURI = photoFile?.let {
                FileProvider.getUriForFile(
                    App.getAppContext(),
                    AppFilesHelper.FILE_PROVIDER_AUTHORITIES,
                    it
                )
            }

            currentAvatarPhotoPath = photoFile?.absolutePath

            // EXTRA_OUTPUT makes the camera app write the full photo to that URI. The result
            // handler then reads the file through the stored path.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            avatarFromCameraResultLauncher?.launch(takePictureIntent)
        }
    }
}
