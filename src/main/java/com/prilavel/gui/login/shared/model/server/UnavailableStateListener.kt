/*
 * Callback receiving an Unavailable state; as a fun interface, it accepts a lambda.
 */
package com.prilavel.gui.login.shared.model.server

fun interface UnavailableStateListener {
    fun onServerUnavailable(unavailable: Unavailable)
}
