/*
 * Shows a vertical list of conference schemes as setting rows and tracks which row has focus and
 * which row carries the check mark. The selected row is found by matching the incoming scheme
 * against the list. Picking a row moves the check mark locally at once and reports the chosen
 * scheme upward through onAction.
 */
package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.gui.fragments.conferences.view.settings.SettingElement
import com.vc.data.conference.ConferenceScheme

@Composable
fun TvConferenceParticipantsCountSettingsContent(
    list: List<ConferenceScheme>,
    scheme: ConferenceScheme,
    onAction: (TvConferencePageActions) -> Unit
) {
    val firstItemFocusRequester = remember { FocusRequester() }

    // Starts at 0, so the first row is drawn as focused before any focus event arrives; after
    // that, onFocusChanged keeps it on the last row that gained focus.
    var focusedIndex by remember { mutableStateOf<Int?>(0) }
    // Recomputed whenever scheme or list changes; indexOf gives -1 when scheme is absent, and then
    // no row shows a check mark.
    var selectedIndex by remember(scheme, list) { mutableIntStateOf(list.indexOf(scheme)) }

    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        this.itemsIndexed(list) { index, item ->
            var modifier: Modifier = Modifier
            if (index == 0) modifier = modifier.focusRequester(firstItemFocusRequester)
            SettingElement(
                modifier = modifier
                    .onFocusChanged { if (it.isFocused) focusedIndex = index },
                title = item.toString(),
                focused = focusedIndex == index,
                hasSwitch = false,
                checked = false,
                showCheckMark = selectedIndex == index,
                onChange = {
                    selectedIndex = index
                    onAction.invoke(TvConferencePageActions.ConferenceSchemeChanged(item))
                }
            )
        }
    }
}
