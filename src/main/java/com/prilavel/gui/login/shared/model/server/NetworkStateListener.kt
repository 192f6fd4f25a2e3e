/*
 * Callback with no arguments, so the receiver gets no server details.
 */
package com.prilavel.gui.login.shared.model.server

fun interface NetworkStateListener {
    fun onNetworkDisable()
}
