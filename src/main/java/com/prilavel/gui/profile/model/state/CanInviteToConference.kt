/*
 * A singleton ConferenceInviteStatus case, so every reference is the same instance.
 */
package com.prilavel.gui.profile.model.state

object CanInviteToConference : ConferenceInviteStatus()
