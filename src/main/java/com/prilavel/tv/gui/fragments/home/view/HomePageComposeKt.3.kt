package com.prilavel.tv.gui.fragments.home.view

import android.graphics.Bitmap
import android.view.KeyEvent
import com.prilavel.tv.gui.fragments.LogoAndDateAppBar
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.tv.gui.fragments.home.state.HomePageState
import com.prilavel.tv.gui.fragments.home.state.ParticipantsPanelState
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.gui.sidebar.SidebarStateListener
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme
import unnamed.Alignment
import unnamed.AnimatedVisibility
import unnamed.Box
import unnamed.Color
import unnamed.Column
import unnamed.Composable
import unnamed.ContentScale
import unnamed.FocusRequester
import unnamed.LaunchedEffect
import unnamed.LocalDensity
import unnamed.Modifier
import unnamed.MutableInteractionSource
import unnamed.MutableTransitionState
import unnamed.Row
import unnamed.Spacer
import unnamed.aspectRatio
import unnamed.background
import unnamed.clipToBounds
import unnamed.collectIsFocusedAsState
import unnamed.dp
import unnamed.fillMaxSize
import unnamed.fillMaxWidth
import unnamed.focusGroup
import unnamed.focusProperties
import unnamed.focusRequester
import unnamed.focusable
import unnamed.getValue
import unnamed.graphicsLayer
import unnamed.height
import unnamed.mutableStateOf
import unnamed.onFocusChanged
import unnamed.onKeyEvent
import unnamed.onSizeChanged
import unnamed.padding
import unnamed.paint
import unnamed.painterResource
import unnamed.remember
import unnamed.setValue
import unnamed.slideInHorizontally
import unnamed.slideOutHorizontally
import unnamed.tween
import unnamed.width
import unnamed.wrapContentHeight

@Composable
fun HomePageUI(
    sidebarStateListener: SidebarStateListener,
    sidebarState: SidebarState,
    participantsPanelState: ParticipantsPanelState,
    dateTime: String,
    weatherInfo: String,
    conferenceInfo: ConferenceListState,
    qrCode: HomePageState.QrCode,
    selfViewBitmap: Bitmap?,
    selfViewHeight: Int,
    searchConferenceState: SearchConferenceState,
    onSelfViewHeightChanged: (Int) -> Unit,
    onSelfViewClick: () -> Unit,
    onHomeAction: (HomeScreenAction) -> Unit,
) {
    // All five requesters are created once and kept across recompositions, so the focusProperties
    // links between them keep pointing at the same targets.
    val (selfViewFocusRequester, qrCodeFocusRequester, goToConferenceFocusRequester, resultsFocusRequester,
        conferenceListFocusRequester) = remember { FocusRequester.createRefs() }
    // Each time the sidebar closes, focus goes back to the self view so the page is not left with
    // no focused element.
    LaunchedEffect(sidebarState) {
        if (sidebarState is SidebarState.SidebarClosed) {
            selfViewFocusRequester.requestFocus()
        }
    }
    val homePageFocusRequester = remember { FocusRequester() }

    val selfViewInteractionSource = remember { MutableInteractionSource() }
    val isFocusedSelfView by selfViewInteractionSource.collectIsFocusedAsState()
    val qrCodeInteractionSource = remember { MutableInteractionSource() }
    val isFocusedQrCode by qrCodeInteractionSource.collectIsFocusedAsState()
    val confListInteractionSource = remember { MutableInteractionSource() }
    val isFocusedConfList by confListInteractionSource.collectIsFocusedAsState()
    var homePageActive by remember { mutableStateOf(false) }

    // The sidebar may only be opened while the self view or the conference list holds the focus
    LaunchedEffect(homePageActive, isFocusedSelfView, isFocusedConfList) {
        // Skipped while focus is outside this screen, so another screen's focus changes cannot set
        // whether the sidebar may open.
        if (homePageActive) {
            sidebarStateListener.setCanOpenSidebar(isFocusedSelfView || isFocusedConfList)
        }
    }
    Box(
        modifier = Modifier
            .onKeyEvent { event ->
                if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                    event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                ) {
                    // The sidebar listener decides whether the key is consumed; when it returns
                    // false the left press still moves focus inside the page.
                    sidebarStateListener.tryToOpenSidebar()
                } else {
                    // Key up and every other key are left unconsumed so normal focus navigation
                    // keeps working.
                    false
                }
            }
            .focusRequester(homePageFocusRequester)
            .onFocusChanged { homePageActive = it.hasFocus }
            .focusGroup()
            .fillMaxSize()
            .background(PrilavelTheme.colors.tvBackgroundColor)
    ) {
        // When the panel is shown, the page behind it is dimmed by this black overlay and by
        // lowering the background alpha to 0.4.
        val isParticipantsPanelVisible = participantsPanelState is ParticipantsPanelState.Visible
        if (isParticipantsPanelVisible) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = 0.4f))
            )
        }

        // Background image
        Box(
            modifier = Modifier
                .clipToBounds()
                .graphicsLayer { alpha = if (isParticipantsPanelVisible) 0.4f else 1f }
                .paint(painterResource(R.drawable.tv_home_background), contentScale = ContentScale.Crop),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(start = 18.dp, top = 24.dp, end = 18.dp, bottom = 22.5.dp)
            ) {
                // Logo and date app bar
                LogoAndDateAppBar(
                    Modifier
                        .focusable(false)
                        .wrapContentHeight(),
                    dateTime,
                    weatherInfo
                )

                Spacer(modifier = Modifier.height(16.dp))

                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(bottom = 21.5.dp)
                ) {
                    // Self view
                    SelfViewLayout(
                        Modifier
                            .aspectRatio(16f / 9f, matchHeightConstraintsFirst = true)
                            .onSizeChanged { onSelfViewHeightChanged(it.height) }
                            .focusRequester(selfViewFocusRequester)
                            .focusProperties {
                                // Explicit links replace geometric focus search: right goes to the
                                // QR code and down goes to the conference list.
                                right = qrCodeFocusRequester
                                down = conferenceListFocusRequester
                            }
                            .tvFocusable(selfViewInteractionSource) { onSelfViewClick() },
                        selfViewBitmap,
                        isFocusedSelfView
                    )

                    Spacer(
                        modifier = Modifier
                            .width(18.dp)
                            .focusable(false)
                    )

                    Row(modifier = Modifier.weight(1f)) {
                        QrCodeLayout(
                            Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .height(with(LocalDensity.current) { selfViewHeight.toDp() })
                                .focusRequester(qrCodeFocusRequester)
                                .focusProperties {
                                    left = selfViewFocusRequester
                                    right = goToConferenceFocusRequester
                                    down = conferenceListFocusRequester
                                }
                                .tvFocusable(qrCodeInteractionSource) {
                                    onHomeAction(HomeScreenAction.OnQrCodeClick)
                                },
                            isFocusedQrCode,
                            qrCode.bitmap,
                            { onHomeAction(it) }
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        val isSidebarClosed = sidebarState is SidebarState.SidebarClosed
                        NavigationButtonColumn(
                            (if (isSidebarClosed) Modifier.weight(0.6f) else Modifier.weight(0.25f))
                                .height(with(LocalDensity.current) { selfViewHeight.toDp() }),
                            Modifier
                                .focusRequester(resultsFocusRequester)
                                .focusProperties {
                                    left = qrCodeFocusRequester
                                    // Down from the results button leaves the column for the
                                    // conference list.
                                    down = conferenceListFocusRequester
                                },
                            Modifier
                                .focusRequester(goToConferenceFocusRequester)
                                .focusProperties {
                                    left = qrCodeFocusRequester
                                    // Down from the go-to-conference button moves to the results
                                    // button, which sits below it in the same column.
                                    down = resultsFocusRequester
                                },
                            isSidebarClosed,
                            { onHomeAction(HomeScreenAction.GoToSpecificConference) },
                            { onHomeAction(HomeScreenAction.ShowResults) }
                        )
                    }
                }

                ConferenceListLayout(
                    Modifier
                        .focusRequester(conferenceListFocusRequester)
                        .focusProperties { up = selfViewFocusRequester },
                    searchConferenceState,
                    conferenceInfo,
                    conferenceListFocusRequester,
                    confListInteractionSource,
                    isFocusedConfList,
                    { onHomeAction(it) }
                )
            }
        }

        // Participants
        val visibleState = remember { MutableTransitionState(false) }
        // Setting the target every recomposition drives the slide animation; the transition state
        // itself is remembered so an animation in progress is not restarted.
        visibleState.targetState = isParticipantsPanelVisible
        var lastVisibleState by remember { mutableStateOf<ParticipantsPanelState.Visible?>(null) }
        if (isParticipantsPanelVisible) {
            // The cast holds because isParticipantsPanelVisible was computed from this same state;
            // the last visible panel is kept so the exit animation still has content to draw after
            // the state stops being Visible.
            lastVisibleState = participantsPanelState as ParticipantsPanelState.Visible
        }
        // Keep the last shown panel state until the hide animation has finished
        LaunchedEffect(visibleState.isIdle, visibleState.currentState) {
            // Cleared only once the transition has settled on hidden; clearing earlier would empty
            // the panel while it is still sliding out.
            if (visibleState.isIdle && !visibleState.currentState) {
                lastVisibleState = null
            }
        }
        val density = LocalDensity.current
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInHorizontally(tween(300)) { fullWidth ->
                with(density) { fullWidth.toDp().roundToPx() }
            },
            exit = slideOutHorizontally(tween(300)) { fullWidth ->
                with(density) { fullWidth.toDp().roundToPx() }
            }
        ) {
            // Null before the panel is first shown and after its hide animation ends, so nothing
            // is composed then.
            lastVisibleState?.let { visible ->
                ParticipantsPanel(visible, conferenceListFocusRequester, onHomeAction)
            }
        }
    }
}
