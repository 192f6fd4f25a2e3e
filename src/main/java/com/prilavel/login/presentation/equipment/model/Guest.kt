/*
 * Guest mode: the name is sent with the join and drawn as the avatar.
 */
package com.prilavel.login.presentation.equipment.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class Guest(val guestName: String) : ConnectMode()
