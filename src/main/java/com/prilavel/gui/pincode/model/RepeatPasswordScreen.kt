/*
 * Pin-code screen for repeating a new pin, saved and restored by its route "repeat".
 */
package com.prilavel.gui.pincode.model

object RepeatPasswordScreen : PinCodeScreen {
    override val route: String
        get() = "repeat"
}
