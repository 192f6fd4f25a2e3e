/*
 * Marker type with no fields; nothing but its class is conveyed.
 */
package com.vc.events.chat

class EventMsgForwardedToFav
