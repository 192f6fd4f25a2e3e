/*
 * Lets Compose state keep the current pin-code screen across recreation by storing only its route
 * string and mapping it back to the matching object.
 */
@file:JvmName("PinCodeScreenKt")

package com.prilavel.gui.pincode.model

import androidx.compose.runtime.saveable.Saver

val pinCodeScreenSaver = Saver<PinCodeScreen, String>(
    save = { screen ->
        screen.route
    },

    restore = { route ->
        when (route) {
            // Routes are matched one by one, for example "set" gives SetPasswordScreen and an
            // unrecognised string gives InitScreen.
            InitScreen.route -> InitScreen
            SetPasswordScreen.route -> SetPasswordScreen
            RepeatPasswordScreen.route -> RepeatPasswordScreen
            EnterPasswordScreen.route -> EnterPasswordScreen
            ChangePasswordScreen.route -> ChangePasswordScreen
            else -> InitScreen // fallback
        }
    }
)
