/*
 * Sealed root of the load mode cases, so a when-expression over it can be exhaustive.
 */
package com.prilavel.upcomig_conferences.domain.sealed

sealed class LoadMode
