/*
 * Carries one boolean telling whether the app is locked.
 */
package com.vc.events

class EventAppIsLocked(val isLocked: Boolean)
