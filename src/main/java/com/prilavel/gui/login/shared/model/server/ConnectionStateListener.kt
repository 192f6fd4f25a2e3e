/*
 * Callback receiving a Connection state; as a fun interface, it accepts a lambda.
 */
package com.prilavel.gui.login.shared.model.server

fun interface ConnectionStateListener {
    fun onServerConnecting(connection: Connection)
}
