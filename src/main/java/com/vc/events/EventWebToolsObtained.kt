/*
 * Carries one read-only Boolean, obtained, fixed at construction time.
 */
package com.vc.events

class EventWebToolsObtained(
    val obtained: Boolean,
)
