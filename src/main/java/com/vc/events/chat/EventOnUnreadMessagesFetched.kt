/*
 * Marker type with no fields; only its class matters.
 */
package com.vc.events.chat

class EventOnUnreadMessagesFetched
