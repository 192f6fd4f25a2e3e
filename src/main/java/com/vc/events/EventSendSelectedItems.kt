/*
 * Immutable holder of two sets of nullable ids and two flags; showHistoryChecked defaults to
 * false.
 */
package com.vc.events

class EventSendSelectedItems(
    val fromSearch: Boolean,
    val selectedIds: Set<String?>,
    val wasSelectedIds: Set<String?>,
    val showHistoryChecked: Boolean = false,
)
