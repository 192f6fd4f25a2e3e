/*
 * ServerState case that keeps only the server id, with no type or organization.
 */
package com.prilavel.gui.login.shared.model.server

data class Unavailable(val serverId: String): ServerState()
