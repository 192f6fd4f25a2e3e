/*
 * Holds a drawable resource id together with an icon padding value.
 */
package com.vc.gui.dialogs.tc_dialogs.elements

import androidx.annotation.DrawableRes

data class ButtonIcon(
    @DrawableRes val iconRes: Int,
    val iconPadding: Int
)
