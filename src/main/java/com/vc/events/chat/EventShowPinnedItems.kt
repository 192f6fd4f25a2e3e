/*
 * Data class of two flags; restoreState defaults to true when omitted.
 */
package com.vc.events.chat

data class EventShowPinnedItems(
    val show: Boolean,
    val restoreState: Boolean = true,
)
