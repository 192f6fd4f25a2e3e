/*
 * Enumerates the actions the home screen can request, from opening screens and dialogs to
 * connecting to a conference by id.
 */
package com.prilavel.tv.gui.fragments.home.model

import androidx.compose.runtime.Stable

import com.prilavel.tv.gui.fragments.home.view.TvCameraViewFragment
import com.prilavel.tv.gui.fragments.home.view_models.TvVideoAudioButtonsController

sealed class HomeNavigationAction {
    /**
     * This is the only case that carries a controller and a callback, and the only one without the
     * Stable annotation.
     */
    data class GoToFullScreenCameraView(
        val tvVideoAudioButtonsController: TvVideoAudioButtonsController,
        val dismissCallback: TvCameraViewFragment.FullCameraScreenCallback
    ) : HomeNavigationAction()

    @Stable
    object GoToConnectToConference : HomeNavigationAction()

    @Stable
    object GoToConferences : HomeNavigationAction()

    @Stable
    object GoToDialer : HomeNavigationAction()

    @Stable
    data class ConnectToConference(val conferenceId: String) : HomeNavigationAction()

    @Stable
    object ReloadConferenceList : HomeNavigationAction()

    @Stable
    object OpenQrCodeDialog : HomeNavigationAction()

    @Stable
    data class OpenParticipantProfile(val userId: String) : HomeNavigationAction()

    @Stable
    data class OpenConferenceCard(val conferenceId: String) : HomeNavigationAction()
}
