/*
 * Reads a message's media duration from its extra info, logging a warning and returning 0 when
 * that info isn't file info.
 */
package com.vc.jnilib.jni_chat_utils

import com.vc.jnilib.chat.JniExtInfo
import com.vc.jnilib.chat.JniFileInfo
import com.vc.utils.log.AppLogger

fun getDuration(messageExtInfo: JniExtInfo?): Int =
        if (messageExtInfo is JniFileInfo) {
            messageExtInfo.duration
        } else {
            AppLogger.w("FileDataExtraction", "Can't get duration, is no JniExtInfo")
            0
        }
