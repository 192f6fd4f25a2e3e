/*
 * Single-method callback interface that receives onForward with no arguments.
 */
package com.vc.interfaces

interface OnForwardClick {

    fun onForward()
}
