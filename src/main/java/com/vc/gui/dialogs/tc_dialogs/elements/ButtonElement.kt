package com.vc.gui.dialogs.tc_dialogs.elements

import androidx.annotation.ColorInt
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.utils.TextValue

/**
 * Configurable button element of a TCDialog.
 */
data class ButtonElement(
    override val isLastRight: Boolean,
    override val gravity: TCBaseDialog.GravityParams,
    override val params: List<Int>,
    override val callback: DialogCallback?,

    @ColorInt val backgroundColor: Int,
    @ColorInt val tvBackgroundColor: Int,
    val textAllCaps: Boolean,
    val text: TextValue,
    @ColorInt val textColor: Int,
    val textSize: Int,
    val focusByDefault: Boolean,
    val buttonIcon: ButtonIcon?
) : DialogElement(isLastRight, gravity, params, null)
