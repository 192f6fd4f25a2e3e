/*
 * A selected text range, start to end, in the message with messageId.
 */
package com.prilavel.gui.chat

data class TextSelectionData(
    val messageId: String,
    val start: Int,
    val end: Int,
)
