/*
 * Carries one boolean telling whether the receive-call screen is shown.
 */
package com.vc.events

class EventReceiveCallOnScreen(val onScreen: Boolean)
