/*
 * Marker event with no data that asks the chat view to scroll to its first item.
 */
package com.vc.intent.chat;

public class EventScrollToFirstItem {
}
