package com.vc.events

/**
 * Emitted when encryption for current client created.
 */
class EventSessionKeyUpdated
