package com.prilavel.tv.gui.fragments.home.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.tv.gui.fragments.home.state.HomePageState
import com.prilavel.tv.gui.fragments.home.state.ParticipantsPanelState
import com.prilavel.tv.gui.fragments.home.view_models.TvHomeViewModel
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.utils.AutoResizeText
import com.prilavel.tv.utils.FontSizeRange
import com.prilavel.tv.utils.TvPreviewTheme
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.vc.data.contacts.MyProfile
import com.vc.gui.compose.PrilavelTheme
import kotlinx.coroutines.flow.map

@Composable
fun HomePageCompose(
    model: TvHomeViewModel,
) {
    // Only the page variant is taken from the view model state, so recomposition follows uiState
    // changes; HomePage is shown until the flow emits its first value.
    val uiState by remember { model.state.map { it.uiState } }
        .collectAsState(HomePageState.HomePageUIState.HomePage)
    when (val state = uiState) {
        is HomePageState.HomePageUIState.FullScreenCameraPage -> {
            TvCameraPage(model, state.pageState, state.focusedButton)
        }

        HomePageState.HomePageUIState.HomePage -> {
            val sidebarListener = LocalSidebarStateListener.current
            val sidebarState by sidebarListener.sidebarState.collectAsState()
            // Each field gets its own mapped flow kept by remember, so the map is not rebuilt on
            // recomposition and each value is collected on its own, with a placeholder until the
            // first emission.
            val creatingConferenceState by remember { model.state.map { it.participantsPanelState } }
                .collectAsState(ParticipantsPanelState.Hidden)
            // Header and footer start as empty text until the state flow emits.
            val headerText by remember { model.state.map { it.headerText } }.collectAsState("")
            val footerText by remember { model.state.map { it.footerText } }.collectAsState("")
            val conferencesListState by remember { model.state.map { it.conferenceListState } }
                .collectAsState(ConferenceListState.Loading)
            val qrState by remember { model.state.map { it.qrCode } }.collectAsState(HomePageState.QrCode())
            val searchConferenceState by remember { model.state.map { it.searchConferenceState } }
                .collectAsState(SearchConferenceState.Default)
            // The focused button index lives only in this composition, starting at the first
            // button; it is not kept in the view model and resets when the HomePage branch leaves
            // composition, such as while the camera page is shown.
            val focusedButton = remember { mutableIntStateOf(0) }
            HomePageUI(
                sidebarListener,
                sidebarState,
                creatingConferenceState,
                headerText,
                footerText,
                conferencesListState,
                qrState,
                MyProfile.GetContact().GetRoundedBitmapLarge(),
                focusedButton.intValue,
                searchConferenceState,
                { focusedButton.intValue = it },
                { model.action(HomeScreenAction.HomeNavigationAction.GoToFullScreenCameraView) }
            ) {
                // Every other action from the home UI goes straight to the view model unchanged.
                model.action(it)
            }
        }
    }
}

@Composable
internal fun HomeFocusableButton(
    modifier: Modifier,
    showTitle: Boolean,
    imageRes: Int,
    descTitle: Int,
    descStringRes: Int,
    hasFocus: Boolean
) {
    val shape = PrilavelTheme.shapes.medium
    // Focused cards get a visible outline, others a zero-width one
    val borderStroke =
        if (hasFocus) BorderStroke(2.dp, PrilavelTheme.colors.primaryText) else BorderStroke(0.dp, Color.Transparent)
    val backgroundColor =
        if (hasFocus) PrilavelTheme.colors.tvCardFocusedColor else PrilavelTheme.colors.tvCardColor
    Box(
        modifier = modifier
            .border(borderStroke.width, borderStroke.brush, shape)
            .background(
                color = backgroundColor,
                shape = PrilavelTheme.shapes.medium
            )
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically)
        ) {
            Image(
                painter = painterResource(imageRes),
                contentDescription = stringResource(descStringRes),
                modifier = Modifier
                    .size(24.dp)
                    .padding(bottom = 2.dp)
            )
            if (showTitle) {
                // The range is remembered so AutoResizeText gets the same bounds on each
                // recomposition; text may shrink as low as 1 sp to fit the card.
                val fontSizeRange = remember { FontSizeRange(min = 1.sp, max = 20.sp) }
                AutoResizeText(
                    text = stringResource(descTitle),
                    fontSizeRange = fontSizeRange,
                    color = PrilavelTheme.colors.primaryText,
                    textAlign = TextAlign.Center,
                    style = PrilavelTheme.typo.body2
                )
            }
        }
    }
}

@TvPreview
@Composable
fun HomePagePreview() {
    TvPreviewTheme {
        previewHomePage()
    }
}
