/*
 * Holds the home screen's immutable state: clock text, conference list, search state, QR code,
 * current page and participants panel. With all defaults it describes a fresh screen: empty time
 * and date, list loading, search at its default, home page shown and panel hidden. Nested types
 * model the full-screen camera page and the QR code.
 */
package com.prilavel.tv.gui.fragments.home.state

import android.graphics.Bitmap
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState

data class HomePageState(
    val time: String = "",
    val date: String = "",
    val conferenceListState: ConferenceListState = ConferenceListState.Loading,
    val searchState: SearchConferenceState = SearchConferenceState.Default,
    val qrCode: QrCode = QrCode(),
    val uiState: HomePageUIState = HomePageUIState.HomePage,
    val participantsPanelState: ParticipantsPanelState = ParticipantsPanelState.Hidden
) {

    sealed interface HomePageUIState {
        data object HomePage : HomePageUIState
        /**
         * By default the buttons are visible and the back button has focus; page state and focused
         * button vary independently.
         */
        data class FullScreenCameraPage(
            val pageState: PageState = PageState.ButtonsVisible,
            val focusedButton: FocusedButton = FocusedButton.BackButton
        ) : HomePageUIState {
            sealed interface PageState {
                data object FullScreenVideo : PageState
                data object ButtonsVisible : PageState
                data object PtzDialogOpened : PageState
                data object SettingsOpened : PageState
            }
            sealed interface FocusedButton {
                data object BackButton : FocusedButton
                data object SettingsButton : FocusedButton
                data object CameraButton : FocusedButton
                data object MicButton : FocusedButton
                data object PtzButton : FocusedButton
            }
        }
    }

    /**
     * By default the size is zero and there is no bitmap.
     */
    data class QrCode(
        val qrSize: Int = 0,
        val bitmap: Bitmap? = null
    )
}
