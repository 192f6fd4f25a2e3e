/*
 * Read-only extended-status UI snapshot: current screen, chosen and saved statuses, DND
 * availability, and an optional error and dialog.
 */
package com.prilavel.gui.extended_status.model

data class ExtendedStatusState(
    val screen: ExtendedStatusScreen = ExtendedStatusScreen.MAIN,
    val selectedItem: ExtendedStatus = ExtendedStatus(),
    val isDndAvailable: Boolean = true,
    val savedStatuses: List<ExtendedStatus> = emptyList(),
    val error: ExtendedStatusErrorType? = null,
    val dialog: ExtendedStatusDialogType? = null
)
