/*
 * Enumerates four button states: on, off, no device, no permission.
 */
package com.prilavel.tv.gui.fragments.home.model

enum class ButtonState {
    BUTTON_ON,
    BUTTON_OFF,
    NO_DEVICE,
    NO_PERMISSION,
}
