/*
 * The input step of guest login, as a GuestLoginState singleton without data.
 */
package com.prilavel.gui.login.conference.model

data object InputState : GuestLoginState()
