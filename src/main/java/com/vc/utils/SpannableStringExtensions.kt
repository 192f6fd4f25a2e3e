/*
 * Converts an Android SpannableString into a Compose AnnotatedString with the same text. Each span
 * with a non-empty range gets a SpanStyle from the caller's mapper, or from mapSpanToStyle when
 * the mapper is absent or returns null. URLSpans also get a clickable LinkAnnotation.Url over the
 * same range. Span types that neither mapping recognizes keep their text but lose their styling.
 */
package com.vc.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.vc.model.UrlSpanNoUnderline

fun SpannableString.toAnnotatedStringAdvanced(
    linkColor: Int,
    mapper: ((Any, Int, Int) -> SpanStyle?)? = null
): AnnotatedString {
    val builder = AnnotatedString.Builder()
    var index = 0
    builder.append(this.toString())
    // Passing Any::class.java fetches every span over the whole text, in the order getSpans
    // returns them.
    getSpans(index, length, Any::class.java).forEach {
        val start = getSpanStart(it)
        val end = getSpanEnd(it)
       // Empty or inverted ranges are skipped; e.g. a span from 5 to 5 adds neither a style nor a
       // link.
       if (start < end) {
            // Try custom mapper first
            val style = mapper?.invoke(it, start, end) ?: mapSpanToStyle(it, linkColor)
            if (style != null) {
                builder.addStyle(style,start,end)
            }
           //add link to strings:
            if (it is URLSpan) {
                // The link is added whether the style came from the mapper or from the default
                // mapping.
                builder.addLink(LinkAnnotation.Url(it.url), start, end)
            }
        }
    }
    return builder.toAnnotatedString()
}

// Default mapping of common spans
private fun mapSpanToStyle(span: Any, linkColor: Int): SpanStyle? {
    // Unrecognized span types return null and add no style; a StyleSpan with any other style gives
    // an empty SpanStyle.
    return when (span) {
        is StyleSpan -> when (span.style) {
            Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
            Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
            Typeface.BOLD_ITALIC ->
                SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)

            else -> SpanStyle()
        }

        is ForegroundColorSpan -> SpanStyle(color = Color(span.foregroundColor))
        is BackgroundColorSpan -> SpanStyle(background = Color(span.backgroundColor))
        is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
        is StrikethroughSpan -> SpanStyle(textDecoration = TextDecoration.LineThrough)
        is AbsoluteSizeSpan -> {
            // Non-dip sizes are pixels and are halved, e.g. a 32 px span becomes 16.sp; dip sizes
            // are used as sp unchanged.
            val fontSize = if (span.dip) span.size.sp else (span.size / 2f).sp
            SpanStyle(fontSize = fontSize)
        }
        is URLSpan -> SpanStyle(
            color = Color(linkColor),
            textDecoration = when (span) {
                is UrlSpanNoUnderline -> TextDecoration.None
                else -> TextDecoration.Underline
            }
        )

        //add new span types here

        else -> null
    }
}
