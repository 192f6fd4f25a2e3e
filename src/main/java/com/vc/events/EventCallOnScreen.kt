package com.vc.events

/**
 * Carries one boolean telling whether the call is on screen.
 */
class EventCallOnScreen(val onScreen: Boolean)
