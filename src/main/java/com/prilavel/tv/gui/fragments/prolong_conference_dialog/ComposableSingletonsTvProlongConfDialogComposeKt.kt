/*
 * Preview composable that renders the prolong-conference dialog with two sample items and no-op
 * click and dismiss handlers.
 */
package com.prilavel.tv.gui.fragments.prolong_conference_dialog

import androidx.compose.runtime.Composable
import com.vc.gui.logic.ProlongConferenceItem

@Composable
fun prolongDialogContent() {
    val items = listOf(
        ProlongConferenceItem(1, "1"),
        ProlongConferenceItem(2, "2")
    )
    TvProlongConfDialogCompose(items, {}, {})
}
