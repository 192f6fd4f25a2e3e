/*
 * Declares a suspending fetch of upcoming conferences within a Period, where the result is a
 * nullable list, so callers must handle null as well as an empty list.
 */
package com.prilavel.upcomig_conferences.domain.repository

import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference
import com.prilavel.upcomig_conferences.domain.sealed.Period

interface UpcomingConferencesRepository {
    suspend fun getUpcomingConferences(period: Period) : List<UpcomingConference>?
}
