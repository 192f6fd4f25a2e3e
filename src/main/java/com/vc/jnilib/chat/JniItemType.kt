/*
 * MIME-prefix constants and JniFileInfo extensions that classify a chat file and report whether it
 * has a preview.
 */
package com.vc.jnilib.chat

const val FILE_TYPE_SHORT_VIDEO = "shortvideo/"
const val FILE_TYPE_VIDEO = "video/"
const val FILE_TYPE_VIDEO_MSG = "videomsg/"
const val FILE_TYPE_AUDIO = "videomsg/"
const val FILE_TYPE_VOICE = "voice/"
const val FILE_TYPE_IMAGE = "image/"

const val MP4_FORMAT = "MP4"

fun JniFileInfo.hasPreview(): Boolean = !(data == null || data.isEmpty())

/**
 * Branches are tried in order against case-sensitive prefixes, so a "shortvideo/" or "videomsg/"
 * type falls through to isVideo and ends up as File.
 */
fun JniFileInfo.getFileType(): ChatFileType = when {
    fileType == null -> ChatFileType.File
    fileType?.startsWith(FILE_TYPE_IMAGE) == true -> ChatFileType.Image
    fileType?.startsWith(FILE_TYPE_VOICE) == true -> ChatFileType.Voice
    isVideo() -> ChatFileType.Video
    else -> ChatFileType.File
}

/**
 * formatAndSize is checked only when fileType is empty. A value like "MP4 1024" gives true, while
 * "mp4 1024" gives false.
 */
private fun JniFileInfo?.isVideo(): Boolean {
    if (this == null) return false
    return if (fileType.length > 0) {
        fileType.startsWith(FILE_TYPE_VIDEO)
    } else {
        // format string is space-separated; any token equal to the format name marks a video
        formatAndSize.split(" ").contains(MP4_FORMAT)
    }
}
