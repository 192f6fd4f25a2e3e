/*
 * Draws one bot reply button as a full-width Material 3 button, with its label centered on a
 * single line and a small corner icon, or a spinning sync icon while loading. When enabled, the
 * content color comes from the button style; when disabled, it comes from the disabled text color.
 * The label and the icon share that color. The container color is the same in both states, so only
 * the content color shows that the button is disabled. Two private composables render sample
 * buttons in the light and dark themes.
 */
package com.prilavel.gui.chat.list_views.buttons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.jnilib.chat.JniChatButton
import unnamed.error
import unnamed.success

@Composable
fun BotButtonCard(
    modifier: Modifier,
    ui: BotButtonUi,
    isLoading: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The when has no else branch, so it must name every ButtonStyle; for example, style danger
    // with enabled false still gives disabledText.
    val color = if (enabled) {
        when (ui.style) {
            JniChatButton.ButtonStyle.success -> success
            JniChatButton.ButtonStyle.danger -> error
            JniChatButton.ButtonStyle.primary -> PrilavelTheme.colors.primary
            JniChatButton.ButtonStyle.default_style -> PrilavelTheme.colors.primaryText
        }
    } else PrilavelTheme.colors.disabledText

    // Only the copy and url types get an icon; all other types show none.
    val icon = when (ui.type) {
        JniChatButton.ButtonType.copy -> R.drawable.ic_copy_rounded
        JniChatButton.ButtonType.url -> R.drawable.ic_web
        else -> null
    }

    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth(),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        elevation = ButtonDefaults.buttonElevation(0.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = PrilavelTheme.colors.chatCloudYou,
            disabledContainerColor = PrilavelTheme.colors.chatCloudYou
        )
    ) {
        Box {
            // The spinner takes the same top-end slot, padding and size as the type icon, so it
            // replaces the icon and does not stack on it.
            if (isLoading) {
                RotatingIcon(
                    R.drawable.ic_sync,
                    color,
                    Modifier.padding(top = 4.dp, end = 4.dp).size(16.dp).align(Alignment.TopEnd)
                )
                // крутим только пока загружаем
            } else {
                icon?.let { icon ->
                    Icon(
                        painter = painterResource(id = icon),
                        contentDescription = null,
                        modifier = Modifier.padding(top = 4.dp, end = 4.dp).size(16.dp).align(Alignment.TopEnd),
                        tint = color
                    )
                }
            }
            // Declared after the corner icon, so it is drawn above it; the padding keeps the label
            // away from the button edges.
            Box(
                modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp, vertical = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                // Long labels are cut to one line with an ellipsis.
                Text(
                    text = ui.label,
                    modifier = Modifier.fillMaxWidth(),
                    color = color,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Renders the link sample in the dark theme; the light variant below renders the copy sample.
 */
@Composable
private fun PreviewBotButtonCardDark() {
    PrilavelTheme(darkTheme = true) { linkButtonPreview() }
}

@Composable
private fun PreviewBotButtonCardLight() {
    PrilavelTheme(darkTheme = false) { copyButtonPreview() }
}
