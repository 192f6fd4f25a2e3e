package com.vc.gui.logic

/**
 * Swipe with horizontal orientation.
 */
class HorizontalSwipe : SwipeDirection
{
}
