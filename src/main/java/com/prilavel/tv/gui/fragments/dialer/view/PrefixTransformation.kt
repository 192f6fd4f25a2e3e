/*
 * Adapts prefixFilter to Compose's VisualTransformation. The text field's value is left unchanged;
 * only what is displayed comes from prefixFilter, which receives the prefix and both colors.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PrefixTransformation(
    val prefix: String,
    val prefixColor: Color,
    val textColor: Color
) : VisualTransformation {
    /**
     * Runs whenever the field renders. The returned TransformedText, including its offset mapping,
     * is built entirely by prefixFilter.
     */
    override fun filter(text: AnnotatedString): TransformedText =
        prefixFilter(text, prefix, prefixColor, textColor)
}
