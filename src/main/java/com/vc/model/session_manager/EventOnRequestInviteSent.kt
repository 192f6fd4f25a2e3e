/*
 * An event that holds the peer ID an invite request was sent to.
 */
package com.vc.model.session_manager

internal class EventOnRequestInviteSent(val peerId: String)
