/*
 * Describes a dialog checkbox with its text, initial state, tint and change listener, alongside
 * the shared placement fields.
 */
package com.vc.gui.dialogs.tc_dialogs.elements

import android.content.res.ColorStateList
import android.widget.CompoundButton
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.utils.TextValue

/**
 * Reads of callback return this class's value, not the null passed up, because the override
 * replaces the base getter.
 */
data class CheckBoxElement(
    override val isLastRight: Boolean,
    override val gravity: TCBaseDialog.GravityParams,
    override val params: List<Int>,
    override val callback: DialogCallback?,
    val textValue: TextValue,
    val textSize: Int,
    val isChecked: Boolean,
    val checkBoxColor: ColorStateList,
    val checkedListener: CompoundButton.OnCheckedChangeListener?,
) : DialogElement(isLastRight, gravity, params, null)
