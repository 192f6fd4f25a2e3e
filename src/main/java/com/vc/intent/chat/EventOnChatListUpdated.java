/*
 * Marker event with no data, posted when the chat list has changed.
 */
package com.vc.intent.chat;

public class EventOnChatListUpdated {
}
