/*
 * Draws the top app bar of the TV conference flow, picking a bar from the current navigation
 * destination. ConferenceToolbar watches the NavController's back stack, and each known route gets
 * the logo and date bar, a titled ConferenceAppBar or the participants bar. The private helpers
 * below carry out those bars' callbacks. Most back actions pop the NavController, the participants
 * route first closes its panel through onAction, and adding an external participant starts
 * SearchActivity directly.
 */
package com.prilavel.tv.gui.fragments.conferences.view.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import com.prilavel.media.R
import com.prilavel.tv.gui.activities.SearchActivity
import com.prilavel.tv.gui.fragments.AddParticipantsAppBar
import com.prilavel.tv.gui.fragments.ConferenceAppBar
import com.prilavel.tv.gui.fragments.LogoAndDateAppBar
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.gui.fragments.conferences.state.TvConferencePageState
import com.prilavel.tv.navigation.ConferenceRoutes
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

@SuppressLint("RestrictedApi")
@Composable
fun ConferenceToolbar(
    state: TvConferencePageState,
    lazyState: FocusRequester,
    onAction: (TvConferencePageActions) -> Unit,
    navigator: NavController
) {
    // Before the flow emits, backStackEntry is null, so destination is null and no branch below
    // matches. Each new back stack entry recomposes the toolbar.
    val backStackEntry by navigator.currentBackStackEntryFlow.collectAsState(initial = null)
    val destination = backStackEntry?.destination
    val context = LocalContext.current

    // The first matching route wins, and the when has no else, so a null destination or an
    // unlisted route draws no toolbar at all. The == true comparisons make a null destination fall
    // through every branch.
    when {
        destination?.hasRoute<ConferenceRoutes.StartPage>() == true -> {
            LogoAndDateAppBar(
                modifier = Modifier,
                date = state.startPageState.date,
                time = state.startPageState.time
            )
        }
        destination?.hasRoute<ConferenceRoutes.CreateConference>() == true -> {
            ConferenceAppBar(
                modifier = Modifier,
                title = stringResource(R.string.new_conference),
                onBack = { onCreateConferenceBack(navigator) }
            )
        }
        destination?.hasRoute<ConferenceRoutes.ConferenceMode>() == true -> {
            // Every route except the start page and conference creation passes lazyState through
            // focusRequester, tying the bar's modifier to that list state.
            ConferenceAppBar(
                modifier = Modifier.focusRequester(lazyState),
                title = stringResource(R.string.conference_mode),
                onBack = { onConferenceModeBack(navigator) }
            )
        }

        destination?.hasRoute<ConferenceRoutes.ConferenceName>() == true -> {
            ConferenceAppBar(
                modifier = Modifier.focusRequester(lazyState),
                title = stringResource(R.string.hint_conference_name),
                onBack = { onConferenceNameBack(navigator) }
            )
        }

        destination?.hasRoute<ConferenceRoutes.ConferenceParticipants>() == true -> {
            // Shown as selected over allowed, for example 3 participants with a scheme of 8
            // members gives "3/8". The string is rebuilt on every recomposition.
            val participantsCount =
                "${state.conferenceDraft.participantsCount}/${state.conferenceDraft.selectedScheme.members}"

            AddParticipantsAppBar(
                modifier = Modifier.focusRequester(lazyState),
                participantsCount = participantsCount,
                onAddParticipants = { openConferenceParticipants(onAction) },
                onAddExternalParticipant = { openSearchScreen(context) },
                onBack = {
                    if (state.participantsPanelState is TvConferencePageState.ConferenceParticipantsPanelState.Visible) {
                        // While the participants panel is Visible, back only closes it and stays
                        // on this route. The lambda reads the state from the composition that
                        // created it, so the check follows the panel state that was current when
                        // the bar was drawn.
                        onAction(TvConferencePageActions.CloseConferenceParticipants)
                    } else {
                        // Only with the panel hidden does back leave the participants route.
                        navigator.popBackStack()
                    }
                }
            )
        }

        destination?.hasRoute<ConferenceRoutes.ConferenceSettings>() == true -> {
            ConferenceAppBar(
                modifier = Modifier.focusRequester(lazyState),
                title = stringResource(R.string.conference_parameters),
                onBack = { onConferenceSettingsBack(navigator) }
            )
        }

        destination?.hasRoute<ConferenceRoutes.ConferenceParticipantsCountSettings>() == true -> {
            ConferenceAppBar(
                modifier = Modifier.focusRequester(lazyState),
                title = stringResource(R.string.conference_speakers_number),
                onBack = { onParticipantsCountSettingsBack(navigator) }
            )
        }
    }
}

/**
 * Only forwards the action, and whoever handles onAction changes the panel state that the back
 * branch above checks.
 */
private fun openConferenceParticipants(onAction: (TvConferencePageActions) -> Unit) {
    onAction.invoke(TvConferencePageActions.OpenConferenceParticipants)
}

/**
 * Any Boolean result from popBackStack is ignored here, as in the other back helpers.
 */
private fun onCreateConferenceBack(navigator: NavController) {
    navigator.popBackStack()
}

private fun onParticipantsCountSettingsBack(navigator: NavController) {
    navigator.popBackStack()
}

/**
 * The Context is the LocalContext captured when ConferenceToolbar composed.
 */
private fun openSearchScreen(context: Context) {
    val intent = Intent(
        context,
        SearchActivity::class.java
    ).apply {
        // The extra is put as a Long, so the receiving screen has to read it as a Long under the
        // same key.
        putExtra(
            "search_rule",
            9L
        )
        // setFlags replaces any flags already on the intent. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity launch from a Context that is not an Activity.
        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

private fun onConferenceNameBack(navigator: NavController) {
    navigator.popBackStack()
}

private fun onConferenceSettingsBack(navigator: NavController) {
    navigator.popBackStack()
}

private fun onConferenceModeBack(navigator: NavController) {
    navigator.popBackStack()
}
