/*
 * Builds a TV dialer screen in Compose that reads the search text, search results, keyboard mode
 * and full-screen flag from TvDialerViewModel as observed state. Input from the on-screen
 * DialerKeyboard and from remote-control key events goes to the same view-model calls, each
 * guarded by a 20-character limit. The typed text appears in a disabled, display-only field whose
 * visual transformation adds the mode's suffix. Matching peers appear in a horizontal row, with
 * the query highlighted in each subtitle by formatWithHighlight. The text field's measured height
 * is fed back as the back button's height.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import android.annotation.SuppressLint
import android.view.KeyEvent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prilavel.media.R as MediaR
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.prilavel.tv.gui.fragments.dialer.view_model.TvDialerViewModel
import com.prilavel.tv.gui.fragments.home.view.IconFocusableButton
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.remote_controller.RemoteControllerKeyPress

/**
 * focusCallback is both the back button's click action and the focus hook handed to the button,
 * the result cards and the keyboard.
 */
@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun DialerPage(focusCallback: () -> Unit) {

    PrilavelTheme(
        isTv = true
    ) {
        // The view model does not enforce this limit here; every add path below checks it before
        // calling onSymbolAdded.
        val maxSymbol = 20

        val viewModel: TvDialerViewModel = viewModel()

        val searchText by viewModel.searchText.collectAsState()
        // Starts as an empty list, so the result row is empty until the first emission arrives.
        val searchResults by viewModel.searchResults.collectAsState(initial = listOf())
        val selectedMode by viewModel.selectedMode.collectAsState()
        val openFullScreen by viewModel.openFullScreen.collectAsState()

        // Handles actions from the on-screen keyboard. Delete is skipped on empty text and
        // AddSymbol is dropped once 20 characters are typed, so with "12345678901234567890"
        // entered a further "5" does nothing.
        val onKeyClick: (DialerAction) -> Unit = {
            when (it) {
                DialerAction.Delete -> if (searchText.isNotEmpty()) viewModel.onDeletePressed()
                DialerAction.Call -> viewModel.makeCall()
                is DialerAction.AddSymbol -> if (searchText.length < maxSymbol) viewModel.onSymbolAdded(it.symbol)
                is DialerAction.ChangeMode -> viewModel.onModeChanged(it.buttonMode)
            }
        }

        // Only ACTION_DOWN is handled, so one press acts once rather than on both down and up.
        // Every branch returns false, so the event is never consumed and still reaches the focused
        // child, such as a keyboard button.
        val modifier = Modifier.onKeyEvent {
            if (it.nativeKeyEvent.action != KeyEvent.ACTION_DOWN) return@onKeyEvent false
            return@onKeyEvent if (it.nativeKeyEvent.keyCode in RemoteControllerKeyPress.keyMap) {
                if (searchText.length < maxSymbol) {
                    // KeyEvent.getNumber gives the digit character of the pressed numeric key,
                    // which is added as a one-character string.
                    viewModel.onSymbolAdded(it.nativeKeyEvent.number.toString())
                }
                false
            } else if (it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DEL) {
                if (searchText.isNotEmpty()) {
                    viewModel.onDeletePressed()
                }
                false
            } else if (it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_CALL) {
                // Unlike the add and delete paths, the call key is not gated on the text length,
                // so it fires even with empty text.
                viewModel.makeCall()
                false
            } else {
                false
            }
        }

        // Shared between the text field's decoration box, which writes the measured height, and
        // the back button, which reads it. It is 0 dp on the first composition and becomes the
        // real height after layout reports, which triggers a recomposition.
        var textFieldHeight by remember {
            mutableStateOf(0.dp)
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(modifier)
                .background(PrilavelTheme.colors.tvBackgroundColor)
        ) {
            // When not full screen, the 288 dp end padding is the keyboard box's 270 dp end
            // padding plus the usual 18 dp margin.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = 18.dp,
                        end = if (openFullScreen) 18.dp else 288.dp,
                        bottom = 18.dp,
                        top = 18.dp
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    IconFocusableButton(
                        drawableId = R.drawable.ic_return, label = MediaR.string.back,
                        contentDescription = MediaR.string.back,
                        onButtonClick = focusCallback,
                        isButtonEnabled = true, focusCallback = focusCallback,
                        modifier = Modifier.height(textFieldHeight)
                    )
                    Spacer(modifier = Modifier.width(18.dp))
                    val density = LocalDensity.current
                    // With enabled = false and a no-op onValueChange, the field never edits its
                    // own text; its value changes only through the view model.
                    BasicTextField(
                        value = searchText,
                        onValueChange = {},
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        enabled = false,
                        textStyle = PrilavelTheme.typo.bodyMain1.copy(color = PrilavelTheme.colors.primaryText),
                        visualTransformation = PrefixTransformation(
                            selectedMode.suffix,
                            PrilavelTheme.colors.secondaryText,
                            PrilavelTheme.colors.primaryText
                        ),
                        decorationBox = { innerTextField ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .onGloballyPositioned { coordinates ->
                                        textFieldHeight = with(density) { coordinates.size.height.toDp() }
                                    }
                                    .background(
                                        PrilavelTheme.colors.tvCardFocusedColor,
                                        RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen)
                                    )
                                    .border(
                                        BorderStroke(PrilavelTheme.dimens.focusedStrokeWidth, Color.White),
                                        RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen)
                                    )
                                    .padding(top = 12.dp)
                            ) {
                                innerTextField()
                                // Character counter shown at the right edge, for example "7 / 20"
                                // after seven symbols.
                                Text(
                                    text = "${searchText.length} / $maxSymbol",
                                    modifier = Modifier.fillMaxWidth(),
                                    color = PrilavelTheme.colors.primaryText,
                                    textAlign = TextAlign.End
                                )
                            }
                        }
                    )
                }

                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null subtitle or null second element becomes an empty string, which
                    // formatWithHighlight returns unstyled.
                    items(searchResults) { item ->
                        ABPeerItemComponent(
                            bitmap = item.contactInfo?.GetBitmapLarge(),
                            status = item.status,
                            name = item.itemDisplayName,
                            subname = item.subtitle?.second?.toString().orEmpty()
                                .formatWithHighlight(searchText, PrilavelTheme.colors.accent1),
                            focusCallback = focusCallback,
                            profileCallback = {
                                viewModel.goToProfile(item.peerId)
                            },
                            callCallback = {
                                viewModel.makeCallToPeer(item.peerId)
                            },
                        )
                    }
                }
                // Takes the leftover height so the field and the result row stay pinned to the top
                // of the column.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
            }
            // Places the keyboard in the bottom-right corner. When not full screen it is shifted
            // 270 dp left of the screen edge.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(end = if (openFullScreen) 0.dp else 270.dp),
                contentAlignment = Alignment.BottomEnd
            ) {
                // Sized as a fraction of the screen in dp. On a 960 × 540 dp screen, for example,
                // this gives a 384 dp wide and 275.4 dp tall keyboard.
                DialerKeyboard(
                    modifier = Modifier
                        .height((LocalConfiguration.current.screenHeightDp * 0.51).dp)
                        .width((LocalConfiguration.current.screenWidthDp * 0.4).dp),
                    mode = selectedMode,
                    focusCallback = focusCallback,
                    onAction = onKeyClick
                )
            }
        }
    }
}

/**
 * Colours only the first case-insensitive match of query. For "Alice" with "LI", the result is "A"
 * plain, "li" in primaryColor and "ce" plain. With no match the string is returned with no
 * styling. An empty query matches at index 0 with an empty coloured span, so nothing visible is
 * highlighted.
 */
fun String.formatWithHighlight(query: String, primaryColor: Color): AnnotatedString {
    return buildAnnotatedString {
        val index = indexOf(query, ignoreCase = true)
        if (index == -1) {
            append(this@formatWithHighlight)
        } else {
            // Case-insensitive matching here compares character by character, so the matched range
            // has the query's length and endIndex stays within the string.
            val endIndex = index + query.length

            if (index > 0) {
                append(this@formatWithHighlight.substring(0, index))
            }

            // Добавляем выделяемую часть
            withStyle(SpanStyle(color = primaryColor)) {
                append(this@formatWithHighlight.substring(index, endIndex))
            }

            // Добавляем оставшуюся часть строки (если есть)
            if (endIndex < this@formatWithHighlight.length) {
                append(this@formatWithHighlight.substring(endIndex))
            }
        }
    }
}

/**
 * Builds the shown text as prefix, a space and number. The prefix and space are coloured with
 * primaryColor and the number with accentColor. The offset mapping keeps cursor and selection
 * positions aligned with the untransformed number.
 */
fun prefixFilter(number: AnnotatedString, prefix: String, primaryColor: Color, accentColor: Color): TransformedText {
    // The added space is counted, so prefix "abc" gives an offset of 4.
    val prefixOffset = "${prefix} ".length
    val newText = buildAnnotatedString {
        withStyle(SpanStyle(color = primaryColor)) {
            append("${prefix} ")
        }
        withStyle(SpanStyle(color = accentColor)) {
            append(number)
        }
    }
    val offsetMapping = object : OffsetMapping {
        // Every original position moves right past the prefix; with offset 4, original 0 maps to 4
        // and original 2 maps to 6.
        override fun originalToTransformed(offset: Int): Int =
            offset + prefixOffset

        // Positions inside the prefix clamp to the start of the number. With offset 4, transformed
        // 1 maps to 0 and transformed 6 maps to 2, so the mapping never returns a negative index.
        override fun transformedToOriginal(offset: Int): Int =
            if (offset < prefixOffset) 0 else offset - prefixOffset
    }

    return TransformedText(newText, offsetMapping)
}
