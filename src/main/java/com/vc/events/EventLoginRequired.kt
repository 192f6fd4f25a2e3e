package com.vc.events

/**
 * Marker class with no fields; only its type signals that login is required.
 */
class EventLoginRequired
