/*
 * Creates a dialog view, given a controller to dismiss it; lambdas can implement it.
 */
package com.vc.gui.dialogs.tc_dialogs.elements

import android.content.Context
import android.view.View

fun interface DialogViewFactory {
    fun create(ctx: Context, controller: DialogController): View
}
