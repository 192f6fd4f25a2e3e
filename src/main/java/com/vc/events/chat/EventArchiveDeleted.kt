/*
 * Marker type with no fields; instances differ only by identity.
 */
package com.vc.events.chat

class EventArchiveDeleted
