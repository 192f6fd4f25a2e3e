package com.vc.gui.logic

/**
 * Swipe with vertical orientation.
 */
class VerticalSwipe : SwipeDirection
{
}
