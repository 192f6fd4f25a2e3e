/*
 * Holds the fixed dialer layout: a call button, a twelve-key grid, a right column ending in
 * backspace, and a mode row that depends on TEL availability. The first three are built lazily
 * once and then reused, while the mode row is rebuilt on each call.
 */
package com.prilavel.tv.gui.fragments.dialer.model

import com.prilavel.videochat.R

object DialerConfig {
    
    val callButton by lazy {
        DialerButtonConfig.action(
            icon = com.prilavel.videochat.R.drawable.ic_call_white,
            contentDescription = com.prilavel.media.R.string.call,
            action = DialerAction.Call
        )
    }
    
    val keyboardButtons by lazy {
        // Produces twelve keys in the order 1 to 9, then *, 0, #.
        buildList {
            (1..9).forEach {
                add(DialerButtonConfig.symbol(it.toString()))
            }

            add(DialerButtonConfig.symbol("*"))
            add(DialerButtonConfig.symbol("0"))
            add(DialerButtonConfig.symbol("#"))
        }
    }

    val keyboardRightColumnButtons by lazy {
        buildList {
            add(DialerButtonConfig.symbol("."))
            add(DialerButtonConfig.symbol("@"))
            add(DialerButtonConfig.symbol("+"))
            add(
                DialerButtonConfig.action(
                    icon = R.drawable.ic_backspace,
                    contentDescription = com.prilavel.media.R.string.backspace,
                    action = DialerAction.Delete
                )
            )
        }
    }

    fun getKeyboardModeRowButtons(isTelAvailable: Boolean): List<DialerButtonConfig> {
        return buildList {
            if (isTelAvailable) {
                // TEL is the only optional mode, so without it the row has three buttons instead
                // of four and starts with SIP.
                add(DialerButtonConfig.mode("#TEL", DialerKeyboardMode.TEL))
            }
            add(DialerButtonConfig.mode("#SIP", DialerKeyboardMode.SIP))
            add(DialerButtonConfig.mode("#H323", DialerKeyboardMode.H323))
            add(DialerButtonConfig.mode("#RTSP", DialerKeyboardMode.RTSP))
        }
    }
}
