/*
 * Single-method callback that receives a dialog's nullable result and accompanying data.
 */
package com.vc.gui.dialogs.tc_dialogs

interface DialogCallback {
    fun onComplete(result: String?, data: Any)
}
