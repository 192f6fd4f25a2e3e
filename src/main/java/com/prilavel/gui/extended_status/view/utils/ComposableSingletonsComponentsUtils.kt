/*
 * Builds a sample layout that puts the status components into one row with placeholder text and
 * do-nothing callbacks, so they can be checked side by side. Nothing here reads or changes state.
 * `DoNotDisturbItemContent` supplies the card body: a menu item followed by a switch row.
 */
package com.prilavel.gui.extended_status.view.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun TimerPreviewContent() {
    // Children sit on a light gray background with 16 dp padding and 16 dp gaps between them,
    // centered vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF1F1F3))
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        StatusTopBar(title = "Title", onBackClick = {  } )

        // The trailing lambda is the card's content slot.
        CardStatus(
            title = "TITLE"
        ) {
            DoNotDisturbItemContent()
        }

        ActiveItem(
            title = "title",
            subtitle = "12:28",
            iconRes = R.drawable.ic_timer,
            onClick = {  }
        )

        ColouredButton(
            backgroundColor = PrilavelTheme.colors.primary,
            contentColor = PrilavelTheme.colors.light,
            text = "Применить",
            iconRes = R.drawable.ic_done_circle,
            onClick = { }
        )
    }
}

/**
 * Emits two children with no container of its own, so the content slot of `CardStatus` decides how
 * they are arranged.
 */
@Composable
private fun DoNotDisturbItemContent() {
    StatusMenuItem(
        title = "title",
        subtitle = "description",
        iconRes = R.drawable.ic_emoji,
        onValueClick = { }
    )
    TwoLineElementSwitcher(
        title = "Не беспокоить",
        subtitle = "Включить «Не беспокоить» на время действия статуса",
        onCheckedChange = {
        }
    )
}
