/*
 * Keyboard modes, each holding a text in suffix; TEL's is empty.
 */
package com.prilavel.tv.gui.fragments.dialer.model

enum class DialerKeyboardMode(val suffix: String) {
    TEL(""),
    SIP("#SIP:"),
    H323("#H323:"),
    RTSP("#RTSP:")
}
