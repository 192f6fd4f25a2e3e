package com.vc.events

/**
 * Carries one boolean that chooses whether notification sounds are enabled.
 */
class EventEnableNotificationSounds(val enable : Boolean)
