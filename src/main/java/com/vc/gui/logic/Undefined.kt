package com.vc.gui.logic

/**
 * Swipe whose orientation was not detected.
 */
class Undefined : SwipeDirection
{
}
