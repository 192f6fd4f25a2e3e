/*
 * Supplies sample content for previewing the participant menu: a user information title and two
 * incoming-video entries, with click and close handlers that do nothing.
 */
package com.prilavel.tv.gui.fragments

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prilavel.media.R
import com.prilavel.tv.gui.model.participants_menu.ParticipantMenuItem

object TvConferencePeerMenuUIPreviews {

    private fun onMenuItemClick(participantMenuItem: ParticipantMenuItem) {

    }

    private fun noOpAction() {

    }

    /**
     * Must be called from a composable, since stringResource reads the title during composition.
     */
    @Composable
    fun content() = TvConferencePeerMenuUI(
        headTitle = stringResource(R.string.user_information),
        menu = listOf(ParticipantMenuItem.IncomingVideoItem.DontAcceptIncomingVideo, ParticipantMenuItem.IncomingVideoItem.AcceptIncomingVideo),
        onMenuItemClick = ::onMenuItemClick,
        onCloseClick = ::noOpAction
    )
}
