package com.prilavel.tv.gui.fragments.upcoming_conferences.request_controllers

/** Timeouts of the calendar server requests. */
object ClientControllerConstants {
    const val MINUTES_2_MS = 2 * 60 * 1000L
}
