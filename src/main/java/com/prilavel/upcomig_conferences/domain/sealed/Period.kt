/*
 * Date range with reassignable ends, where data class equality compares both dates.
 */
package com.prilavel.upcomig_conferences.domain.sealed

import java.util.Date

data class Period(var fromDate: Date, var toDate: Date)
