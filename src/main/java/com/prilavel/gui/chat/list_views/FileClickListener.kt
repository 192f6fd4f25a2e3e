/*
 * Callback that receives the JniChatItem whose file was clicked.
 */
package com.prilavel.gui.chat.list_views

import com.vc.jnilib.chat.JniChatItem

interface FileClickListener {
    fun onFileClick(chatItem: JniChatItem)
}
