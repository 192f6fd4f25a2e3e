/*
 * Previews ExpandableDetailInfo using the description label and a text with an embedded line
 * break.
 */
package com.prilavel.gui.main.conference.view.bottomsheet

import androidx.compose.runtime.Composable
import com.prilavel.media.R

@Composable
fun expandableDetailPreview() {
    ExpandableDetailInfo(
        R.string.description,
        "This is my description and it is very \n" +
                "long !"
    )
}
