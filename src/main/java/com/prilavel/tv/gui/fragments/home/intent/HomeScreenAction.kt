/*
 * Defines the closed set of actions the home screen handles: general events, navigation requests
 * and full-screen camera page actions. Every level is sealed, so a `when` over these types can be
 * checked as exhaustive, and adding a subtype makes each such `when` handle it.
 */
package com.prilavel.tv.gui.fragments.home.intent

import com.prilavel.tv.gui.fragments.home.state.HomePageState
import com.prilavel.upcomig_conferences.presentation.model.UpcomingConferencesState
import com.vc.model.session_manager.instances.ConferenceSearchCallback

sealed interface HomeScreenAction {

    object TimeTick : HomeScreenAction

    object CloseParticipantsPanel : HomeScreenAction

    /**
     * Holds a whole UpcomingConferencesState rather than single fields, so one action delivers a
     * full snapshot.
     */
    data class ConferenceUpdate(val state: UpcomingConferencesState) : HomeScreenAction

    /**
     * This and the next action carry the same QrCode type and differ only by class, so a handler
     * can route a code either to the page or to the dialog.
     */
    data class QrCodeGenerated(val qrCode: HomePageState.QrCode) : HomeScreenAction

    data class QrCodeDialogGenerated(val qrCode: HomePageState.QrCode) : HomeScreenAction

    data class ConferenceSearchResult(
        val result: ConferenceSearchCallback.Result
    ) : HomeScreenAction

    object ForceLoadConferences : HomeScreenAction
    data class UpdateQr(val qrCodeSize: Int) : HomeScreenAction

    data class ConnectToConference(
        val conferenceId: String
    ) : HomeScreenAction

    /**
     * Being HomeScreenAction too, these can be matched as one group or individually.
     */
    sealed interface HomeNavigationAction : HomeScreenAction {
        object GoToDialer : HomeNavigationAction
        object GoToConferences : HomeNavigationAction
        object GoToConnectToConferences : HomeNavigationAction
        object GoToFullScreenCameraView : HomeNavigationAction
        data class OpenConferenceCard(val conferenceId: String) : HomeNavigationAction
        data class OpenQrCodeDialog(val qrCodeSize: Int) : HomeNavigationAction
        data class OpenParticipantProfile(val userId: String) : HomeNavigationAction
        object CloseFullScreenCameraView : HomeNavigationAction
    }

    sealed interface CameraPageActions : HomeScreenAction {
        /**
         * These use data object, which gets a readable toString and equals, unlike the plain
         * objects above.
         */
        data object OpenSettings : CameraPageActions
        data object CloseSettings : CameraPageActions
        data class OpenPtzDialog(val cameraId: String) : CameraPageActions
        data object ClosePtzDialog : CameraPageActions
        data class ButtonFocusChanged(val button: HomePageState.HomePageUIState.FullScreenCameraPage.FocusedButton) : CameraPageActions
        data class ChangeButtonsState(val openFullScreen: Boolean) : CameraPageActions
    }

}
