/*
 * Holds ready-made composable lambdas that draw the conference screens' building blocks with fixed
 * sample values and empty callbacks: the action bar, conference cards, date chips, the empty day,
 * loading progress, the search hint, the expand button and the calendar. Each nested object pairs
 * a stored lambda with a private composable function that the lambda simply calls. Storing the
 * lambda in a val means callers get the same instance every time, created when its holder object
 * is first accessed. No state is shared between holders, and no call order is needed.
 */
package com.prilavel.gui.main.conference.view

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavel.gui.main.conference.model.ProgressState
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.vc.gui.compose.PrilavelTheme
import java.time.LocalDate
import unnamed.ListFactory

// Composable content lambdas kept as singletons, one holder per conference view file.
internal object ComposableSingletons {

    /**
     * Renders the action bar with inert handlers. The two-argument callbacks ignore both of their
     * values.
     */
    internal object ConferenceActionsKt {
        internal val lambda705844110: @Composable () -> Unit = {

            conferenceActionsContent()
        }

        @Composable
        private fun conferenceActionsContent() {
            // Every handler is an empty lambda, so taps, query edits, member, permanent and
            // sorting changes and the next step all do nothing here.
            ConferenceActions(
                onActionClick = {},
                onQueryChange = {},
                onMembersChange = { _, _ -> },
                onNext = {},
                onOpenSortingClick = {},
                onPermanentChange = { _, _ -> },
                onSortingChange = {}
            )
        }

    }

    /**
     * Holds two card variants that differ only in their direct-link and connectable flags.
     */
    internal object ConferenceCardKt {
        internal val lambda191495738: @Composable () -> Unit = {

            conferenceCardContent()
        }

        @Composable
        private fun conferenceCardContent() {
            // The two trailing nulls are positional arguments. Kotlin accepts them after named
            // ones only because every named argument above sits in its own declared position. They
            // therefore fill the two parameters that follow onCardMenuAction.
            ConferenceCard(
                name = "conf1",
                schedule = "10:15-11:20",
                membersCount = 100,
                isScheduled = true,
                isDirectLink = false,
                describe = "Alex",
                metadata = null,
                isConnectable = false,
                isPermanent = true,
                myLink = "",
                showProgress = ProgressState.Default,
                subscribeState = SearchConferenceState.Default,
                onCardClick = {},
                onCardMenuAction = {},
                null,
                null
            )
        }

        /**
         * Same sample card as above, but with isDirectLink and isConnectable both true.
         */
        internal val lambda920695434: @Composable () -> Unit = {

            selectedConferenceCardContent()
        }

        @Composable
        private fun selectedConferenceCardContent() {
            ConferenceCard(
                name = "conf1",
                schedule = "10:15-11:20",
                membersCount = 100,
                isScheduled = true,
                isDirectLink = true,
                describe = "Alex",
                metadata = null,
                isConnectable = true,
                isPermanent = true,
                myLink = "",
                showProgress = ProgressState.Default,
                subscribeState = SearchConferenceState.Default,
                onCardClick = {},
                onCardMenuAction = {},
                null,
                null
            )
        }

    }

    /**
     * Both lambdas here produce the same three-chip row.
     */
    internal object DateItemKt {
        internal val lambda265295536: @Composable () -> Unit = {

            dateItemRangePreview()
        }

        @Composable
        private fun dateItemRangePreview() {
            // Dates come from the device clock at composition time: yesterday, today and tomorrow,
            // with only tomorrow enabled. If today is day 10 of a month, the chips show 9, 10 and
            // 11. On a month's last day, plusDays(1) rolls over to the 1st of the next month.
            Row {
                DateItem(
                    date = LocalDate.now().minusDays(1),
                    isEnable = false,
                    onDateClicked = {}
                )
                DateItem(
                    date = LocalDate.now(),
                    isEnable = false,
                    onDateClicked = {}
                )
                DateItem(
                    date = LocalDate.now().plusDays(1),
                    isEnable = true,
                    onDateClicked = {}
                )
            }

        }

        internal val lambda324441504: @Composable () -> Unit = {

            dateItemPreview()
        }

        @Composable
        private fun dateItemPreview() {
            // Identical to the range row above. Because LocalDate.now() is called inside the
            // composable, the three dates are recomputed on each composition and move forward
            // after midnight.
            Row {
                DateItem(
                    date = LocalDate.now().minusDays(1),
                    isEnable = false,
                    onDateClicked = {}
                )
                DateItem(
                    date = LocalDate.now(),
                    isEnable = false,
                    onDateClicked = {}
                )
                DateItem(
                    date = LocalDate.now().plusDays(1),
                    isEnable = true,
                    onDateClicked = {}
                )
            }

        }

    }

    /**
     * Both lambdas render EmptyConferenceDay with its default arguments, so their output is the
     * same.
     */
    internal object EmptyConferenceDayKt {
        internal val lambda351787884: @Composable () -> Unit = {

            emptyConferenceDayPreview()
        }

        @Composable
        private fun emptyConferenceDayPreview() {
            EmptyConferenceDay()
        }

        internal val lambda572702788: @Composable () -> Unit = {

            emptyConferenceDayContent()
        }

        @Composable
        private fun emptyConferenceDayContent() {
            EmptyConferenceDay()
        }

    }

    /**
     * Shows LoadingProgress with its default arguments.
     */
    internal object LoadingProgressKt {
        internal val lambda759656050: @Composable () -> Unit = {

            loadingProgressContent()
        }

        @Composable
        private fun loadingProgressContent() {
            LoadingProgress()
        }

    }

    internal object SearchConferenceDialogKt {
        internal val lambda1927141067: @Composable () -> Unit = {

            searchConferenceDialogContent()
        }

        @Composable
        private fun searchConferenceDialogContent() {
            // This uses the material3 Text by its full name, while the rest of the code uses the
            // imported material Text. The string comes from the media module's resources.
            androidx.compose.material3.Text(
                text = stringResource(R.string.hint_conference_link)
            )
        }

    }

    internal object UpcomingConferenceCalendarContentKt {
        internal val lambda1555516525: @Composable () -> Unit = {

            expandButtonContent()
        }

        @Composable
        private fun expandButtonContent() {
            // An 8 dp padded row with its children centred vertically: the label first, then the
            // icon.
            Row(
                modifier = Modifier.padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.expand),
                    color = PrilavelTheme.colors.primaryText,
                    style = PrilavelTheme.typo.bodyBagy2
                )
                // The icon comes from the videochat module's resources, not the media R imported
                // above. A null contentDescription makes accessibility services skip the icon,
                // leaving the label to be read.
                Icon(
                    painter = painterResource(com.prilavel.videochat.R.drawable.ic_expand),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 10.dp),
                    tint = PrilavelTheme.colors.primary
                )
            }
        }

    }

    /**
     * Both lambdas here pass identical arguments to the calendar content.
     */
    internal object UpcomingConferenceCalendarKt {
        internal val lambda1470869146: @Composable () -> Unit = {

            upcomingConferenceCalendarPreview()
        }

        @Composable
        private fun upcomingConferenceCalendarPreview() {
            // The only data is the list from ListFactory.create(), wrapped as the Conferences
            // state. Filters, search text and sorting text are null, the first sorting index is
            // selected, and every callback is empty.
            UpcomingConferenceCalendarContent(
                state = ConferenceListState.Conferences(
                    ListFactory.create()
                ),
                subscribeState = SearchConferenceState.Default,
                filters = null,
                defSortingIndex = 0,
                searchQueryText = null,
                sortingText = null,
                onSortChanged = {},
                onGroupChanged = {},
                onSearchInput = { _, _ -> },
                onLoadingMore = {},
                onDateSelected = { _, _ -> }
            )
        }

        /**
         * Produces the same output as the lambda above, because its function passes the same
         * arguments.
         */
        internal val lambda1761143370: @Composable () -> Unit = {

            upcomingConferenceCalendarAltPreview()
        }

        @Composable
        private fun upcomingConferenceCalendarAltPreview() {
            UpcomingConferenceCalendarContent(
                state = ConferenceListState.Conferences(
                    ListFactory.create()
                ),
                subscribeState = SearchConferenceState.Default,
                filters = null,
                defSortingIndex = 0,
                searchQueryText = null,
                sortingText = null,
                onSortChanged = {},
                onGroupChanged = {},
                onSearchInput = { _, _ -> },
                onLoadingMore = {},
                onDateSelected = { _, _ -> }
            )
        }

    }

}
