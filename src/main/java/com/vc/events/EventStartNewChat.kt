/*
 * Marker type with no fields; only its class identifies the event.
 */
package com.vc.events

class EventStartNewChat
