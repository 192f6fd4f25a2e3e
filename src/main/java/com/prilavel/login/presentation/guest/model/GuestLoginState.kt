/*
 * Sealed base for the guest login steps that the fragment switches on.
 */
package com.prilavel.login.presentation.guest.model

internal sealed class GuestLoginState
