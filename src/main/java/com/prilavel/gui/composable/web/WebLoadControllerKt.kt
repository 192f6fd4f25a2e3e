package com.prilavel.gui.composable.web

import com.prilavel.videochat.R

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Maximum time to wait for a tool page to become visible before treating the load as timed out.
 * Used by [WebLoadController] to show [R.string.timeout_reached] and stop the loading indicator.
 */
internal val TIMEOUT: Duration = 30.seconds
