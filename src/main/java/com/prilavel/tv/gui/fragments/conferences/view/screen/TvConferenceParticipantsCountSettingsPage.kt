/*
 * Loads the available conference schemes from FSM and hands them, with the current scheme and the
 * action callback, to the list content. A preview renders the same content with three fixed
 * schemes.
 */
package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.data.conference.ConferenceScheme
import com.vc.data.conference.toConferenceScheme
import com.vc.jnilib.FSM

@Composable
fun TvConferenceParticipantsCountSettingsPage(
    scheme: ConferenceScheme,
    onAction: (TvConferencePageActions) -> Unit
) {
    // This remember has no keys, so the schema list is read from FSM once each time the page
    // enters composition.
    val list: List<ConferenceScheme> = remember {
        FSM.GetConferenceRoleSchema().map { it.toConferenceScheme() }
    }
    TvConferenceParticipantsCountSettingsContent(list, scheme, onAction)
}

@Preview(showBackground = true)
@Composable
fun PreviewConferenceParticipantsCountSettingsPage() {
    val list = listOf(
        ConferenceScheme(1, 10),
        ConferenceScheme(5, 25),
        ConferenceScheme(10, 100)
    )
    TvPreviewTheme {
        // list[1] is passed as the current scheme, so the middle row shows the check mark.
        TvConferenceParticipantsCountSettingsContent(list, list[1]) { }
    }
}
