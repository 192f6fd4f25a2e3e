/*
 * Groups separate helpers that share no state. One provides a content color and a merged text
 * style to a content lambda, and one runs a block while swallowing AbortException. Another
 * converts a TextFieldValue to Android's ExtractedText, two check arguments, and one formats a
 * side bit mask as text.
 */
package unnamed

import android.view.inputmethod.ExtractedText

object WindowInsetsSides {

    /**
     * Each side constant is a two-bit mask, not a bit index: START 9 and LEFT 10 share bit 8, and
     * END 6 and RIGHT 5 share bit 4. A name is therefore printed only when both of its bits are
     * set.
     */
    private const val END_BIT = 6
    private const val RIGHT_BIT = 5
    private const val LEFT_BIT = 10
    private const val START_BIT = 9

    /** Provides the content color and the merged text style to [content]. */
    fun provideContentColorTextStyle(
        changed: Int,
        contentColor: Long,
        composer: Composer,
        content: Action2,
        textStyle: TextStyle
    ) {
        val restartComposer = composer.startRestartGroup(-684938728)
        var dirty: Int
        // When the caller leaves a parameter's bits zero, the composer is asked, and the result is
        // 4 or 2 for contentColor, 32 or 16 for textStyle, and 256 or 128 for content. If all
        // three are unchanged and bit 0 is clear, dirty and 0x93 is 146.
        if ((changed and 6) == 0) {
            dirty = (if (restartComposer.changed(contentColor)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (restartComposer.changed(textStyle)) 32 else 16
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or if (restartComposer.changedInstance(content)) 256 else 128
        }
        // Skips the body when none of the inputs changed.
        if (restartComposer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val mergedStyle = (restartComposer.consume(TextStyleLocals.localTextStyle()) as TextStyle).merge(textStyle)
            val values = arrayOf(
                ContentColorLocals.localContentColor().provides(Color.box(contentColor)),
                TextStyleLocals.localTextStyle().provides(mergedStyle)
            )
            // Shifting right by 3 moves content's bits from 128 and 256 into the 0x70 mask; a
            // changed content gives 256 shr 3 = 32, and or-ing in 8 makes 40.
            CompositionLocals.provide(values, content, restartComposer, ((dirty shr 3) and 0x70) or 8)
        } else {
            restartComposer.skipToGroupEnd()
        }
        restartComposer.endRestartGroup()?.updateScope(
            ContentColorTextStyleRestart(contentColor, textStyle, content, changed)
        )
    }

    suspend fun runCatchingAbort(
        handler: ScopeHandler,
        content: Action2
    ) {
        // Only AbortException is caught; any other exception propagates to the caller.
        try {
            CoroutineScopes.coroutineScope(AbortableBlock(handler, content, null))
        } catch (ignored: AbortException) {
            // An abort ends the block without an error.
        }
    }

    fun ExtractedText(
        textFieldValue: TextFieldValue
    ) = ExtractedText().apply {

        text = textFieldValue.text
        startOffset = 0
        partialEndOffset = textFieldValue.text.length
        // In Android's ExtractedText, a partialStartOffset of -1 marks the text as full content
        // rather than a partial change.
        partialStartOffset = -1
        selectionStart = textFieldValue.selection.start
        selectionEnd = textFieldValue.selection.end

        flags = if (!StringParser.contains(textFieldValue.text, '\n'))
            ExtractedText.FLAG_SINGLE_LINE
        else
            0

    }

    /**
     * A non-null key with a null value throws, so key a gives "null value in entry: a=null". A
     * null key goes to NullChecks.fail instead.
     */
    fun checkEntryNotNull(key: Any?, value: Any?) {
        if (key != null) {
            if (value == null) {
                throw NullPointerException("null value in entry: " + key + "=null")
            }
            return
        }
        NullChecks.fail(StringConcat.append(value, "null key in entry: null="))
    }

    fun checkNonnegative(value: Int, name: String) {
        if (value < 0) {
            throw IllegalArgumentException(name + " cannot be negative but was: " + value)
        }
    }

    /**
     * Sides 25 (9 + 16) gives "WindowInsetsSides(Start+Top)", and 0 gives "WindowInsetsSides()";
     * the order of the checks fixes the order of the names.
     */
    fun sidesToString(sides: Int): String {
        val builder = StringBuilder("WindowInsetsSides(")
        val parts = StringBuilder()
        if ((sides and START_BIT) == START_BIT) {
            appendPlus(parts, "Start")
        }
        if ((sides and LEFT_BIT) == LEFT_BIT) {
            appendPlus(parts, "Left")
        }
        if ((sides and 0x10) == 16) {
            appendPlus(parts, "Top")
        }
        if ((sides and END_BIT) == END_BIT) {
            appendPlus(parts, "End")
        }
        if ((sides and RIGHT_BIT) == RIGHT_BIT) {
            appendPlus(parts, "Right")
        }
        if ((sides and 0x20) == 32) {
            appendPlus(parts, "Bottom")
        }
        return builder.append(parts.toString()).append(')').toString()
    }

    /**
     * Puts a plus before every name except the first.
     */
    private fun appendPlus(builder: StringBuilder, text: String) {
        if (builder.length > 0) {
            builder.append('+')
        }
        builder.append(text)
    }

}
