/*
 * Renders a compact pinned-message bar for a chat screen in Compose. PinnedMessageView collects a
 * client's pinned items from PinnedMessageStorage, clamps the shared currentIndex state and passes
 * the selected item to PinMessagesView. Tapping the bar opens that item's chat and advances the
 * index cyclically through onPinnedTap. The trailing button forwards onUnpinClicked when several
 * pins exist, and for a single pin asks JniChatManager whether it may be unpinned. PinnedIndicator
 * draws a vertical position strip of at most four slots, and all colors come from getColorAttr.
 */
package com.prilavel.gui.fragments.chat.view

import android.graphics.drawable.Drawable
import android.text.SpannableString
import com.prilavel.gui.model.chat.pin.PinItemData
import com.prilavel.media.R
import com.prilavel.storages.PinnedMessageStorage
import com.vc.app.App
import com.vc.gui.compose.PrilavelTheme
import com.vc.jnilib.chat.JniChatManager
import com.vc.utils.toAnnotatedStringAdvanced
import com.vc.utils.log.AppLogger
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.graphics.drawable.toBitmap

/**
 * Stateless row: every value and callback comes from the caller, and it keeps no state except the
 * remembered preview painter.
 */
@Composable
fun PinMessagesView(
    clientId: String = "",
    messageId: String = "",
    title: SpannableString,
    preview: Drawable? = null,
    currentIndex: Int = 0,
    totalCount: Int = 2,
    onPinClicked: () -> Unit = {},
    onUnpinClicked: () -> Unit = {},
    onUnpinMessage: (String) -> Unit = {}
) {
    val background = getColorAttr(R.attr.background_1)
    val accentColor = getColorAttr(R.attr.primary_1)
    val text = stringResource(R.string.pinned_message)

    val unpinImageDescription = "Close"
    val changeImageDescription = "Next pinned"

    // The rounded shape and clip are set in graphicsLayer before background and clickable, so the
    // fill and the ripple are clipped to the 12dp corners. Padding comes after clickable, so the
    // padded edge is tappable as well.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .graphicsLayer {
                shadowElevation = 2.dp.toPx()
                shape = RoundedCornerShape(12.dp)
                clip = true
            }
            .background(Color(background))
            .clickable { onPinClicked() }
            .padding(
                start = 8.dp,
                top = 4.dp,
                end = 4.dp,
                bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PinnedIndicator(totalCount, currentIndex)
        Spacer(modifier = Modifier.width(8.dp))

        // The trailing spacer sits inside let, so no gap is left when there is no preview.
        preview?.let { drawable ->
            val painter = rememberPainterFromDrawable(drawable)

            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(44.dp)
                    .border(1.dp, SolidColor(Color(0xFFE6F5F7)), RoundedCornerShape(4.dp))
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width(8.dp))
        }

        // weight(1f) gives the text column only the width left after the indicator, preview and
        // button, so long titles ellipsize instead of pushing the button out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = text,
                color = Color(getColorAttr(R.attr.primary_1)),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = title.toAnnotatedStringAdvanced(accentColor),
                color = Color(getColorAttr(R.attr.primaryText)),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        // With several pins, the button only forwards onUnpinClicked. With one pin, it re-checks
        // CanUnpinMessage on each click and calls onUnpinMessage with the shown messageId only
        // when the check passes.
        IconButton(
            onClick = {
                if(totalCount > 1)
                    onUnpinClicked()
                else {
                    if (JniChatManager.GetInstance().CanUnpinMessage(clientId, messageId)){
                        onUnpinMessage(messageId)
                    }
                }

                      },
            Modifier.size(40.dp)
        ) {
            // The icon choice mirrors the click branch. When a single pin cannot be unpinned, no
            // icon is drawn, but the 40dp button still takes its space and a click does nothing.
            if(totalCount > 1){
                Icon(painter = painterResource(com.prilavel.videochat.R.drawable.ic_sort_pinned), contentDescription = changeImageDescription, modifier = Modifier.rotate(180f), tint = Color(getColorAttr(R.attr.primary_1)))
            }else{
                if(JniChatManager.GetInstance().CanUnpinMessage(clientId, messageId))
                    Icon(painterResource(R.drawable.ic_close), contentDescription = unpinImageDescription, tint = Color(getColorAttr(R.attr.icon_color)))
            }

        }
    }
}

@Composable
private fun PinnedIndicator(
    count: Int,
    currentIndex: Int,
    modifier: Modifier = Modifier
) {
    // Slots are drawn from the highest index at the top down to index 0 at the bottom. Example:
    // count 6, currentIndex 0 gives startIndex 0 and a top fade cap; slot 3 is blanked, and slots
    // 2, 1 and 0 are drawn with 0 active.
    val visibleCount = if (count > 4) 4 else count
    // First visible slot, chosen so the selected slot stays inside the visible window
    val startIndex = if (count <= 4 || currentIndex <= 1) {
        0
    } else if (currentIndex >= count - 2) {
        count - 4
    } else {
        currentIndex - 1
    }

    val activeColor = Color(getColorAttr(R.attr.primary_1))
    val inactiveColor = Color(getColorAttr(R.attr.secondaryMain))
    val backgroundColor = Color(getColorAttr(R.attr.background_1))

    Column(
        modifier = modifier
            .width(2.dp)
            .height(40.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A top fade cap signals that pins exist above the visible window.
        if (startIndex + visibleCount < count) {
            Box(
                modifier = Modifier
                    .width(2.dp)
                    .height(10.dp)
                    .background(
                        Brush.verticalGradient(listOf(backgroundColor, inactiveColor)),
                        RoundedCornerShape(2.dp)
                    )
            )
        }

        for (i in visibleCount - 1 downTo 0) {
            val isSelected = startIndex + i == currentIndex
            // An edge slot that borders a fade cap is skipped, so the cap replaces it. Example:
            // count 7, currentIndex 3 gives startIndex 2 and both caps, leaving only slots 4 and 3
            // drawn, with 3 active.
            val isBlank =
                (i == 0 && startIndex > 0) ||
                (i == visibleCount - 1 && startIndex + visibleCount < count)

            if (isBlank) {
                continue
            }

            // weight(1f) shares the 40dp column height among the drawn segments, after the fixed
            // 10dp caps and 1dp gaps.
            Box(
                modifier = Modifier
                    .width(2.dp)
                    .weight(1f)
                    .background(if (isSelected) activeColor else inactiveColor, RoundedCornerShape(2.dp))
            )
        }

        // A bottom fade cap shows whenever the window does not start at slot 0.
        if (startIndex > 0) {
            Box(
                modifier = Modifier
                    .width(2.dp)
                    .height(10.dp)
                    .background(
                        Brush.verticalGradient(listOf(inactiveColor, backgroundColor)),
                        RoundedCornerShape(2.dp)
                    )
            )
        }
    }
}

@Composable
fun PinnedMessageView(
    clientId: String,
    currentIndex: MutableState<Int>,
    onOpenChat: (String, Boolean) -> Unit,
    onUnpinClicked: () -> Unit,
    onUnpinMessage: (String) -> Unit
) {
    // Starting from an empty list means the first composition draws nothing until the storage flow
    // emits.
    val pinnedMessages by PinnedMessageStorage
        .observePinnedMessages(clientId)
        .collectAsState(initial = emptyList())
    // The early return leaves no bar and no empty theme wrapper when there are no pins.
    if (pinnedMessages.isEmpty()) {
        return
    }
    // The list built here is the one shared by this composition's rendering and its tap handler.
    val pinnedMessagesList = pinnedMessages.toList()

    // The clamped value is written back to the caller's state, so an index left past the end after
    // pins shrink is corrected. Example: index 2 with two pins becomes 1.
    currentIndex.value = currentIndex.value.coerceIn(0, pinnedMessagesList.size - 1)

    val activePinnedMessage = pinnedMessagesList[currentIndex.value]
    PrilavelTheme {
        // onPinClicked captures the item and list from this composition, so a tap acts on what is
        // currently shown.
        PinMessagesView(
            clientId = clientId,
            messageId = activePinnedMessage.id,
            title = activePinnedMessage.description,
            preview = activePinnedMessage.preview,
            currentIndex = currentIndex.value,
            totalCount = pinnedMessagesList.size,
            onPinClicked = {
                onPinnedTap(activePinnedMessage, pinnedMessagesList, onOpenChat, currentIndex)
            },
            onUnpinClicked = onUnpinClicked,
            onUnpinMessage = onUnpinMessage
        )
    }
}

/**
 * Opens the chat of the pin that was tapped and moves the bar to the next pin, wrapping after the
 * last. Example: three pins at index 2 give nextIndex 0.
 */
private fun onPinnedTap(
    pink: PinItemData,
    pinnedMessages: List<PinItemData>,
    onOpenChat: (String, Boolean) -> Unit,
    currentIndex: MutableState<Int>
) {
    var nextIndex = currentIndex.value + 1
    if (nextIndex > pinnedMessages.lastIndex) {
        nextIndex = 0
    }
    AppLogger.i(
        "PINNED",
        "tap: currentIndex=${currentIndex.value} " +
            "target=${pink.id} isGroup=${pink.isGroup} " +
            "nextIndex=$nextIndex totalCount=${pinnedMessages.size} " +
            "lastIndex=${pinnedMessages.lastIndex}"
    )
    // The index is updated before onOpenChat runs, so the shared state already points at the next
    // pin when the chat opens.
    currentIndex.value = nextIndex
    onOpenChat(pink.id, pink.isGroup)
}

/**
 * Not composable, so it is re-read on each recomposition. It returns the user color when a primary
 * color is set and the default color otherwise, or 0 if App has no theme helper.
 */
private fun getColorAttr(color: Int): Int {
    return App.getThemeHelper()?.let { themeHelper ->
        if (themeHelper.isPrimaryColorSet) {
            themeHelper.getUserColor(color)
        } else {
            themeHelper.getDefaultColor(color)
        }
    } ?: 0
}

/**
 * Keyed on the drawable instance, so the bitmap conversion runs once per drawable and again only
 * when a different drawable is passed.
 */
@Composable
private fun rememberPainterFromDrawable(drawable: Drawable): Painter {
    return remember(drawable) {
        BitmapPainter(drawable.toBitmap().asImageBitmap())
    }
}
