/*
 * A text view built with a fixed style, whose add methods each set one property and return the
 * same view for chaining.
 */
package com.vc.gui.dialogs.tc_dialogs.elements.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.ScrollingMovementMethod
import android.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import com.prilavel.media.R

class TCTextView(context: Context) : AppCompatTextView(
    ContextThemeWrapper(
        context,
        R.style.TCTextViewStyle
    )
) {
    init {
        // Lets text taller than the view scroll inside its bounds.
        movementMethod = ScrollingMovementMethod()
    }

    fun addTextSize(
        size: Int
    ) = apply {
        // The textSize property takes sp, so size is treated as scaled pixels.
        textSize = size.toFloat()
    }

    fun addTextColor(
        color: Int
    ) = apply {
        setTextColor(color)
    }

    fun addText(
        text: String
    ) = apply {
        setText(text)
    }

    fun addText(
        text: SpannableStringBuilder
    ) = apply {
        setText(text)
    }

    fun addText(
        resId: Int
    ) = apply {
        setText(resId)
    }
}
