/*
 * A text view that draws an optional text selection after its normal text.
 */
package com.prilavel.gui.chat.list_views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SelectableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        AppCompatTextView(context, attrs, defStyle) {

    /**
     * When null, no selection is drawn; the holder's bindText resets it to null.
     */
    var textSelection: TextViewTextSelection? = null


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        textSelection?.drawSelection(canvas)
    }

}
