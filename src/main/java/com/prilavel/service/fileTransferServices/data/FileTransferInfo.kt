/*
 * Mutable per-file record of transfer status, progress percentage and chat id.
 */
package com.prilavel.service.fileTransferServices.data

import com.vc.jnilib.FileTransferJni

class FileTransferInfo(
    var status: FileTransferJni.TorrentStatus,
    var progress: Int,
    var chatId: String = ""
)
