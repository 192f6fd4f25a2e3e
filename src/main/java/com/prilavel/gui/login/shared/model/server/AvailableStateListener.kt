/*
 * Callback receiving an Available state; as a fun interface, it accepts a lambda.
 */
package com.prilavel.gui.login.shared.model.server

fun interface AvailableStateListener {
    fun onServerAvailable(available: Available)
}
