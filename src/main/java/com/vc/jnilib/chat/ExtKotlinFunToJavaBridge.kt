/*
 * Java reaches this through ExtKotlinFunToJavaBridge.Companion.getFileType, because no JvmStatic
 * is declared.
 */
package com.vc.jnilib.chat

class ExtKotlinFunToJavaBridge {
    companion object {
        fun getFileType(fileInfo: JniFileInfo): ChatFileType = fileInfo.getFileType()
    }
}
