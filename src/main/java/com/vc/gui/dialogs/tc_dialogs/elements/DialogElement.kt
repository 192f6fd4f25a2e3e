/*
 * Common base for dialog element descriptions; because it is sealed, a when over its subclasses
 * can be exhaustive.
 */
package com.vc.gui.dialogs.tc_dialogs.elements

import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog

sealed class DialogElement(
    open val isLastRight: Boolean = false,
    open val gravity: TCBaseDialog.GravityParams,
    open val params: List<Int>,
    open val callback: DialogCallback?,
)
