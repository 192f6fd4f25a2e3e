/*
 * A non-empty chatId yields the chat-aware hangup dialog; the default empty chatId yields the
 * plain conference one.
 */
package com.prilavel.gui.dialogs.hangup

object HangupDialogFactory {
    fun create(
        chatId: String = "",
        clearAll: Boolean = false,
        transferRights: Boolean = false,
    ): HangupDialog = when {
        chatId.isNotEmpty() -> ConferenceChatHangupDialog(chatId, clearAll, transferRights)
        else -> ConferenceHangupDialog()
    }
}
