/*
 * ServerState case carrying a server's id, type and organization name.
 */
package com.prilavel.gui.login.shared.model.server

import com.vc.data.enums.ServerType

data class Available(
    val serverId: String,
    val serverType: ServerType,
    val organization: String
): ServerState()
