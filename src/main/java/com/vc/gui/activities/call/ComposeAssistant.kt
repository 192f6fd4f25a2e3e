/*
 * Builds ComposeView containers that put call-screen Compose blocks into a FrameLayout-based view
 * tree. Both factories create the view, drop any existing composition, set full-width and
 * wrap-content-height layout params, and set content to a private composable. Each composable
 * wraps its blocks in a Row and passes the same SessionViewModel to every block, so the blocks
 * read state from that one model.
 */
package com.vc.gui.activities.call

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.vc.gui.multiconference.CallHoldListBlock
import com.vc.gui.multiconference.InviteListBlock
import com.vc.gui.sessions.SessionViewModel
import com.vc.gui.views.call_activity.InterlocutorHoldBlock

internal fun createInterlocutorHoldContainer(model: SessionViewModel, context: Context): ComposeView = ComposeView(context).apply {
    // Call disposeComposition() before layout params and content are set; keep that order when editing.
    disposeComposition()
    layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    setContent { renderInterlocutorHold(model) }
}

@Composable
private fun renderInterlocutorHold(model: SessionViewModel) {
    // A bare Modifier adds no size, padding or alignment, so the Row takes its size from its
    // children.
    Row(modifier = Modifier) {
        InterlocutorHoldBlock(model)
    }
}

internal fun createNotificationContainer(model: SessionViewModel, context: Context): ComposeView = ComposeView(context).apply {
    disposeComposition()
    layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    setContent { renderNotificationContent(model) }
}

@Composable
private fun renderNotificationContent(model: SessionViewModel) {
    // The invite list and the call-hold list sit side by side in one Row, with the invite list
    // first.
    Row(modifier = Modifier) {
        InviteListBlock(model)
        CallHoldListBlock(model)
    }
}
