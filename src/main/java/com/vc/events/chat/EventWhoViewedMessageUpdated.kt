/*
 * Holds a chat id, a message id and an array of call ids; as a plain class, instances compare by
 * identity.
 */
package com.vc.events.chat

class EventWhoViewedMessageUpdated(
	val chatId: String,
	val msgId: String,
	val callIds: Array<String>,
)
