/*
 * The four categories that JniFileInfo.getFileType sorts chat files into.
 */
package com.vc.jnilib.chat

enum class ChatFileType {
    File,
    Image,
    Video,
    Voice,
}
