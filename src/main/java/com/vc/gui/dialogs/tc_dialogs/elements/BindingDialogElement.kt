package com.vc.gui.dialogs.tc_dialogs.elements

import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog

/**
 * Dialog element whose view is created by [viewFactory].
 * Other parameters are the same as for [ButtonElement].
 */
data class BindingDialogElement(
    val viewFactory: DialogViewFactory,
    override val isLastRight: Boolean,
    override val gravity: TCBaseDialog.GravityParams,
    override val params: List<Int>,
    override val callback: DialogCallback?
) : DialogElement(isLastRight, gravity, params, null)
