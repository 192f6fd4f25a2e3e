/*
 * ServerState case carrying no server data, declared as a singleton data object.
 */
package com.prilavel.gui.login.shared.model.server

data object Undefined: ServerState()
