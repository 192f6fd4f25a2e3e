package com.vc.events

/**
 * Marker class with no fields; only its type conveys that camera permission was granted.
 */
class EventCameraPermissionGranted
