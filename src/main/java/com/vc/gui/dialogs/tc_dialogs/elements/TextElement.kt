/*
 * Describes a dialog text line, optionally a title; callback is always null because this class
 * takes none.
 */
package com.vc.gui.dialogs.tc_dialogs.elements

import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.utils.TextValue

data class TextElement(
    override val isLastRight: Boolean,
    override val gravity: TCBaseDialog.GravityParams,
    override val params: List<Int>,
    val isTitle: Boolean,
    val text: TextValue
) : DialogElement(isLastRight, gravity, params, null)
