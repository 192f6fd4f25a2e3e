/*
 * URL span in primaryColor with no underline; underline is cleared after super, which turns it on.
 */
package com.vc.model

import android.text.TextPaint
import android.text.style.URLSpan
import com.vc.gui.logic.ThemeChangeListener

open class UrlSpanNoUnderline(url: String) : URLSpan(url), ThemeChangeListener {

    override fun updateDrawState(ds: TextPaint) {
        ds.linkColor = primaryColor
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
