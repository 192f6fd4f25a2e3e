/*
 * Two singleton states for the guest name screen: typing the name, then confirming it.
 */
package com.prilavel.gui.fragments.login

sealed class GuestLoginState

object InputState : GuestLoginState()

object ConfirmState : GuestLoginState()
