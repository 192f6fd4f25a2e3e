/*
 * Signed-in mode: joins directly and shows the user's profile picture.
 */
package com.prilavel.login.presentation.equipment.model

import kotlinx.parcelize.Parcelize

@Parcelize
data object LoggedIn : ConnectMode()
