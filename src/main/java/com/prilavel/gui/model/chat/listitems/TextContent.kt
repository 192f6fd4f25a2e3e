/*
 * Turns raw message text into styled spannable text. Newlines become <br>, then the native
 * StyledMsgText styles the text and the HTML is parsed. Each URL span is replaced by one without
 * underline, and some https chat links are rewritten. Search highlighting works on the result, and
 * clearFoundText rebuilds from srcText to drop the highlights.
 */
package com.prilavel.gui.model.chat.listitems

import android.net.Uri
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.URLSpan

import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.UrlSpanNoUnderline
import com.vc.utils.ChatUtils
import com.vc.utils.ConfigurationHelper

class TextContent constructor(val srcText: String) : ThemeChangeListener{

    var spannableText: SpannableString
        private set
    var textColor: Int = 0

    init {
        this.spannableText = SpannableString("")
        setText()
        setTextColor()
    }

    private fun convertChatUrl(url: String): String {
        val uri = Uri.parse(url)
        if (uri.scheme == "https") {
            val path = uri.path
            if (path != null && path.startsWith("/h/+")) {
                return "prilavel:${uri.host}${uri.path}&do=join_chat"
            }
        }
        return url
    }

    private fun setText() {
        // HTML parsing ignores raw newlines, so they are turned into <br> before styling to keep
        // the line breaks.
        val spagettyText = srcText.replace("\n", "<br>")
        val htmlText = JniChatManager.GetInstance().StyledMsgText(spagettyText)
        val spanned = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT)
        val spannableBuilder = SpannableStringBuilder(spanned)

        val spans = spannableBuilder.getSpans(0, spannableBuilder.length, URLSpan::class.java)

        for (span in spans) {
            val start = spannableBuilder.getSpanStart(span)
            val end = spannableBuilder.getSpanEnd(span)
            val flags = spannableBuilder.getSpanFlags(span)
            // Start, end and flags are read before removal, so the replacement span covers the
            // same range with the same flags.
            spannableBuilder.removeSpan(span)
            val url = span.url
            val newSpan = convertChatUrl(url)

            spannableBuilder.setSpan(UrlSpanNoUnderline(newSpan), start, end, flags)
        }

        spannableText = SpannableString(spannableBuilder)
    }

    private fun setTextColor(){
        // Outside TV mode, textColor stays 0.
        if (ConfigurationHelper.isAndroidTvMode()) {
            textColor =  primaryTextColor
        }
    }

    fun clearFoundText() {
        // Rebuilds from srcText, which discards any highlight spans.
        setText()
    }

    fun selectFoundText(foundText: String) {
        // Replaces spannableText with ChatUtils' result for the current text.
        spannableText = ChatUtils.setBackgroundSearchTxt(spannableText, foundText)
    }
}
