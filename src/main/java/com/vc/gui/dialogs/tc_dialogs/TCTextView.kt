/*
 * Creates a text view styled with TCTextViewStyle whose text scrolls inside the view when it
 * exceeds the view's height; each add method sets one property and returns the view for chaining.
 */
package com.vc.gui.dialogs.tc_dialogs

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.ScrollingMovementMethod
import android.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import com.prilavel.media.R

class TCTextView(context: Context) : AppCompatTextView(ContextThemeWrapper(context, R.style.TCTextViewStyle)) {

    init {
        movementMethod = ScrollingMovementMethod()
    }

    fun addText(text: String): TCTextView {
        this.text = text
        return this
    }

    fun addText(text: SpannableStringBuilder): TCTextView {
        this.text = text
        return this
    }

    fun addText(textRes: Int): TCTextView {
        setText(textRes)
        return this
    }

    fun addTextSize(size: Int): TCTextView {
        // The textSize setter interprets the value in sp.
        textSize = size.toFloat()
        return this
    }

    fun addTextColor(color: Int): TCTextView {
        setTextColor(color)
        return this
    }
}
