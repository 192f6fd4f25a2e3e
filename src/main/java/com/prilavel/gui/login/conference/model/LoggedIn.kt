/*
 * Connection as an already logged-in user, as a parcelable singleton without data.
 */
package com.prilavel.gui.login.conference.model

import kotlinx.parcelize.Parcelize

@Parcelize
data object LoggedIn : ConnectMode()
