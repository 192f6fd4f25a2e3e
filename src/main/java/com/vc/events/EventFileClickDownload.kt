package com.vc.events

/**
 * Carries the mutable id string of the file whose download was clicked.
 */
class EventFileClickDownload(var fileId: String)
