package com.prilavel.gui.chat.list_views

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.vc.jnilib.chat.JniChatButton

/** The bot button block of a text row: its buttons, each tap handed to the row. */
@Composable
fun RenderBotButtons(holder: ChatViewHolderText, buttons: Array<Array<JniChatButton>>) {
    BotButtonsColumn(buttons) { ChatViewHolderText.handleBotButtonClick(holder, it) }
}

fun setBotButtonsContent(view: ComposeView, holder: ChatViewHolderText, buttons: Array<Array<JniChatButton>>?) =
    view.setContent { RenderBotButtons(holder, buttons ?: emptyArray()) }
