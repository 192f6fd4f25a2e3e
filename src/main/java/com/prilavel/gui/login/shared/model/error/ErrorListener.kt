/*
 * Single-method error callback taking the message as a CharSequence; being a fun interface, a
 * lambda can implement it.
 */
package com.prilavel.gui.login.shared.model.error

fun interface ErrorListener {
    fun onError(message: CharSequence)
}
