/*
 * Pin-code start screen with route "init", also what pinCodeScreenSaver restores for any unknown
 * route.
 */
package com.prilavel.gui.pincode.model

object InitScreen : PinCodeScreen {
    override val route: String
        get() = "init"
}
