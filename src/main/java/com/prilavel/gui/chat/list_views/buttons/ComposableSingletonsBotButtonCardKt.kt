package com.prilavel.gui.chat.list_views.buttons

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vc.jnilib.chat.JniChatButton

/**
 * Preview rendering only; the 50 by 50 dp canvas and the matching height(50.dp) keep the card at its
 * compact size, and the danger style shows with the copy button type.
 */
@Preview(showBackground = true, widthDp = 50, heightDp = 50)
@Composable
internal fun copyButtonPreview() = BotButtonCard(
    modifier = Modifier.height(50.dp),

    ui = BotButtonUi(
        type = JniChatButton.ButtonType.copy,
        style = JniChatButton.ButtonStyle.danger,
        label = "Copy text",
        id = "preview"
    ),

    isLoading = false,
    enabled = true,

    onClick = {}
)

/**
 * Same frame as the copy preview, so the url type and primary style can be compared side by side.
 */
@Preview(showBackground = true, widthDp = 50, heightDp = 50)
@Composable
internal fun linkButtonPreview() = BotButtonCard(
    modifier = Modifier.height(50.dp),

    ui = BotButtonUi(
        type = JniChatButton.ButtonType.url,
        style = JniChatButton.ButtonStyle.primary,
        label = "Open link",
        id = "preview"
    ),

    isLoading = false,
    enabled = true,

    onClick = {}
)
