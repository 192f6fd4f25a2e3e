/*
 * Puts chat content on the system clipboard through the application context from VCEngine. Text
 * goes in as a plain-text clip. An image file goes in as a content URI that FileProvider issues
 * under the app's authority, so other apps read the file through that URI rather than a raw path.
 */
package com.vc.utils.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.vc.model.VCEngine
import com.vc.utils.file.AppFilesHelper
import java.io.File

fun copyTextToClipboard(text: String) {
    val context = VCEngine.appInfo().appCtx
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("", text)
    clipboard.setPrimaryClip(clip)
}

fun copyImageFileToClipboard(file: File) {
    val context = VCEngine.appInfo().appCtx
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val contentUri: Uri = FileProvider
        .getUriForFile(context, AppFilesHelper.FILE_PROVIDER_AUTHORITIES, file)
    val clip: ClipData = ClipData.newUri(context.contentResolver, "Image", contentUri);
    clipboard.setPrimaryClip(clip)
}
