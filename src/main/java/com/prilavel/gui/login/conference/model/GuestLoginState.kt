/*
 * Sealed root of the guest login states, which include the input and confirmation steps.
 */
package com.prilavel.gui.login.conference.model

sealed class GuestLoginState
