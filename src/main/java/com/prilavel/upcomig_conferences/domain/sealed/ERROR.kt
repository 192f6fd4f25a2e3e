/*
 * LoadMode case that carries no data, unlike LoadConference, which holds a Period.
 */
package com.prilavel.upcomig_conferences.domain.sealed

data object ERROR: LoadMode()
