/*
 * Single-method callback interface; implementers receive onForeground, with no arguments or
 * result.
 */
package com.vc.app

interface OnAppForegroundListener {
    fun onForeground()
}
