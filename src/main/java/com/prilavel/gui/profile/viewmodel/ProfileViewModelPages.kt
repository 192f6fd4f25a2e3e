package com.prilavel.gui.profile.viewmodel

import com.vc.jnilib.chat.JniChatFile
import com.vc.jnilib.chat.JniChatManager

/**
 * Load next page in files list.
 */
private fun ProfileViewModel.loadFilesPage(chatId: String): Array<JniChatFile> {
    // Pages hold 100 files; the counter is read then incremented, so each call fetches the
    // following page.
    return JniChatManager.GetInstance().GetChatFiles(chatId, 100, filesPageNum++)
}

/**
 * Load next page in media list.
 */
private fun ProfileViewModel.loadMediaPage(chatId: String): Array<JniChatFile> {
    return JniChatManager.GetInstance().GetChatMedia(chatId, 100, mediaPageNum++)
}
