/*
 * Sealed set of three payloads for special notifications, so a `when` over them needs no else
 * branch.
 */
package com.vc.notification.data

/**
 * Additional data to provide to notification in "special" cases
 */
sealed class NotificationSpecialData {

    /**
     * Every variant must supply this, so callers can read a title without checking which variant
     * they have.
     */
    abstract val title: String

    data class Crash(
        override val title: String,
        val text: String,
        val report: String,
        val fileName: String,
    ) : NotificationSpecialData()

    data class FileTransfer(
        override val title: String,
        val progress: Int,
        val isDownload: Boolean,
    ) : NotificationSpecialData()

    data class Group(
        override val title: String,
    ) : NotificationSpecialData()
}
