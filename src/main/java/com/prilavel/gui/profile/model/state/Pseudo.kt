/*
 * A singleton ConferenceInviteStatus case, so checks with is and with == agree.
 */
package com.prilavel.gui.profile.model.state

object Pseudo : ConferenceInviteStatus()
