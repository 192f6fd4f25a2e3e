/*
 * Enumerates four device states: on, off, absent, or lacking permission.
 */
package com.prilavel.tv.gui.fragments.home.state

enum class DeviceState {
    DEVICE_ON,
    DEVICE_OFF,
    NO_DEVICE,
    NO_PERMISSION
}
