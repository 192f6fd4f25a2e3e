/*
 * LoadMode case that carries a Period, compared by value as a data class.
 */
package com.prilavel.upcomig_conferences.domain.sealed

data class LoadConference(val period: Period): LoadMode()
