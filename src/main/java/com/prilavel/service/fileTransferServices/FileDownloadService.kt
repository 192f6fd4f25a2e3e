/*
 * Download variant of the file transfer service; the base class treats this notification id as
 * download.
 */
package com.prilavel.service.fileTransferServices

class FileDownloadService : FileTransferService() {
    override val notificationId: Int = 111011
}
