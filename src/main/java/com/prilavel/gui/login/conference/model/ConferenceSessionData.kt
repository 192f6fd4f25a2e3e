/*
 * Process-wide holder of the chosen conference's id, name and domain. Calling reset sets all three
 * back to null.
 */
package com.prilavel.gui.login.conference.model

object ConferenceSessionData {

    var id: String? = null
    var name: String? = null
    var domain: String? = null

    fun reset() {
        id = null
        name = null
        domain = null
    }
}
