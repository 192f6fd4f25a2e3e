/*
 * Has no fields; the type itself is the whole signal.
 */
package com.vc.events.chat;

public class EventOnChatListUpdated {
}
