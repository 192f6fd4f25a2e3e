/*
 * Bundles a pinned flag, an integer orientation and an auto-change flag as read-only values.
 */
package com.vc.events.video

class EventPinControlsChanged(
	val isPinned: Boolean,
	val orientation: Int,
	val isAutoChange: Boolean
)
