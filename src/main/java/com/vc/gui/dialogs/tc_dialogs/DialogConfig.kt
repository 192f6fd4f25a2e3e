package com.vc.gui.dialogs.tc_dialogs

import com.vc.gui.dialogs.tc_dialogs.elements.DialogElement

/**
 * @property dialogTheme theme the dialog is shown with
 * @property dontCloseByPositiveButton when `true` then positive button click don't close the dialog
 * @property dialogElements contains all control data
 * */
data class DialogConfig(
    val dialogTheme: DialogTheme = DialogTheme.NORMAL,
    val cancellableOutside: Boolean = true,
    val dontCloseByPositiveButton: Boolean = false,
    val dialogElements: List<DialogElement> = listOf(),
)
