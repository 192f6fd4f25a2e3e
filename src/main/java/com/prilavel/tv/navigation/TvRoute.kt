/*
 * Marker interface with no members, accepted by navigateToRoute as a destination.
 */
package com.prilavel.tv.navigation

interface TvRoute
