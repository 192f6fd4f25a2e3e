/*
 * Builds sample About-conference dialog content from placeholder strings and resources and renders
 * it through the dialog composables, so the row and dialog layouts can be shown without real
 * conference data.
 */
package com.prilavel.tv.gui.fragments.about_conference_dialog.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType

object ComposableSingletons {
    @Composable
    fun conferenceTypeItemPreview() {
        // Renders one conference-type row with the fixed texts "1", "2" and "3" and no focus, so
        // its layout can be checked without any list or focus handling.
        TvAboutConferenceDialogItem(
            modifier = Modifier,
            item = AboutConferenceItemUi.TwoTitleAndSubtitle(
                type = AboutConferenceItemType.ConferenceType,
                title = "1",
                subtitle = "2",
                secondTitle = "3",
                onClick = ::onConferenceTypeClick,
            ),
            isFocused = false
        )
    }


    @Composable
    fun conferenceDialogPreview() {
        // Two rows of different kinds share the InviteParticipants type and the same colors, so
        // the preview shows how the one-title and two-title button layouts differ when the rest of
        // the data matches.
        val items = listOf(
            AboutConferenceItemUi.TitleSubtitleAndButton(
                type = AboutConferenceItemType.InviteParticipants,
                title = stringResource(R.string.qr_code_name),
                subtitle = stringResource(R.string.qr_code),
                buttonText = stringResource(R.string.share_conference),
                buttonColor = R.color.Snackbar,
                textColor = R.color.TextWhiteColor,
                onClick = ::onFirstItemClick,
            ),
            AboutConferenceItemUi.TwoTitleSubtitleAndButton(
                type = AboutConferenceItemType.InviteParticipants,
                title = stringResource(R.string.qr_code_name),
                subtitle = stringResource(R.string.qr_code),
                secondTitle = stringResource(R.string.qr_code),
                buttonText = stringResource(R.string.share_conference),
                buttonColor = R.color.Snackbar,
                textColor = R.color.TextWhiteColor,
                onClick = ::onSecondItemClick
            ),
        )
        TvAboutConferenceDialogCompose(
            name = stringResource(R.string.conference),
            items = items,
            onDismiss = ::onEmptyAction
        )
    }

    /**
     * These handlers ignore their argument and do nothing, so clicks and dismiss in the previews
     * have no effect.
     */
    private fun onConferenceTypeClick(itemType: AboutConferenceItemType) {}


    private fun onFirstItemClick(itemType: AboutConferenceItemType) {}

    private fun onSecondItemClick(itemType: AboutConferenceItemType) {}

    private fun onEmptyAction() {}

}
