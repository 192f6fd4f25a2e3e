/*
 * Conference mode object whose value string is all_on_screen.
 */
package com.prilavel.upcomig_conferences.domain.sealed

data object AllOnScreen: ConferenceMode("all_on_screen")
