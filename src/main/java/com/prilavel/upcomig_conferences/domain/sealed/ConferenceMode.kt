/*
 * Sealed base class whose subclasses pass their fixed string value to this constructor.
 */
package com.prilavel.upcomig_conferences.domain.sealed

sealed class ConferenceMode(val value: String)
