/*
 * A text message item. It parses the text into a TextContent at construction, keeps that spannable
 * text and holds the optional grid of buttons. Search highlighting is delegated to the
 * TextContent. emojiState classifies messages made only of emoji so the view can size them. One
 * emoji filling the whole text gives LARGE. Two or three adjacent emoji with nothing else give
 * MEDIUM. Anything else gives SMALL.
 */
package com.prilavel.gui.model.chat.listitems

import android.text.Spannable
import android.text.SpannableString

import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiSpan

import com.vc.jnilib.chat.JniChatButton
import com.vc.jnilib.chat.JniChatItem

class ChatItemText constructor(jniChatItem: JniChatItem, isP2P: Boolean, contentType: ChatItemType) : ChatItem(jniChatItem, isP2P, contentType), TextSearchItem {

    private var textContent: TextContent
    override val text: SpannableString

    val buttons: Array<Array<JniChatButton>>?

    override var foundText = ""
    override var containsFoundText: Boolean = false
        get() = foundText.isNotEmpty()


    override val textString: String
        get() = super.textString

    init {
        this.textContent = TextContent(jniChatItem.text)
        this.text = textContent.spannableText
        this.buttons = jniChatItem.buttons
    }

    val emojiState: EMOJI_STATE
        get() = makeEmojiState()

    private fun makeEmojiState(): EMOJI_STATE {
        // If EmojiCompat returns null, the state falls back to SMALL.
        val processedText = EmojiCompat.get().process(text)
                ?: return EMOJI_STATE.SMALL

        val text = SpannableString(processedText)
        val emojiSpans = text.getSpans(0, text.length, EmojiSpan::class.java)

        return when (emojiSpans.size) {
            1 -> {
                val span = emojiSpans[0]
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)

                // LARGE only when a single span covers the whole text; an emoji followed by "!" is
                // SMALL.
                if (start == 0 && end == text.length)
                    EMOJI_STATE.LARGE
                else
                    EMOJI_STATE.SMALL
            }

            2, 3 -> {
                // Any character before the first emoji or after the last one makes the message
                // SMALL.
                if (hasSymbolsBeforeOrAfterEmojis(text, emojiSpans))
                    return EMOJI_STATE.SMALL

                var prevSpan: EmojiSpan
                var prevSpanEnd: Int
                var nextSpanStart: Int

                // A gap of more than one character between neighbouring spans gives SMALL, so one
                // separator such as a space is allowed. Spans [0,2) and [3,5) give 3 - 2 = 1 and
                // pass. For the last span, the next start is taken as its end + 1, so it always
                // passes.
                for ((i, span) in emojiSpans.withIndex()) {
                    prevSpan = emojiSpans.getOrNull(i)!!
                    prevSpanEnd = text.getSpanEnd(prevSpan)
                    nextSpanStart = emojiSpans.getOrNull(i + 1)?.let { text.getSpanStart(it) } ?: prevSpanEnd + 1

                    if (nextSpanStart - prevSpanEnd > 1) {
                        return EMOJI_STATE.SMALL
                    }
                }

                EMOJI_STATE.MEDIUM
            }

            else -> EMOJI_STATE.SMALL
        }
    }

    private fun hasSymbolsBeforeOrAfterEmojis(text: Spannable, emojiSpans: Array<EmojiSpan?>): Boolean {
        return text.getSpanStart(emojiSpans[0]) != 0
                || text.getSpanEnd(emojiSpans[emojiSpans.size - 1]) != text.length
    }

    override fun clearFoundText() {
        foundText = ""
        textContent.clearFoundText()
    }

    override fun setFoundedText(searchText: String) {
        foundText = searchText
        textContent.selectFoundText(searchText)
    }

    fun hasButtons(): Boolean {
        // A null or empty button array both give false.
        when (buttons) {
            null -> return false
            else -> return buttons.isNotEmpty()
        }
    }

    enum class EMOJI_STATE {
        LARGE,
        MEDIUM,
        SMALL
    }

}
