/*
 * Conference mode object whose value string is moderated_role_based.
 */
package com.prilavel.upcomig_conferences.domain.sealed

data object ModeratedRoleBased: ConferenceMode("moderated_role_based")
