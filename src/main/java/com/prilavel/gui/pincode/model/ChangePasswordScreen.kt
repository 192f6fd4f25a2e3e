/*
 * Pin-code screen for changing the pin, saved and restored by its route "change".
 */
package com.prilavel.gui.pincode.model

object ChangePasswordScreen : PinCodeScreen {
    override val route: String
        get() = "change"
}
