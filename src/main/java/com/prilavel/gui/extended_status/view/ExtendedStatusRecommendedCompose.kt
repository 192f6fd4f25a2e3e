/*
 * Renders a screen for picking a status from the user's saved statuses and from a built-in
 * recommended list, then applying it. The picked status lives in local saveable state. Both lists
 * write it through their onSelect callbacks and read it back to mark the checked row. Every exit
 * (system back, the top-bar back arrow, the apply button) is reported to the caller through
 * onAction, and applying sends the selection before the navigation action. RecommendedList turns
 * each status into one menu row with a duration subtitle, and two previews draw the screen in
 * light and dark themes.
 */
package com.prilavel.gui.extended_status.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.extended_status.model.ExtendedStatus
import com.prilavel.gui.extended_status.model.ExtendedStatusAction
import com.prilavel.gui.extended_status.model.ExtendedStatusDurationType
import com.prilavel.gui.extended_status.model.ExtendedStatusState
import com.prilavel.gui.extended_status.view.utils.CardStatus
import com.prilavel.gui.extended_status.view.utils.ColouredButton
import com.prilavel.gui.extended_status.view.utils.StatusMenuItem
import com.prilavel.gui.extended_status.view.utils.StatusTopBar
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun ExtendedStatusRecommendedCompose(
    state: ExtendedStatusState,
    onAction: (ExtendedStatusAction) -> Unit,
) {
    val scrollState = rememberScrollState()
    // Null means nothing is picked; rememberSaveable lets the pick survive recreation that it can
    // restore, and this value drives both the bottom bar and the extra list padding.
    val selectedStatus = rememberSaveable {
        mutableStateOf<ExtendedStatus?>(null)
    }
    val context = LocalContext.current

    // System back leaves without applying, sending the same action as the top-bar back arrow.
    BackHandler {
        onAction(ExtendedStatusAction.OnMainOpen)
    }

    Scaffold(
        topBar = {
            StatusTopBar(
                title = stringResource(id = R.string.recommended_title),
                onBackClick = { onAction(ExtendedStatusAction.OnMainOpen) }
            )
        },
        bottomBar = {
            selectedStatus.value?.let {
                // Composed only while a status is selected, so the bottom bar stays empty
                // otherwise. On click the selection is sent first and OnMainOpen second, so the
                // caller holds the new status before it navigates; the inner null check re-reads
                // the state at click time.
                ColouredButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    backgroundColor = PrilavelTheme.colors.primary,
                    contentColor = PrilavelTheme.colors.light,
                    onClick = {
                        selectedStatus.value?.let { selected ->
                            onAction(ExtendedStatusAction.OnRecommendedSelected(selected))
                        }
                        onAction(ExtendedStatusAction.OnMainOpen)
                    },
                    text = stringResource(id = R.string.apply),
                    iconRes = com.prilavel.videochat.R.drawable.ic_done_circle
                )
            }
        },
        containerColor = PrilavelTheme.colors.greyBackground
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = padding.calculateTopPadding())
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 12.dp)
                    // leave room for the apply button while a status is selected
                    .then(if (selectedStatus.value != null) Modifier.padding(bottom = 48.dp) else Modifier)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A zero-size spacer, which with spacedBy(16.dp) yields a 16 dp gap above the
                // first card.
                Spacer(modifier = Modifier)

                // Saved statuses get their own card only when there are any, and only their rows
                // receive the delete icon and callback.
                if (state.savedStatuses.isNotEmpty()) {
                    RecommendedList(
                        list = state.savedStatuses,
                        status = selectedStatus.value,
                        withDelete = true,
                        onDeleteClick = { onAction(ExtendedStatusAction.OnSavedStatusDeleted(it)) },
                        onSelect = { selectedStatus.value = it },
                    )
                }

                // Fetched from ExtendedStatus.getRecommendedList on each recomposition of this
                // column, and never offers deletion.
                RecommendedList(
                    list = ExtendedStatus.getRecommendedList(context),
                    status = selectedStatus.value,
                    withDelete = false,
                    onSelect = { selectedStatus.value = it },
                )

            }
        }
    }
}

/**
 * Draws the given statuses as rows inside one CardStatus, in list order; selection and deletion
 * are only reported through the callbacks, never changed here.
 */
@Composable
fun RecommendedList(
    list: List<ExtendedStatus>,
    status: ExtendedStatus?,
    withDelete: Boolean = false,
    onDeleteClick: ((ExtendedStatus) -> Unit)? = null,
    onSelect: (ExtendedStatus) -> Unit,
) {
    CardStatus {
        list.forEachIndexed { index, item ->
            val isLast = index == list.size - 1
            // Selection uses equality, so a status equal to the picked one is checked in every
            // list it appears in.
            val selected = item == status
            // A Draft shows its duration type's title, and a Custom shows the until-time text with
            // its expiration string, or an empty argument when that is null. A DND status then
            // gets " + " and the DND label appended, so a DND draft reads as its type title, " +
            // ", then the DND label.
            val duration = item.duration.run {
                when(this) {
                    is ExtendedStatusDurationType.Draft -> this.type.getTitle(LocalContext.current)
                    is ExtendedStatusDurationType.Custom -> stringResource(R.string.until_selected_time, item.duration.getExpirationTimeString() ?: "")
                }
            } + if (item.isDND) " + ${stringResource(id = R.string.profile_status_dnd)}" else ""

            // The check mark wins over the delete bin, so a selected saved status hides its bin,
            // and a recommended row that is not selected shows no icon. The row click is wired to
            // onDeleteClick only when one is given, while tapping the value always selects the
            // item.
            StatusMenuItem(
                title = item.title,
                subtitle = duration,
                valueText = item.emoji,
                valueIconRes = if (selected) com.prilavel.videochat.R.drawable.ic_check_rounded
                else if (withDelete) com.prilavel.videochat.R.drawable.ic_delete_bin
                else null,
                enabled = !isLast,
                onClick = onDeleteClick?.let { { it(item) } },
                onValueClick = { onSelect(item) },
            )

        }
    }
}

/**
 * Light-theme preview with a default ExtendedStatusState and an action handler that does nothing.
 */
@Preview
@Composable
fun ExtendedStatusRecommendedComposePreview() {
    PrilavelTheme(isPreview = true) {
        ExtendedStatusRecommendedCompose(
            state = ExtendedStatusState(),
            onAction = {}
        )
    }
}

/**
 * The same preview in the dark theme.
 */
@Preview
@Composable
fun ExtendedStatusRecommendedComposePreviewDark() {
    PrilavelTheme(isPreview = true, darkTheme = true) {
        ExtendedStatusRecommendedCompose(
            state = ExtendedStatusState(),
            onAction = {}
        )
    }
}
