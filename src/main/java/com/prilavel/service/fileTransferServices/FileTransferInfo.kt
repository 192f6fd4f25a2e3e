/*
 * Mutable holder pairing a transfer's torrent status with its process value and an optional chat
 * id.
 */
package com.prilavel.service.fileTransferServices

import com.vc.jnilib.FileTransferJni

class FileTransferInfo(
    var status: FileTransferJni.TorrentStatus,
    var process: Int,
    var chatId: String = ""
)
