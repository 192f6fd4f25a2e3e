/*
 * Checks whether the chat directory's file system has room for a voice message.
 */
package com.prilavel.utils

import android.os.StatFs
import com.vc.utils.FileManager

class FreeSpaceChecker {
    fun hasFreeSpaceForAdioMessage(): Boolean {

        val stat = StatFs(FileManager.getINSTANCE().getChatDir().path)
        // Free bytes are the block size times the blocks available to the app; for example, 4096 ×
        // 20,000 gives 81,920,000 bytes.
        val bytesAvailable: Long = stat.blockSizeLong * stat.availableBlocksLong

        return bytesAvailable >= MAX_VOICE_FILE_SIZE
    }

    companion object {
        /**
         * 30 × 1024 × 1024 × 2 = 62,914,560 bytes (60 MiB), and the trailing 2L makes the last
         * multiplication a Long.
         */
        const val MAX_VOICE_FILE_SIZE: Long = 30 * 1024 * 1024 * 2L
    }
}
