/*
 * Placeholder object: every public AI crop call returns at once and changes nothing.
 */
package com.prilavel.libs

// No-op stubs.
object TCAICropManager {

    fun registerEvents() {}

    fun unregisterEvents() {}

    fun forceTurnOffAiModeForPtz() {}

    fun turnOnAiModeIfNeed() {}

    fun switchAiMode() {}

    private fun switchAiModeSuccess() {}
}
