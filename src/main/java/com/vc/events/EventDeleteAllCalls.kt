package com.vc.events

/**
 * Marker class with no fields; its type alone signals deleting all calls.
 */
class EventDeleteAllCalls
