/*
 * A link span drawn in primaryColor without an underline.
 */
package com.prilavel.model

import android.text.TextPaint
import android.text.style.URLSpan

import com.vc.gui.logic.ThemeChangeListener

class UrlSpanNoUnderline(url: String) : URLSpan(url), ThemeChangeListener {
	override fun updateDrawState(textPaint: TextPaint) {
		// Set before super, which paints with linkColor; the underline is cleared after super
		// because super turns it on.
		textPaint.linkColor = primaryColor
		super.updateDrawState(textPaint)
		textPaint.isUnderlineText = false
	}
}
