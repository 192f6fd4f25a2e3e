/*
 * Builds styled placeholder texts for chat messages that are hidden, deleted or unavailable, plus
 * an underlined load-message link. Each icon placeholder is assembled in a SpannableStringBuilder:
 * setDrawable appends a tinted icon between spaces, then setText appends the string resource in
 * the same color from getIconColor. The builder is then copied into an immutable SpannableString.
 * All strings and drawables are read through the application context held by VCEngine.
 */
package com.prilavel.gui.logic.adapters.chat

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper

object ChatItemTextHelper : ThemeChangeListener{

    fun getSpannableTextMessageIsUndefined(): SpannableString {
        val ssb = SpannableStringBuilder()
        // The icon is appended first, so it sits before the text on the same line.
        setDrawable(ssb, R.drawable.ic_eye)
        setText(ssb, R.string.message_is_hidden)
        return SpannableString(ssb)
    }

    fun getSpannableTextMessageWasDeleted(): SpannableString {
        val ssb = SpannableStringBuilder()
        setDrawable(ssb, com.prilavel.videochat.R.drawable.ic_trash)
        setText(ssb, R.string.message_was_deleted)
        return SpannableString(ssb)
    }

    fun getSpannableTextLoadMessage(): SpannableString {
        val text: String =
            VCEngine.appInfo().appCtx.getString(R.string.load_message)
        val ssb = SpannableString(VCEngine.appInfo().appCtx.getString(R.string.load_message))
        // The underline spans the whole string, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
        // inserted at either edge un-underlined.
        ssb.setSpan(UnderlineSpan(), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    fun getSpannableTextMessageIsUnavailable(): SpannableString {
        val ssb = SpannableStringBuilder()
        setDrawable(ssb, com.prilavel.videochat.R.drawable.ic_chat_info)
        setText(ssb, R.string.current_message_is_unavailable)
        return SpannableString(ssb)
    }

    private fun setText(ssb: SpannableStringBuilder, resId: Int) {
        val text =
            SpannableString(VCEngine.appInfo().appCtx.getString(resId))
        text.setSpan(
            ForegroundColorSpan(getIconColor()),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.append(text)
    }

    private fun setDrawable(ssb: SpannableStringBuilder, resId: Int) {
        // If getDrawable returns null, nothing is appended, not even the spaces, and the
        // placeholder is just the colored text.
        VCEngine.appInfo().appCtx.getDrawable(resId)?.let {
            it.setTint(getIconColor())
            // The bounds are 14dp wide and run from 1dp to 14dp vertically, so the icon is 13dp
            // tall and pushed one dp down.
            it.setBounds(
                0,
                MeasurementsHelper.dpToPx(1),
                MeasurementsHelper.dpToPx(14),
                MeasurementsHelper.dpToPx(14)
            )
            val span = ImageSpan(it, ImageSpan.ALIGN_BASELINE)
            // The image span covers only this one space, so the icon is drawn in its place; the
            // second space separates the icon from the text.
            ssb.append(" ")
            ssb.setSpan(span, ssb.length - 1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(" ")
        }
    }
}
