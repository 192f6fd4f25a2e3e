package com.vc.events.call

/**
 * Marker type with no fields; only its class carries meaning.
 */
class EventBackgroundAdded
