package com.prilavel.gui.chat.list_views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

/**
 * A selected character range [start, end) of one message's text, drawn by its SelectableTextView
 * in the view's highlight colour. A suspended selection keeps its range but is no longer drawn.
 */
class TextViewTextSelection(
    val textView: SelectableTextView,
    val messageId: String,
    var start: Int,
    var end: Int,
) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private var suspended = false

    fun drawSelection(canvas: Canvas) {
        val layout = textView.layout ?: return
        if (suspended || start >= end) return
        path.reset()
        layout.getSelectionPath(start, end.coerceAtMost(textView.text.length), path)
        paint.color = textView.highlightColor
        canvas.save()
        canvas.translate(textView.totalPaddingLeft.toFloat(), textView.totalPaddingTop.toFloat())
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    fun suspendSelection() {
        suspended = true
        textView.invalidate()
    }

    /** Ends the selection and detaches it from its text view. */
    fun clear() {
        suspendSelection()
        if (textView.textSelection === this) textView.textSelection = null
    }
}
