/*
 * Converts chat message text between HTML and Android spans in both directions. getSpansFromString
 * parses HTML into spans and swaps profile links for MentionUrlSpan objects bound to the chat.
 * getStringFromSpans walks an edited Editable and rebuilds tagged text, turning mention spans back
 * into profile links through getProfileLink. Both work on builder copies, so the caller's text
 * keeps its spans.
 */
package com.vc.model

import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import com.vc.jnilib.chat.JniChatManager
import com.vc.utils.txt.LinkHelper

class ChatLinkHelper {
    fun getSpansFromString(textFromHtml: String, chatId: String): SpannableString {
        // Newlines become <br> because Html.fromHtml treats raw newlines as whitespace and would
        // merge the lines.
        val processedText = textFromHtml.replace("\n", "<br>", false)
        val text = SpannableStringBuilder(
            Html.fromHtml(
                processedText,
                Html.FROM_HTML_MODE_COMPACT
            )
        )
        val urlSpans = text.getSpans(0, text.length, URLSpan::class.java)
        for (mySpan in urlSpans) {
            val url: String = mySpan.url
            if (url.contains(PROFILE_STRING, false)) {
                // Group 1 takes everything after the regex prefix up to the next '&' or double
                // quote; e.g. when the prefix is followed by alice&x=1, the id is alice, which
                // MentionUrlSpan stores as @alice.
                val match: MatchResult? = PROFILE_REGEX.find(mySpan.url)
                // A profile link without a "prilavel:" id keeps its plain URLSpan.
                val userId = match?.groupValues?.get(1) ?: continue
                val spanStart: Int = text.getSpanStart(mySpan)
                val spanEnd: Int = text.getSpanEnd(mySpan)
                val spanFlags: Int = text.getSpanFlags(mySpan)
                // The mention span is set at the same start, end and flags, so the linked range
                // and its behavior on edit stay the same.
                text.removeSpan(mySpan)
                val newSpan = MentionUrlSpan(userId, chatId)
                text.setSpan(newSpan, spanStart, spanEnd, spanFlags)
            }
        }
        return SpannableString(text)
    }

    fun getStringFromSpans(text: Editable): String {
        val textOut = SpannableStringBuilder(text)
        val allSpans = textOut.getSpans(0, textOut.length, Any::class.java)
        val formatSpansTmp = mutableListOf<Any>()
        val otherSpansTmp = mutableListOf<Any>()
        for (span in allSpans) {
            if (isFormatSpan(span))
                formatSpansTmp.add(span)
            else
                otherSpansTmp.add(span)
        }
        val (formatSpans, otherSpans) = formatSpansTmp to otherSpansTmp
        for (span in otherSpans) {
            textOut.removeSpan(span)
        }
        // With no formatting, the whole text goes through ReplaceTags in one call.
        if (formatSpans.isEmpty()) {
            return JniChatManager.ReplaceTags(textOut.toString())
        }
        // The sorted set holds every span boundary plus both text ends, without duplicates, so
        // consecutive pairs split the text into runs with a constant set of spans. E.g. "hello
        // world" with bold 0–5 and italic 3–11 gives {0,3,5,11}: "hel" bold, "lo" bold and italic,
        // " world" italic.
        val separators = sortedSetOf(0, textOut.length)
        for (span in formatSpans) {
            separators.add(textOut.getSpanStart(span))
            separators.add(textOut.getSpanEnd(span))
        }
        val nodesSeparators = separators.toList()
        val resultText = java.lang.StringBuilder()
        for (i in 0 until nodesSeparators.size - 1) {
            val nodeStart = nodesSeparators[i]
            val nodeEnd = nodesSeparators[i + 1]
            if (nodeStart >= nodeEnd) {
                continue
            }
            val subText =
                textOut.subSequence(nodeStart, nodeEnd).toString()
            val nodeFormattingSpans = mutableListOf<Any>()
            for (span in formatSpans) {
                val spanStart = textOut.getSpanStart(span)
                val spanEnd = textOut.getSpanEnd(span)
                // A span applies to a run only if it covers the whole run; since every span
                // boundary is a separator, no span starts or ends inside a run.
                if (spanStart <= nodeStart && spanEnd >= nodeEnd) {
                    nodeFormattingSpans.add(span)
                }
            }
            if (nodeFormattingSpans.isEmpty()) {
                resultText.append(JniChatManager.ReplaceTags(subText))
            } else {
                // ReplaceTags runs on the plain run before wrapping, so the tags added below are
                // not passed through it. Each later span wraps the result of the earlier ones, so
                // the first span in formatSpans ends up innermost.
                var formattedSubText = JniChatManager.ReplaceTags(subText)
                for (span in nodeFormattingSpans) {
                    val spanFlags = text.getSpanFlags(span)
                    // Spans still being composed by the input method are skipped
                    if (spanFlags and Spanned.SPAN_COMPOSING != 0) continue
                    // MentionUrlSpan is a URLSpan subclass, so its branch must come first;
                    // otherwise mentions would be written as plain <a href> links.
                    when (span) {
                        is MentionUrlSpan -> formattedSubText = getProfileLink(span.userId, formattedSubText)
                        is StyleSpan -> {
                            // Only BOLD and ITALIC emit tags; any other style value leaves the run
                            // unwrapped by this span.
                            when (span.style) {
                                Typeface.BOLD -> formattedSubText =
                                    "<b>" + formattedSubText + "</b>"
                                Typeface.ITALIC -> formattedSubText =
                                    "<i>" + formattedSubText + "</i>"
                            }
                        }

                        is UnderlineSpan -> {
                            formattedSubText = "<u>" + formattedSubText + "</u>"
                        }

                        is StrikethroughSpan -> {
                            formattedSubText = "<s>" + formattedSubText + "</s>"
                        }

                        is URLSpan -> {
                            formattedSubText =
                                "<a href=\"" + span.url + "\">" + formattedSubText + "</a>"
                        }
                    }
                }
                resultText.append(formattedSubText)
            }
        }
        return resultText.toString()
    }

    private fun isFormatSpan(span: Any?): Boolean {
        return span is StyleSpan
                || span is UnderlineSpan
                || span is StrikethroughSpan
                || span is URLSpan
                || span is MentionUrlSpan
    }

    private fun getProfileLink(id: String, subText: String): String {
        return if (id == ALL_TAG) {
            LinkHelper.allMentionUrl(id)
        }
        else {
            LinkHelper.newProfileUrl(id.removePrefix("@"), subText)
        }
    }

    companion object {
        private const val PROFILE_STRING = "do=profile"
        private val PROFILE_REGEX = "trueconf:([^&\"]+)".toRegex()
        const val ALL_TAG = "@all"
    }
}
