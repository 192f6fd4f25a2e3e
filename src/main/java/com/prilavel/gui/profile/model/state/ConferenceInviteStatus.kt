/*
 * Sealed root for the invite-status singletons, whose subclasses must stay in this package and
 * module.
 */
package com.prilavel.gui.profile.model.state

sealed class ConferenceInviteStatus
