/*
 * Upload variant of the file transfer service, told apart from download by its notification id.
 */
package com.prilavel.service.fileTransferServices

class FileUploadService : FileTransferService() {
    override val notificationId: Int = 111012
}
