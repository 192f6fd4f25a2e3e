/*
 * Callback with no arguments, matching the Undefined state, which holds no data.
 */
package com.prilavel.gui.login.shared.model.server

fun interface UndefinedStateListener {
    fun onServerUndefined()
}
