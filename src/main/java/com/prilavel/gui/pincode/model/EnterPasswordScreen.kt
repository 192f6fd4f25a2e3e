/*
 * Pin-code screen for entering the pin, saved and restored by its route "enter".
 */
package com.prilavel.gui.pincode.model

object EnterPasswordScreen : PinCodeScreen {
    override val route: String
        get() = "enter"
}
