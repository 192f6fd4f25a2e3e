/*
 * Builds the TV conference screen: a toolbar above a nested navigation host whose sub-pages edit a
 * conference draft, plus a participants panel that slides in from the right. All of it renders the
 * single state object collected from TvConferenceViewModel, and user input returns to it through
 * viewModel::action. Two effect flows from the same ViewModel run in parallel. Navigation effects
 * move the nested nav controller between routes, and intent effects open web pages or the
 * connect-by-id activity. Left D-pad presses are intercepted at the page level so the app sidebar
 * can open before focused children see them.
 */
package com.prilavel.tv.gui.fragments.conferences.view.screen

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.prilavel.media.R
import com.prilavel.tv.gui.activities.ConnectToConferenceActivity
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageEffect
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageEffect.TvConferencePageNavigation
import com.prilavel.tv.gui.fragments.conferences.model.TvConferenceSettingsState
import com.prilavel.tv.gui.fragments.conferences.state.TvConferencePageState
import com.prilavel.tv.gui.fragments.conferences.view.ConferenceParticipantsSidePanel
import com.prilavel.tv.gui.fragments.conferences.view.toolbar.ConferenceToolbar
import com.prilavel.tv.gui.fragments.conferences.view_model.TvConferenceViewModel
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.navigation.ConferenceRoutes
import com.prilavel.tv.utils.TvPreviewTheme
import com.prilavel.tv.utils.TvUtils
import com.vc.intent.CustomIntent
import com.vc.gui.activities.WebActivity
import com.vc.gui.compose.PrilavelTheme
import com.vc.model.PropertiesChecker
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.canEnterByConferenceId
import com.vc.utils.asString

/**
 * Entry composable for the conferences tab; it owns the nested nav controller, so sub-page
 * navigation lives only as long as this page is composed.
 */
@SuppressLint("LocalContextGetResourceValueCall")
@Composable
fun TvConferencesPage() {
    // viewModel() resolves against the nearest ViewModelStoreOwner, so the same instance and its
    // draft are reused across recompositions of this page.
    val viewModel: TvConferenceViewModel = viewModel()
    val conferenceNavController = rememberNavController()
    val sidebarStateListener = LocalSidebarStateListener.current
    val context = LocalContext.current

    // Keyed on both the ViewModel and the nav controller, so collection restarts with the new
    // instance if either one is replaced. Navigation effects are handled one at a time in the
    // order they are emitted.
    LaunchedEffect(viewModel, conferenceNavController) {
        viewModel.navigationEffect.collect {
            when (it) {
                TvConferencePageNavigation.NavigateToNewConference -> {
                    // A non-inclusive popBackStack returns true when CreateConference is already
                    // on the back stack, popping only the screens above it. Only when it returns
                    // false is a new entry pushed, so repeated effects leave at most one
                    // CreateConference entry from this branch.
                    if (!conferenceNavController.popBackStack<ConferenceRoutes.CreateConference>(
                            inclusive = false
                        )
                    ) {
                        conferenceNavController.navigate(ConferenceRoutes.CreateConference)
                    }
                }

                // The remaining routes are pushed on top of the current entry each time their
                // effect arrives, so Back returns to the screen that raised the effect.
                TvConferencePageNavigation.NavigateToAddParticipants ->
                    conferenceNavController.navigate(ConferenceRoutes.ConferenceParticipants)

                TvConferencePageNavigation.NavigateToConferenceMode ->
                    conferenceNavController.navigate(ConferenceRoutes.ConferenceMode)

                TvConferencePageNavigation.NavigateToConferenceName ->
                    conferenceNavController.navigate(ConferenceRoutes.ConferenceName)

                TvConferencePageNavigation.NavigateToConferenceSettings ->
                    conferenceNavController.navigate(ConferenceRoutes.ConferenceSettings)

                TvConferencePageNavigation.NavigateToConferenceParticipantsCountSettings ->
                    conferenceNavController.navigate(ConferenceRoutes.ConferenceParticipantsCountSettings)
            }
        }
    }

    // Keyed on context so that string lookups and activity starts use the context of the current
    // composition.
    LaunchedEffect(viewModel, context) {
        viewModel.effects.collect {
            when (it) {
                TvConferencePageEffect.TvConferenceIntentEffect.OpenScheduledConferences -> {
                    // The URL comes from PropertiesChecker at the moment the effect arrives;
                    // openUrl does nothing for an empty URL, so a missing schedule address makes
                    // this effect a no-op.
                    openUrl(
                        context,
                        url = PropertiesChecker.getConferenceScheduleUrl(),
                        title = context.getString(R.string.scheduled_conferences)
                    )
                }

                TvConferencePageEffect.TvConferenceIntentEffect.OpenVirtualRooms -> {
                    openUrl(
                        context,
                        url = PropertiesChecker.getVirtualRoomsUrl(),
                        title = context.getString(R.string.virtual_rooms)
                    )
                }

                TvConferencePageEffect.TvConferenceIntentEffect.OpenConnectToConference -> {
                    // The connect activity starts only when the session manager allows entering by
                    // conference id; otherwise the effect is dropped without any feedback.
                    if (SessionManager.canEnterByConferenceId()) {
                        TvUtils.startActivity(
                            context,
                            ConnectToConferenceActivity::class.java,
                            null
                        )
                    }
                }
            }
        }
    }

    // collectAsState triggers recomposition on each new state, and the draft, create-page and
    // panel sub-states below are re-read from that snapshot every time.
    val state = viewModel.state.collectAsState()
    val pageState = state.value
    val conferenceDraft = pageState.conferenceDraft
    val createState = pageState.createConferencePageState
    val participantsPanelState = pageState.participantsPanelState

    // One remembered FocusRequester is handed to both the toolbar and the name page, which lets
    // the name page move focus back to the toolbar.
    val focusRequesterHolder = remember { FocusRequester() }
    val sidebarState = sidebarStateListener.sidebarState.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = PrilavelTheme.colors.tvBackgroundColor)
    ) {
        // The background image is drawn with Crop scaling; clipToBounds keeps the cropped overflow
        // from painting outside this box.
        Box(
            modifier = Modifier
                .clipToBounds()
                .paint(
                    painter = painterResource(com.prilavel.videochat.R.drawable.tv_home_background),
                    contentScale = ContentScale.Crop
                )
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .onPreviewKeyEvent { event ->
                    if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                        event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    ) {
                        // As a preview handler this runs before any focused child. For a key-down
                        // of DPAD_LEFT, the boolean from tryToOpenSidebar decides whether the
                        // event is consumed. Every other key, and key-up events, return false and
                        // pass through to the children.
                        sidebarStateListener.tryToOpenSidebar()
                    } else false
                }
                .focusGroup()
        ) {
            // The toolbar gets the same nav controller as the NavHost, so it can navigate the
            // sub-pages directly as well as through actions.
            Column {
                ConferenceToolbar(
                    state = pageState,
                    lazyState = focusRequesterHolder,
                    onAction = viewModel::action,
                    navigator = conferenceNavController
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Routes are type-safe destinations registered with composable<T>, and the host
                // opens on StartPage.
                NavHost(
                    navController = conferenceNavController,
                    startDestination = ConferenceRoutes.StartPage
                ) {
                    composable<ConferenceRoutes.StartPage> {
                        TvConferencesStartPage(
                            state = sidebarState.value,
                            onAction = viewModel::action
                        )
                    }

                    // The mode label joins the localized mode name with the selected scheme's
                    // toString in parentheses, giving "<mode name> (<scheme>)".
                    composable<ConferenceRoutes.CreateConference> {
                        TvCreateConferencePage(
                            sidebarState = sidebarState.value,
                            conferenceName = conferenceDraft.conferenceName,
                            hasConferenceName = createState.wasNameChanged,
                            participants = conferenceDraft.participantsCount,
                            maxParticipantsCount = conferenceDraft.selectedScheme.members,
                            conferenceMode = "${stringResource(conferenceDraft.conferenceMode.stringRes())} (${conferenceDraft.selectedScheme})",
                            onAction = viewModel::action
                        )
                    }

                    composable<ConferenceRoutes.ConferenceMode> {
                        // remember has no keys here, so the mode page state is captured once when
                        // this destination first composes. Later changes to
                        // conferenceModePageState are not picked up while this entry stays on
                        // screen.
                        val roleSchemesState = remember { state.value.conferenceModePageState }
                        val roleSchemes = roleSchemesState.roleSchemes
                        // getOrNull yields null for an index outside the list, for example -1 or
                        // any index into an empty list. participantsCount then becomes 0, which
                        // hides the auto-selector and role options and leaves the auto-selector
                        // text empty.
                        val selectedScheme =
                            roleSchemes.getOrNull(roleSchemesState.selectedRoleSchemeIndex)
                        val participantsCount = selectedScheme?.members ?: 0
                        // Each option is shown only when its scheme has more than zero members,
                        // and the auto-selector also needs its flag enabled. Note that roleText is
                        // taken from oneToAllScheme.
                        TvConferencesModePage(
                            state = sidebarState.value,
                            isAutoSelectorVisible = roleSchemesState.isAutoselectorEnabled && participantsCount > 0,
                            isAllToAllVisible = roleSchemesState.allToAllScheme.members > 0,
                            isRoleVisible = participantsCount > 0,
                            isOneToAllVisible = roleSchemesState.oneToAllScheme.members > 0,
                            mode = conferenceDraft.conferenceMode,
                            autoSelectorText = selectedScheme?.toString() ?: "",
                            allToAllText = roleSchemesState.allToAllScheme.toString(),
                            roleText = roleSchemesState.oneToAllScheme.toString(),
                            onAction = viewModel::action
                        )
                    }

                    composable<ConferenceRoutes.ConferenceName> {
                        TvConferencesNamePage(
                            state = sidebarState.value,
                            toolbarFocusRequester = focusRequesterHolder,
                            conferenceName = conferenceDraft.conferenceName.asString(),
                            isButtonEnabled = createState.wasNameChanged,
                            send = viewModel::action
                        )
                    }

                    composable<ConferenceRoutes.ConferenceParticipants> {
                    }

                    composable<ConferenceRoutes.ConferenceSettings> {
                        // The settings flags are copied from the draft into a fresh
                        // TvConferenceSettingsState on every recomposition, so toggles shown here
                        // always reflect the ViewModel draft.
                        TvConferenceSettingsPage(
                            scheme = conferenceDraft.selectedScheme,
                            state = TvConferenceSettingsState(
                                autoAcceptEnabled = conferenceDraft.autoAccept,
                                waitingRoomEnabled = conferenceDraft.waitingRoomEnabled,
                                muteMicEnabled = conferenceDraft.muteMic,
                                muteCamEnabled = conferenceDraft.muteCam
                            ),
                            onAction = viewModel::action
                        )
                    }

                    composable<ConferenceRoutes.ConferenceParticipantsCountSettings> {
                        TvConferenceParticipantsCountSettingsPage(
                            scheme = conferenceDraft.selectedScheme,
                            onAction = viewModel::action
                        )
                    }
                }
            }

            // This overlay box fills the same area as the Column and is drawn after it, so the
            // panel sits on top of the sub-pages, pinned to the right edge.
            Box(modifier = Modifier.fillMaxSize()) {
                // Starting from false means the panel is not visible on first composition and
                // slides in when the target first becomes true.
                val isVisible = remember { MutableTransitionState(false) }
                // The target is reassigned on every recomposition, so the animation direction
                // follows the current panel state from the ViewModel.
                isVisible.targetState =
                    participantsPanelState is TvConferencePageState.ConferenceParticipantsPanelState.Visible

                // Caches the most recent Visible state, so the panel still has participants to
                // draw during the exit slide after the ViewModel has already switched away from
                // Visible.
                var lastVisiblePanelState by remember {
                    mutableStateOf<TvConferencePageState.ConferenceParticipantsPanelState.Visible?>(
                        null
                    )
                }

                // Refreshed whenever the state is Visible, so an open panel always shows the
                // newest participant list.
                if (participantsPanelState is TvConferencePageState.ConferenceParticipantsPanelState.Visible) {
                    lastVisiblePanelState =
                        participantsPanelState as TvConferencePageState.ConferenceParticipantsPanelState.Visible
                }

                // Idle with currentState false means the exit animation has finished, or that the
                // panel was never shown. Only then is the cache cleared, which drops the stale
                // list before the next opening.
                LaunchedEffect(isVisible.isIdle, isVisible.currentState) {
                    // Keep the last panel content until the hide animation has finished
                    if (isVisible.isIdle && !isVisible.currentState) {
                        lastVisiblePanelState = null
                    }
                }

                // The offset lambdas return the full width, so the panel enters from beyond the
                // right edge and leaves the same way, 300 ms in each direction.
                AnimatedVisibility(
                    visibleState = isVisible,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    enter = slideInHorizontally(animationSpec = tween(300)) { it },
                    exit = slideOutHorizontally(animationSpec = tween(300)) { it }
                ) {
                    // Nothing is drawn when there is no cached state or its participants are null.
                    // The member limit is read from the live draft's selected scheme, not from the
                    // cached state, and the close callback sends CloseConferenceParticipants to
                    // the ViewModel.
                    lastVisiblePanelState?.let { visible ->
                        visible.participants?.let { participants ->
                            ConferenceParticipantsSidePanel(
                                participants,
                                conferenceDraft.selectedScheme.members,
                                viewModel::action,
                                { viewModel.action(TvConferencePageActions.CloseConferenceParticipants) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Starts WebActivity with the window title and URL as CustomIntent extras, launched from the given
 * context; an empty URL returns early without starting anything.
 */
private fun openUrl(
    context: Context,
    url: String,
    title: String
) {
    if (url.isEmpty()) return
    context.startActivity(
        Intent(context, WebActivity::class.java).apply {
            putExtra(CustomIntent.EXTRA_WINDOW_NAME, title)
            putExtra(CustomIntent.EXTRA_URL, url)
        }
    )
}

/**
 * Wraps the full page in TvPreviewTheme, so it uses the same ViewModel and sidebar state lookups
 * as the real screen.
 */
@Composable
fun PreviewConferencePage() {
    TvPreviewTheme {
        TvConferencesPage()
    }
}
