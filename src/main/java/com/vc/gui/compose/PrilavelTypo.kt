/*
 * Holds a fixed set of Compose text styles, each chosen once at construction between a phone
 * variant and a TV variant by the isTV flag. Every property is a val set in the initializer, so an
 * instance never switches modes and a different mode needs a new instance. TV variants always set
 * lineHeight equal to fontSize and always load the roboto_regular resource, relying on fontWeight
 * alone for heavier text. Phone variants leave line height at its default and pair Medium weights
 * with roboto_medium in most styles.
 */
package com.vc.gui.compose

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp
import com.prilavel.media.R

/**
 * isTV defaults to false, so a plain PrilavelTypo() yields the phone styles.
 */
class PrilavelTypo(
    val isTV: Boolean = false
) {
    /**
     * Only the TV headline1 sets a lineHeightStyle: text is centered in its 27 sp line box and
     * trimmed at both the top and the bottom, and its fontStyle is spelled out as Normal.
     */
    val headline1 = if (!isTV) {
        TextStyle(fontSize = 18.sp,fontWeight = FontWeight.Medium, fontFamily = FontFamily(Font(R.font.roboto_medium)))
    } else {
        TextStyle(fontSize = 27.sp,fontWeight = FontWeight.Medium,fontStyle = FontStyle.Normal, fontFamily = FontFamily(Font(R.font.roboto_regular)),lineHeight = 27.sp, lineHeightStyle = LineHeightStyle(alignment = LineHeightStyle.Alignment.Center, trim = LineHeightStyle.Trim.Both))
    }
    val headline2 = if (!isTV) {
        TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily(Font(R.font.roboto_regular)))
    } else {
        TextStyle(fontSize = 27.sp,lineHeight = 27.sp,fontWeight = FontWeight.Normal,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    val bodyMain1 = if (!isTV) {
        TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily(Font(R.font.roboto_medium)))
    } else {
        TextStyle(fontSize = 18.sp,lineHeight = 18.sp,fontWeight = FontWeight.SemiBold,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    /**
     * TV sizes are mostly larger than phone sizes, but bodyMain2 is the exception: 17 sp on phone
     * versus 16 sp on TV.
     */
    val bodyMain2 = if (!isTV) {
        TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily(Font(R.font.roboto_regular)))
    } else {
        TextStyle(fontSize = 16.sp,lineHeight = 16.sp,fontWeight = FontWeight.Normal,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    val body1 = if (!isTV) {
        TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily(Font(R.font.roboto_medium)))
    } else {
        TextStyle(fontSize = 20.sp,lineHeight = 20.sp,fontWeight = FontWeight.SemiBold,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    val body2 = if (!isTV) {
        TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily(Font(R.font.roboto_regular)))
    } else {
        TextStyle(fontSize = 20.sp,lineHeight = 20.sp,fontWeight = FontWeight.Normal,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    val button = if (!isTV) {
        TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily(Font(R.font.roboto_medium)))
    } else {
        TextStyle(fontSize = 21.sp,lineHeight = 21.sp,fontWeight = FontWeight.Medium,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    /**
     * Even on phone, number applies SemiBold weight to the roboto_regular resource.
     */
    val number = if (!isTV) {
        TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily(Font(R.font.roboto_regular)))
    } else {
        TextStyle(fontSize = 18.sp,lineHeight = 18.sp,fontWeight = FontWeight.SemiBold,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    /**
     * subtitle and additional1 produce equal values in both modes: 12 sp normal on phone and 18/18
     * sp normal on TV.
     */
    val subtitle = if (!isTV) {
        TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily(Font(R.font.roboto_regular)))
    } else {
        TextStyle(fontSize = 18.sp,lineHeight = 18.sp,fontWeight = FontWeight.Normal,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    val additional1 = if (!isTV) {
        TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily(Font(R.font.roboto_regular)))
    } else {
        TextStyle(fontSize = 18.sp,lineHeight = 18.sp,fontWeight = FontWeight.Normal,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    val additional2 = if (!isTV) {
        TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily(Font(R.font.roboto_regular)))
    } else {
        TextStyle(fontSize = 21.sp,lineHeight = 21.sp,fontWeight = FontWeight.Normal,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    /**
     * The phone tabs1 and tabs2 styles set Medium weight but load roboto_regular, unlike button
     * and body1, which load roboto_medium.
     */
    val tabs1 = if (!isTV) {
        TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily(Font(R.font.roboto_regular)))
    } else {
        TextStyle(fontSize = 18.sp,lineHeight = 18.sp,fontWeight = FontWeight.Medium,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    val tabs2 = if (!isTV) {
        TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily(Font(R.font.roboto_regular)))
    } else {
        TextStyle(fontSize = 15.sp,lineHeight = 15.sp,fontWeight = FontWeight.Medium,fontFamily = FontFamily(Font(R.font.roboto_regular)))
    }
    /**
     * bodyBagy2 and passDigit ignore isTV, so they are identical in both modes.
     */
    val bodyBagy2 = TextStyle(fontSize = 14.sp,lineHeight = 14.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily(Font(R.font.roboto_regular)))
    val passDigit = TextStyle(fontSize = 28.sp, lineHeight = 28.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily(Font(R.font.roboto_medium)))
}
