/*
 * Event requesting a chat bottom notification of the given type.
 */
package com.prilavel.gui.logic.events

import com.vc.gui.views.ChatBottomNotificationType

class EventShowChatBottomNotification(
    var chatId: String,
    var type : ChatBottomNotificationType,
)
