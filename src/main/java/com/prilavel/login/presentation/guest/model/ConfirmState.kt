/*
 * Marks the guest login step where the name is shown for confirmation.
 */
package com.prilavel.login.presentation.guest.model

internal data object ConfirmState : GuestLoginState()
