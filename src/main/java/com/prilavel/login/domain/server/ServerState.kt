package com.prilavel.login.domain.server

import com.vc.data.enums.ServerType

/**
 * Represents the server state.
 *
 * Fields:
 * @param domain - current domain name
 * @param address - current server address
 * @param type - current connection type to server
 * @param organization - organization name
 */
sealed interface ServerState {
    /**
     * No server has been resolved yet, so there is no domain or address to carry.
     */
    data object Undefined : ServerState
    data class Connection(
        val domain: String,
        val address: String,
        val type: ServerType,
    ) : ServerState

    data class Unavailable(
        val domain: String,
        val address: String,
        val type: ServerType,
    ) : ServerState

    /**
     * Only this state carries an organization name, since that is known only once the server
     * answers.
     */
    data class Available(
        val domain: String,
        val address: String,
        val type: ServerType,
        val organization: String
    ) : ServerState

    data class NoNetwork(
        val domain: String,
        val address: String,
        val type: ServerType,
    ): ServerState
}
