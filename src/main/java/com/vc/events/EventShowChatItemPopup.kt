/*
 * Pairs the View of a chat item with its JniChatItem so that a popup can be shown for it.
 */
package com.vc.events

import android.view.View
import com.vc.jnilib.chat.JniChatItem

class EventShowChatItemPopup(
    val chatItemView: View,
    val chatItemJni : JniChatItem
)
