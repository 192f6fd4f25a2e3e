/*
 * A marker type with no members, implemented by the horizontal, vertical and undefined swipe
 * classes.
 */
package com.vc.gui.logic

interface SwipeDirection
