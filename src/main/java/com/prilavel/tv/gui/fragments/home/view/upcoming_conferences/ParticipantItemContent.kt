/*
 * Renders a single ParticipantItemComposable at full width with sample names, no photo or
 * presentation, and the create-conference participant type.
 */
package com.prilavel.tv.gui.fragments.home.view.upcoming_conferences

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import unnamed.LazyStateHolder

@Composable
fun ParticipantItemContent() {
    // The action is a no-op lambda wrapped in remember, so the same instance is kept across
    // recompositions.
    ParticipantItemComposable(
        modifier = Modifier.fillMaxWidth(),
        lazyState = LazyStateHolder(),
        participantItemType = ParticipantItemType.CreateConferenceParticipant,
        participantName = "doejj/qa4.sample.example",
        participantDisplayName = "Doe J J",
        photo = null,
        presentation = null,
        creatorInitName = "roerr/qa4.test.example",
        action = remember {
            {}
        },
    )
}
