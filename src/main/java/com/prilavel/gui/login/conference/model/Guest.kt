/*
 * Connection as a guest, carrying the guest's name, and parcelable through Parcelize.
 */
package com.prilavel.gui.login.conference.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class Guest(val guestName: String) : ConnectMode()
