/*
 * ServerState case with no data; as a data object it is a singleton with a readable toString.
 */
package com.prilavel.gui.login.shared.model.server

data object NoNetwork: ServerState()
