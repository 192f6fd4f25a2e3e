package com.vc.events

/**
 * Carries conference deletion data: an owner flag, an integer cause and the conference id string.
 */
class EventConferenceDeletedWithCause(val isOwner : Boolean, val cause : Int, val ConferenceId : String)
