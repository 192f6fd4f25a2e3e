package com.vc.events

//marked pin updated and we need update ui
class EventOnChatMarkedAsUnreadUpdated(var chatId: String?, var asUnread: Boolean?)
