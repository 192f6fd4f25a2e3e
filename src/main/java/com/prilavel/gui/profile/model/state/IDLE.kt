/*
 * A singleton ConferenceInviteStatus case, alongside CanInviteToConference,
 * CannotInviteToConference and Pseudo.
 */
package com.prilavel.gui.profile.model.state

object IDLE : ConferenceInviteStatus()
