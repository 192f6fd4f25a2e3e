package com.vc.events

/**
 * Holds one mutable flag telling whether the cancelled transfer is a download.
 */
class EventFilesTransferCancel(var isDownloadTransfer: Boolean)
