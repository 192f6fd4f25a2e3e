/*
 * Common type for the pin-code screens, each identified by a fixed route string.
 */
package com.prilavel.gui.pincode.model

sealed interface PinCodeScreen {
    val route: String
}
