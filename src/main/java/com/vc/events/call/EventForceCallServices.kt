/*
 * Holds two read-only flags, incomingCall and audioCall, fixed at construction.
 */
package com.vc.events.call

class EventForceCallServices(
    val incomingCall: Boolean,
    val audioCall: Boolean,
)
