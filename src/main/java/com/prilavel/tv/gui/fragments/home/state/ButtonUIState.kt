/*
 * Four states a camera or microphone button can show.
 */
package com.prilavel.tv.gui.fragments.home.state

enum class ButtonUIState {
    BUTTON_ON,
    BUTTON_OFF,
    NO_DEVICE,
    NO_PERMISSION
}
