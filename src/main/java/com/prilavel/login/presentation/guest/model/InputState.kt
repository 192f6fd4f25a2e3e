package com.prilavel.login.presentation.guest.model

/**
 * First step of the guest flow, where the guest is still entering a name.
 */
internal data object InputState : GuestLoginState()
