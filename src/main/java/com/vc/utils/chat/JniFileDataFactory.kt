/*
 * Turns chat attachments into JniFileData records, copying or re-encoding the underlying file when
 * needed. Images that break the ImageContract limits are redrawn to a bitmap and compressed under
 * ImagePolicy. Other images and files are copied or referenced as they are. The grouping methods
 * call the single-entry builders and split the results into batches of at most ten, dropping
 * entries that produce null.
 */
package com.vc.utils.chat

import android.graphics.Bitmap
import com.vc.data.chat.Files.FileType
import com.vc.data.chat.Files.TCFileEntry
import com.vc.data.chat.Files.TCMediaEntry
import com.vc.data.chat.VoiceFileInfo
import com.vc.gui.logic.view.BitmapCreator
import com.vc.gui.logic.view.ImageCompressor
import com.vc.jnilib.chat.JniFileData
import com.vc.utils.FileManager
import com.vc.utils.file.FileStorageController
import com.vc.utils.log.AppLogger
import java.io.File
import java.util.ArrayList
import java.util.Objects
import android.util.Log

/**
Helper class to create JniFileData objects from different entries
 */
class JniFileDataFactory {
    val TAG = JniFileDataFactory::class.java.simpleName

    val imageParamsChecker = ImageParamsChecker()
    val fileStorageController = FileStorageController()

    /**
     * Builds data only when the recording file exists, using "voice/m4a" for both mime fields,
     * zero width and height, and the preview and duration from the info. Otherwise it logs a
     * warning and returns null.
     */
    fun createForAudioMessage(fileInfo: VoiceFileInfo): JniFileData? {
        val file = File(fileInfo.path)
        if (file.exists()) {
            return JniFileData(
                Objects.requireNonNull(file.absolutePath),
                "voice/m4a",
                Objects.requireNonNull(file.name),
                "voice/m4a",
                null,
                fileInfo.preview,
                0,
                0,
                fileInfo.duration,
                file.length()
            )
        } else {
            AppLogger.w(TAG, "file not found ${fileInfo.path}")
        }
        return null
    }

    fun createForAnyTypeFile(entry: TCFileEntry?, compressImages: Boolean): JniFileData? {
        if (entry == null) {
            AppLogger.i(TAG, "createForAnyTypeFile entry is null")
            return null
        }
        // Compression applies only when the flag is set and the entry is an image TCMediaEntry.
        // Any other entry, including an image that is a plain TCFileEntry, goes through
        // createForFile.
        return if (entry is TCMediaEntry && entry.isImage && compressImages) {
            createForCompressImage(entry)
        } else {
            createForFile(entry)
        }
    }

    fun createForCompressImage(entry: TCMediaEntry): JniFileData? {
        var fileData: JniFileData? = null
        // An entry that breaks a limit is normalized to a bitmap and re-encoded. One within the
        // limits is copied unchanged by the else branch.
        if (imageParamsChecker.notMathParams(entry)) {
            val bitmap = BitmapCreator.getNormalizeBitmap(entry)
            if (bitmap != null) {
                // Passes null when the policy allows renaming, otherwise the entry's own name.
                val rename = if (ImagePolicy.canRename()) null else entry.name
                // A null mime type means non-JPEG output, which the data below records as
                // "image/webp". The same choice sets the JPEG flag given to the compressor.
                val mimeType = if (ImagePolicy.isJPEGCompress()) {
                    "image/jpeg"
                } else {
                    null
                }
                val file = FileManager.createImageFile(mimeType, rename)
                ImageCompressor.compressImageToFile(file, bitmap, ImagePolicy.getMaxSize(), mimeType == "image/jpeg")
                // Data is built only if the output file exists after compression. Width and height
                // come from the normalized bitmap rather than the entry.
                if (file != null && file.exists()) {
                    fileData = JniFileData(
                        Objects.requireNonNull(file.absolutePath),
                        mimeType ?: "image/webp",
                        Objects.requireNonNull(file.name),
                        mimeType ?: "image/webp",
                        BitmapCreator.getPreview(file), null,
                        bitmap.width,
                        bitmap.height,
                        0,
                        file.length()
                    )
                }
            }
        } else {
            // The entry already meets the limits, so it is copied into the chat directory as is,
            // and its mime type is derived from the copied file's name.
            val file = FileManager.getINSTANCE().copyTcEntryToChatDir(entry, "")
            if (file != null && file.exists()) {
                val mime = FileType.getFullMimeType(file.name)
                fileData = JniFileData(
                    Objects.requireNonNull(file.absolutePath),
                    Objects.requireNonNull(mime),
                    Objects.requireNonNull(file.name),
                    mime,
                    BitmapCreator.getPreview(file),
                    null,
                    entry.width,
                    entry.height, 0,
                    file.length()
                )
            }
        }
        Log.i(TAG, "create for compress image " + fileData?.Name)
        return fileData
    }

    fun createForFile(entry: TCFileEntry): JniFileData? {
        var fileData: JniFileData? = null
        val file = getFileFromEntry(entry)
        if (file != null) {
            var preview: Bitmap? = null
            var mime = entry.mime
            // Images get a small preview, and when one is made the second mime field becomes
            // "image/jpeg". The first mime field stays empty and the width, height and duration
            // stay zero.
            if (entry.isImage) {
                preview = BitmapCreator.getSmallPreview(file)
                if (preview != null) {
                    mime = "image/jpeg"
                }
            }
            fileData = JniFileData(
                Objects.requireNonNull(file.absolutePath),
                "",
                Objects.requireNonNull(file.name),
                mime,
                preview,
                null,
                0,
                0,
                0,
                file.length()
            )
        }
        Log.i(TAG, "create for file " + fileData?.Name)
        return fileData
    }

    /**
     * Never compresses. Entries that give null are skipped without taking a slot, and a new batch
     * starts once the current one holds ten, so 23 usable entries give batches of 10, 10 and 3.
     */
    fun createGroupsFilesList(entries: List<TCFileEntry>): List<List<JniFileData>> {
        val resultList = ArrayList<List<JniFileData>>()
        var currentFileList: ArrayList<JniFileData>? = null
        for (entry in entries) {
            val fileData = createForFile(entry)
            if (fileData != null) {
                if (currentFileList == null || currentFileList.size >= 10) {
                    currentFileList = ArrayList()
                    resultList.add(currentFileList)
                }
                currentFileList.add(fileData)
            }
        }
        AppLogger.i(TAG, "create groups files list ${resultList.size}")
        return resultList
    }

    fun createGroupsListWithCompress(entries: List<TCFileEntry?>): List<List<JniFileData>> {
        val resultList = ArrayList<List<JniFileData>>()
        var currentFileList: ArrayList<JniFileData>? = null
        var lastImageType = 0

        for (entry in entries) {
            if (entry == null) {
                continue
            }
            val imageType = if (entry is TCMediaEntry && entry.isImage) {
                1
            } else {
                0
            }
            val fileData = createForAnyTypeFile(entry, true)
            if (fileData != null) {
                // A new batch starts on the first item, when the entry switches between image and
                // non-image, or at ten items. For image, image, document, image this gives [image,
                // image], [document], [image].
                if (currentFileList == null || lastImageType != imageType
                    || currentFileList.size >= 10
                ) {
                    currentFileList = ArrayList()
                    resultList.add(currentFileList)
                    lastImageType = imageType
                }
                currentFileList.add(fileData)
            }
        }

        AppLogger.i(TAG, "create groups files with compressed images list ${resultList.size}")
        return resultList
    }

    /**
     * A file on an external path is copied into the chat directory first, and that copy may be
     * null. Any other path is wrapped directly without checking that it exists.
     */
    private fun getFileFromEntry(entry: TCFileEntry): File? {
        return if (fileStorageController.isExternalFilePath(entry.path)) {
            FileManager.getINSTANCE().copyTcEntryToChatDir(entry, "")
        } else {
            File(entry.path)
        }
    }
}
