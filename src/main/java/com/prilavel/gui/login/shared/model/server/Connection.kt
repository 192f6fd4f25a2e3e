/*
 * ServerState case holding a server's id and type, but no organization.
 */
package com.prilavel.gui.login.shared.model.server

import com.vc.data.enums.ServerType

data class Connection(
    val serverId: String,
    val serverType: ServerType
): ServerState()
