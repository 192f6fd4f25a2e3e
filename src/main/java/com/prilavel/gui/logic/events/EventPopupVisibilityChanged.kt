package com.prilavel.gui.logic.events

/**
 * Notifies that the visibility of a popup has changed
 */
class EventPopupVisibilityChanged(var isShowing: Boolean)
