/*
 * Marker type with no fields; its type is the whole payload.
 */
package com.vc.events.chat

class EventFoldersChanged
