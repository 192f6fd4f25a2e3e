/*
 * Exposes only dismissal, so views built for a dialog can close it.
 */
package com.vc.gui.dialogs.tc_dialogs.elements

interface DialogController {
    fun dismiss()
}
