/*
 * Marker type with no fields; its class alone identifies it.
 */
package com.vc.events

class EventTvCallActivityOpened
