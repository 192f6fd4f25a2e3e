/*
 * Single-method callback interface that receives onDestroy with no arguments.
 */
package com.vc.interfaces

interface OnDestroyDialogListener {
    fun onDestroy()
}
