/*
 * Treats a path as external unless it starts with the chat directory's absolute path, and treats
 * every path as external when that directory is null.
 */
package com.vc.utils.file

import com.vc.utils.FileManager

class FileStorageController() {

    fun isExternalFilePath(filePath: String): Boolean {
        val appChatDir = FileManager.getINSTANCE().chatDir?.absolutePath ?: return true
        return !filePath.startsWith(appChatDir)
    }

}
