/*
 * Supplies one sample contact to the Compose preview tool, with a plain grey square as avatar and
 * a green square as status icon, so the contact row can be drawn without real contact data.
 */
package com.prilavel.gui.contacts

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import androidx.core.graphics.createBitmap
import com.vc.data.enums.PresenceStatus

class ContactPreviewProvider : PreviewParameterProvider<ContactUiModel> {
    val avatar: Bitmap = createBitmap(100, 100).apply {
        eraseColor(Color.GRAY)
    }
    val status: Bitmap = createBitmap(100, 100).apply {
        eraseColor(Color.GREEN)
    }

    /**
     * There is only one model here, so each preview that takes its parameter from this provider
     * renders a single time.
     */
    override val values: Sequence<ContactUiModel> = sequenceOf(
        ContactUiModel(
            displayName = "Alex Sample",
            id = "alex.sample@team.example",
            status = PresenceStatus.ONLINE,
            statusText = "Online",
            statusIcon = status,
            avatar = avatar,
            firstName = "Alex",
            lastName = "Sample",
            company = "Example Corp",
            department = "Android",
            job = "Dev",
            groups = intArrayOf(1,3,4),
        )
    )
}
