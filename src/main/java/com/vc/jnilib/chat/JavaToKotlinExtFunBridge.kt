/*
 * Java calls this as JavaToKotlinExtFunBridge.INSTANCE.getFileType, and it returns the same result
 * as the extension call.
 */
package com.vc.jnilib.chat

object JavaToKotlinExtFunBridge {
    fun getFileType(fileInfo: JniFileInfo): ChatFileType = fileInfo.getFileType()
}
