/*
 * Describes a dialog text field with its starting text, hint, input settings and change watcher.
 */
package com.vc.gui.dialogs.tc_dialogs.elements

import android.text.TextWatcher
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog

/**
 * Overriding callback makes reads return this value rather than the null passed to the superclass.
 */
data class EditTextElement(
    override val isLastRight: Boolean,
    override val gravity: TCBaseDialog.GravityParams,
    override val params: List<Int>,
    override val callback: DialogCallback?,
    val endIconMode: Int,
    val hint: Int?,
    val singleLine: Boolean,
    val startText: String?,
    val textChangeListener: TextWatcher?,
    val maxLength: Int?,
    val inputType: Int,
    val imeOption: Int
) : DialogElement(isLastRight, gravity, params, null)
