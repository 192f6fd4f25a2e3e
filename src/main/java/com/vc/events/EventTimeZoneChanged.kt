/*
 * Carries a time zone string that stays mutable after construction, since it is declared var.
 */
package com.vc.events

class EventTimeZoneChanged(
    var timeZone: String,
)
