/*
 * Sealed root of the server states, so when-expressions over its subclasses can be checked for
 * exhaustiveness.
 */
package com.prilavel.gui.login.shared.model.server

sealed class ServerState
