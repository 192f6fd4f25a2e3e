/*
 * Previews DetailInfo as a participants row in the default progress state, with a click handler
 * that does nothing.
 */
package com.prilavel.gui.main.conference.view.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.prilavel.gui.main.conference.model.ProgressState
import com.prilavel.media.R

@Composable
fun participantsDetailInfo() {
    val context = LocalContext.current
    // getQuantityString uses the first 20 to choose the plural form and the second 20 as the
    // number that fills in that form.
    DetailInfo(
        labelId = R.string.participants,
        value = context.resources.getQuantityString(R.plurals.participant, 20, 20),
        iconId = R.drawable.ic_participants_conference,
        state = ProgressState.Default,
        onRowClick = {  }
    )
}
