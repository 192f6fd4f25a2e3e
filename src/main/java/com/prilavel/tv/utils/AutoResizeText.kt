/*
 * Renders text that starts at the range's maximum font size and shrinks by the range's step on
 * each layout pass until the text no longer overflows its height or the minimum is reached.
 * Drawing is skipped until a size is settled, so oversized intermediate passes are not painted.
 * Both pieces of state are keyed to the text, so new text restarts the search from the maximum.
 */
package com.prilavel.tv.utils

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp

@Composable
fun AutoResizeText(
    modifier: Modifier = Modifier,
    text: String,
    fontSizeRange: FontSizeRange,
    color: Color = Color.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
) {
    // Once true, later overflow no longer shrinks the text until the text itself changes.
    var readyToDraw by remember(text) { mutableStateOf(false) }
    // Keyed only to text, so a different fontSizeRange alone does not reset the current size.
    var fontSizeValue by remember(text) { mutableFloatStateOf(fontSizeRange.max.value) }

    // Without an explicit line height, use 1.2x the current font size
    val resolvedLineHeight = remember(lineHeight, fontSizeValue) {
        // For example, at 20 sp the derived line height is 24 sp, and it is recomputed as the size
        // shrinks.
        if (lineHeight.isUnspecified) (fontSizeValue * 1.2F).sp else lineHeight
    }

    Text(
        text = text,
        color = color,
        style = style,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        fontSize = fontSizeValue.sp,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = resolvedLineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = { result ->
            // Shrink step by step until the text fits or the minimum size is reached
            if (result.didOverflowHeight && !readyToDraw) {
                // Example with max 20, min 16 and step 1: sizes go 20, 19, 18, 17, then 16 is
                // clamped and marked ready.
                val nextSize = fontSizeValue - fontSizeRange.step.value
                // Reaching the minimum ends the search and draws there even if the text still
                // overflows.
                if (nextSize <= fontSizeRange.min.value) {
                    fontSizeValue = fontSizeRange.min.value
                    readyToDraw = true
                } else {
                    fontSizeValue = nextSize
                }
            } else {
                // Text fits, or the size is already settled, so the current size is kept and
                // drawn.
                readyToDraw = true
            }
        },
        modifier = modifier.drawWithContent { drawContentWhenReady(readyToDraw, this) },
    )
}

/**
 * Layout still reserves the text's space while drawing is skipped.
 */
private fun drawContentWhenReady(ready: Boolean, scope: ContentDrawScope) {
    if(ready)
        scope.drawContent()
}
