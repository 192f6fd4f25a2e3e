/*
 * Click handler for one upcoming conference: an active conference sends ConnectToConference with
 * its join address, and any other sends OpenConferenceCard with its id.
 */
package com.prilavel.tv.gui.fragments.home.view

import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference

internal class ConferenceItemActionHandler(
    private val conference: UpcomingConference,
    private val onAction: (HomeScreenAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        // isActive is read when the click happens, not when the handler is built.
        if (conference.isActive) {
            onAction(
                HomeScreenAction.ConnectToConference(conference.joinAddress)
            )
        } else {
            onAction(
                HomeScreenAction.HomeNavigationAction.OpenConferenceCard(conference.id)
            )
        }
    }
}
