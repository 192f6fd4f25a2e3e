/*
 * Pin-code screen for setting a new pin, saved and restored by its route "set".
 */
package com.prilavel.gui.pincode.model

object SetPasswordScreen : PinCodeScreen {
    override val route: String
        get() = "set"
}
