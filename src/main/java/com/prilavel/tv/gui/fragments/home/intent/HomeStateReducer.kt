/*
 * Turns the current HomePageState and one HomeScreenAction into a new state, paired with an
 * optional HomePageEffect for side work such as navigation, QR generation, conference loading or
 * toasts. Camera-page actions change state only while uiState is FullScreenCameraPage. Otherwise
 * they return the state unchanged with no effect. Several flows take two steps: one action emits
 * an effect such as GenerateQrCode, ConnectToConference or LoadParticipants, and a later action
 * such as QrCodeGenerated, QrCodeDialogGenerated, ConferenceSearchResult or ConferenceUpdate
 * brings the result back into state. searchState acts as a gate: connecting starts only from
 * Default, and a search result resets it to Default.
 */
package com.prilavel.tv.gui.fragments.home.intent

import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.tv.gui.fragments.home.state.HomePageState
import com.prilavel.tv.gui.fragments.home.state.ParticipantsPanelState
import com.prilavel.tv.navigation.TvMainRoutes
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.prilavel.upcomig_conferences.presentation.model.UpcomingConferencesState
import com.vc.model.session_manager.instances.ConferenceSearchCallback

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.collections.immutable.toPersistentList

/**
 * Every branch returns a Pair, and a null second value means there is nothing to perform. The only
 * outside input read here is the clock and default locale in TimeTick.
 */
fun reduce(
    state: HomePageState,
    action: HomeScreenAction,
): Pair<HomePageState, HomePageEffect?> = when (action) {
    is HomeScreenAction.CameraPageActions.ChangeButtonsState -> {
        // Binding the value smart-casts it, so copy can reach FullScreenCameraPage's own fields.
        // openFullScreen true selects FullScreenVideo and false selects ButtonsVisible. Any other
        // uiState ignores the action.
        when (val currentUiState = state.uiState) {
            is HomePageState.HomePageUIState.FullScreenCameraPage -> {
                state.copy(
                    uiState = if (action.openFullScreen) {
                        currentUiState.copy(
                            pageState = HomePageState.HomePageUIState.FullScreenCameraPage.PageState.FullScreenVideo,
                        )
                    } else {
                        currentUiState.copy(
                            pageState = HomePageState.HomePageUIState.FullScreenCameraPage.PageState.ButtonsVisible,
                        )
                    },
                ) to null
            }
            else -> state to null
        }
    }

    // Settings can open only from the camera page. There, pageState becomes SettingsOpened and the
    // OpenSettings effect is emitted in the same step.
    HomeScreenAction.CameraPageActions.OpenSettings -> {
        when (state.uiState) {
            is HomePageState.HomePageUIState.FullScreenCameraPage -> {
                state.copy(
                    uiState = state.uiState.copy(
                        pageState = HomePageState.HomePageUIState.FullScreenCameraPage.PageState.SettingsOpened,
                    ),
                ) to HomePageEffect.CameraPageEffect.OpenSettings
            }
            else -> state to null
        }
    }

    is HomeScreenAction.CameraPageActions.OpenPtzDialog -> {
        val cameraId = action.cameraId
        // Both conditions must hold. An empty cameraId or a page other than the camera page drops
        // the action, with no state change and no OpenPtz effect.
        if (cameraId.isNotEmpty() && state.uiState is HomePageState.HomePageUIState.FullScreenCameraPage) {
            state.copy(
                uiState = state.uiState.copy(
                    pageState = HomePageState.HomePageUIState.FullScreenCameraPage.PageState.PtzDialogOpened,
                ),
            ) to HomePageEffect.CameraPageEffect.OpenPtz(cameraId)
        } else {
            state to null
        }
    }

    // Closing settings and closing the PTZ dialog both return to ButtonsVisible. Neither checks
    // which pageState was current before.
    HomeScreenAction.CameraPageActions.CloseSettings -> {
        when (state.uiState) {
            is HomePageState.HomePageUIState.FullScreenCameraPage -> {
                state.copy(
                    uiState = state.uiState.copy(
                        pageState = HomePageState.HomePageUIState.FullScreenCameraPage.PageState.ButtonsVisible,
                    ),
                ) to null
            }
            else -> state to null
        }
    }

    HomeScreenAction.CameraPageActions.ClosePtzDialog -> {
        when (state.uiState) {
            is HomePageState.HomePageUIState.FullScreenCameraPage -> {
                state.copy(
                    uiState = state.uiState.copy(
                        pageState = HomePageState.HomePageUIState.FullScreenCameraPage.PageState.ButtonsVisible,
                    ),
                ) to null
            }
            else -> state to null
        }
    }

    is HomeScreenAction.CameraPageActions.ButtonFocusChanged -> {
        // Only focusedButton is recorded here, and pageState keeps its value.
        when (state.uiState) {
            is HomePageState.HomePageUIState.FullScreenCameraPage -> {
                state.copy(
                    uiState = state.uiState.copy(
                        focusedButton = action.button,
                    ),
                ) to null
            }
            else -> state to null
        }
    }

    is HomeScreenAction.ConferenceSearchResult -> {
        // Any result, success or failure, resets searchState to Default, which lets
        // ConnectToConference start again. Only a Failed result also emits the error toast.
        state.copy(
            searchState = SearchConferenceState.Default,
        ) to if (action.result is ConferenceSearchCallback.Failed) {
            HomePageEffect.ShowErrorSearchConferenceToast
        } else {
            null
        }
    }

    // uiState is replaced wholesale with HomePage, so the camera page's pageState and
    // focusedButton are dropped.
    HomeScreenAction.HomeNavigationAction.CloseFullScreenCameraView -> {
        state.copy(
            uiState = HomePageState.HomePageUIState.HomePage,
        ) to null
    }

    HomeScreenAction.CloseParticipantsPanel -> {
        state.copy(
            participantsPanelState = ParticipantsPanelState.Hidden,
        ) to null
    }

    is HomeScreenAction.HomeNavigationAction.GoToFullScreenCameraView -> {
        // The camera page is built with its default values, so re-entering the camera view does
        // not restore the earlier page state or focus.
        state.copy(uiState = HomePageState.HomePageUIState.FullScreenCameraPage()) to null
    }

    HomeScreenAction.HomeNavigationAction.GoToConferences -> {
        state to HomePageEffect.HomeNavigationEffect.NavigateTo(TvMainRoutes.Conferences)
    }

    is HomeScreenAction.UpdateQr -> {
        // The new size is stored at once, but the bitmap arrives later in QrCodeGenerated.
        // forDialog false separates this request from the dialog request below.
        state.copy(
            qrCode = state.qrCode.copy(
                qrSize = action.qrCodeSize,
            ),
        ) to HomePageEffect.GenerateQrCode(size = action.qrCodeSize, forDialog = false)
    }

    is HomeScreenAction.QrCodeGenerated -> {
        // The whole qrCode value is replaced, including the qrSize that UpdateQr stored.
        state.copy(qrCode = action.qrCode) to null
    }

    is HomeScreenAction.HomeNavigationAction.OpenQrCodeDialog -> {
        // The dialog QR leaves state untouched. Its result comes back as QrCodeDialogGenerated,
        // and only that bitmap goes to ShowQrDialog, so the home-page qrCode in state is kept.
        state to HomePageEffect.GenerateQrCode(size = action.qrCodeSize, forDialog = true)
    }

    is HomeScreenAction.QrCodeDialogGenerated -> {
        state to HomePageEffect.HomeNavigationEffect.ShowQrDialog(bitmap = action.qrCode.bitmap)
    }

    HomeScreenAction.HomeNavigationAction.GoToConnectToConferences -> {
        state to HomePageEffect.HomeNavigationEffect.StartConnectToConferencesActivity
    }

    HomeScreenAction.HomeNavigationAction.GoToDialer -> {
        state to HomePageEffect.HomeNavigationEffect.NavigateTo(TvMainRoutes.Calls)
    }

    is HomeScreenAction.HomeNavigationAction.OpenParticipantProfile -> {
        state to HomePageEffect.HomeNavigationEffect.StartProfileActivity(userId = action.userId)
    }

    is HomeScreenAction.HomeNavigationAction.OpenConferenceCard -> {
        // This only requests participants. The panel becomes visible later, when ConferenceUpdate
        // delivers LoadingParticipants or Participants.
        state to HomePageEffect.LoadParticipants(conferenceId = action.conferenceId)
    }

    HomeScreenAction.ForceLoadConferences -> {
        state to HomePageEffect.ForceLoadConferences
    }

    is HomeScreenAction.ConnectToConference -> when (state.searchState) {
        is SearchConferenceState.Default -> {
            // Default moves to InProgress with the conference id, and the connect effect is
            // emitted. While searchState is anything else, further presses are ignored until
            // ConferenceSearchResult resets it.
            state.copy(
                searchState = SearchConferenceState.InProgress(action.conferenceId),
            ) to HomePageEffect.ConnectToConference(conferenceId = action.conferenceId)
        }

        else -> {
            state to null
        }
    }

    is HomeScreenAction.TimeTick -> {
        // Fresh formatters read the current clock and default locale on each tick. HH is a 24-hour
        // clock, so a tick at 2:05:09 pm gives "14:05:09". The date shows a two-digit day and the
        // full month name.
        state.copy(
            time = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date()),
            date = SimpleDateFormat("dd MMMM", Locale.getDefault()).format(Date()),
        ) to null
    }

    is HomeScreenAction.ConferenceUpdate -> {
        // Upcoming-conference states update two separate fields. List states go to
        // conferenceListState and participant states go to participantsPanelState, so one never
        // resets the other.
        when (val updateCallbackConf = action.state) {
            is UpcomingConferencesState.Conferences -> {
                // The incoming list is copied into a persistent list before it goes into state.
                state.copy(
                    conferenceListState = ConferenceListState.Conferences(
                        updateCallbackConf.conferences.toPersistentList(),
                    ),
                ) to null
            }

            UpcomingConferencesState.LoadingConferences -> {
                state.copy(
                    conferenceListState = ConferenceListState.Loading,
                ) to null
            }

            is UpcomingConferencesState.LoadingParticipants -> {
                state.copy(
                    participantsPanelState = ParticipantsPanelState.Visible(
                        conference = updateCallbackConf.conference,
                        content = ParticipantsPanelState.Visible.Content.Loading,
                    ),
                ) to null
            }

            is UpcomingConferencesState.Participants -> {
                state.copy(
                    participantsPanelState = ParticipantsPanelState.Visible(
                        conference = updateCallbackConf.conference,
                        content = ParticipantsPanelState.Visible.Content.Data(
                            participants = updateCallbackConf.participants,
                        ),
                    ),
                ) to null
            }

            is UpcomingConferencesState.ErrorLoadingConferences -> {
                state.copy(
                    conferenceListState = ConferenceListState.Error(
                        error = updateCallbackConf.error,
                    ),
                ) to null
            }

            is UpcomingConferencesState.ErrorLoadingParticipants -> {
                // When participants fail to load, the panel is hidden and a toast is shown. A
                // conference-list error, by contrast, stays in state as ConferenceListState.Error
                // and shows no toast.
                state.copy(
                    participantsPanelState = ParticipantsPanelState.Hidden,
                ) to HomePageEffect.ShowErrorSidePanelToast
            }
        }
    }
}
