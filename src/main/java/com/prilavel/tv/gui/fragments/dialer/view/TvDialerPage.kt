/*
 * Builds a TV dialer screen in Compose: a themed entry point, a layer that connects to the view
 * model, and a layout that takes only plain state and callbacks. Input comes in two ways: hardware
 * remote keys caught by the root preview key handler, and on-screen keypad presses routed through
 * handleDialerAction. Both become TvDialerAction values sent to the view model, and both apply the
 * same length limit and the same empty-delete guard first. State flows back down as
 * TvDialerPageState. One-off effects are collected and carried out against the host activity. An
 * empty navigation route always means going back.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import android.annotation.SuppressLint
import android.content.Intent
import android.view.KeyEvent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.prilavel.media.R as MediaR
import com.prilavel.tv.gui.activities.TvUserProfileActivity
import com.prilavel.tv.gui.fragments.dialer.intent.TvDialerAction
import com.prilavel.tv.gui.fragments.dialer.intent.TvDialerEffect.TvDialerComposeEffect
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.prilavel.tv.gui.fragments.dialer.model.TvDialerPageState
import com.prilavel.tv.gui.fragments.dialer.view_model.TvDialerViewModel
import com.prilavel.tv.gui.fragments.home.view.IconFocusableButton
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.utils.TvPreviewTheme
import com.prilavel.videochat.R
import com.vc.intent.CustomIntent
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.logic.actions.ContactActions
import com.vc.utils.remote_controller.RemoteControllerKeyPress
import unnamed.FragmentHostActivity

/**
 * Entry point for the page. It only wraps the content in PrilavelTheme, so the composables below
 * can read the theme's colors, typography and dimensions.
 */
@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun DialerPage(
    navController: NavHostController,
    rootNavController: NavHostController
) {
    PrilavelTheme(true) {
        dialerPageContent(navController, rootNavController)
    }
}

@Composable
private fun dialerPageContent(
    navController: NavHostController,
    rootNavController: NavHostController
) {
    // viewModel() returns the instance owned by the nearest ViewModelStoreOwner, so state and the
    // effect stream survive recomposition.
    val viewModel: TvDialerViewModel = viewModel()
    val context = LocalContext.current
    val searchFieldFocusRequester = remember {
        FocusRequester()
    }
    // Each LaunchedEffect(Unit) runs once when this content enters composition. This collector
    // stays active until the content leaves. The context is cast to FragmentHostActivity, so the
    // page must be hosted in that activity.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            handleEffect(effect, context as FragmentHostActivity)
        }
    }
    // The requester is attached to the back button, not the text field, so initial focus lands on
    // the back button.
    LaunchedEffect(Unit) {
        searchFieldFocusRequester.requestFocus()
    }
    LaunchedEffect(Unit) {
        viewModel.action(TvDialerAction.InitCallToMobileNumbers)
    }

    // Passing the State object rather than its value lets handleDialerAction read the current text
    // when a key is pressed, not a snapshot captured when the lambda was built.
    val state = viewModel.state.collectAsState()
    // The limit 20 appears twice here, for the counter and key guard and for the keypad guard.
    // Both must change together or the two input paths will disagree.
    DialerPageCompose(
        state = state.value,
        maxSymbol = 20,
        focusRequester = searchFieldFocusRequester,
        onDialerAction = { handleDialerAction(viewModel, 20, state, it) },
        onAction = { dispatchAction(viewModel, it) },
        onNavigate = {
            navigateTo(navController, rootNavController, it)
        }
    )
}

private fun navigateTo(
    navController: NavHostController,
    rootNavController: NavHostController,
    route: String
) {
    // An empty route means going back
    if (route.isEmpty()) {
        // With an earlier entry in the inner graph, back pops within it. Otherwise the root
        // controller pops, leaving the dialer's graph entirely.
        if (navController.previousBackStackEntry != null) {
            navController.popBackStack()
        } else {
            rootNavController.popBackStack()
        }
    } else {
        navController.navigate(route)
    }
}

/**
 * Stateless layout. It reads only the given state and reports every change through the three
 * callbacks, which lets the preview drive it with no-op lambdas.
 */
@Composable
internal fun DialerPageCompose(
    state: TvDialerPageState,
    maxSymbol: Int,
    focusRequester: FocusRequester,
    onDialerAction: (DialerAction) -> Unit,
    onAction: (TvDialerAction) -> Unit,
    onNavigate: (String) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocusedBack by interactionSource.collectIsFocusedAsState()
    val sidebarStateListener = LocalSidebarStateListener.current
    // onPreviewKeyEvent on the root sees each key before the focused child does. Only ACTION_DOWN
    // is handled, so one press is not counted again on key up.
    Box(
        Modifier.fillMaxSize().onPreviewKeyEvent { event ->
            if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN) {
                // Keys listed in the remote key map are treated as digits, and KeyEvent.number
                // gives the character for that key. With maxSymbol 20 and 20 characters already
                // entered, further digits are dropped.
                if (RemoteControllerKeyPress.keyMap.containsKey(event.nativeKeyEvent.keyCode)) {
                    if (state.searchText.length < maxSymbol) {
                        onAction(TvDialerAction.OnSymbolAdded(event.nativeKeyEvent.number.toString()))
                    }
                } else if (event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DEL) {
                    if (state.searchText.isNotEmpty()) {
                        onAction(TvDialerAction.OnDeletePressed)
                    }
                } else if (event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_CALL) {
                    // Digit, delete and call keys fall through to return false, so the focused
                    // child still receives them.
                    onAction(TvDialerAction.MakeCall)
                } else if (event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is consumed after navigating, so the system does not handle the same
                    // press a second time.
                    onNavigate("")
                    return@onPreviewKeyEvent true
                } else if (event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // DPAD_LEFT opens the sidebar only while isFocusedBack is true. Otherwise it
                    // returns false and normal focus movement applies.
                    if (isFocusedBack) {
                        sidebarStateListener.setState(SidebarState.SidebarOpen)
                        return@onPreviewKeyEvent true
                    }
                }
            }
            false
        }.background(PrilavelTheme.colors.tvBackgroundColor),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            Modifier.fillMaxSize().padding(start = 18.dp, top = 18.dp, end = 18.dp, bottom = 18.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                Modifier.fillMaxWidth()
            ) {
                // Height of the search field, used to size the back button
                val searchFieldHeight = remember { mutableStateOf(0.dp) }

                IconFocusableButton(
                    R.drawable.ic_return,
                    MediaR.string.back,
                    MediaR.string.back,
                    { onNavigate("") },
                    true,
                    { sidebarStateListener.setState(SidebarState.SidebarOpen) },
                    Modifier.height(searchFieldHeight.value).focusRequester(focusRequester)
                )

                Spacer(Modifier.width(18.dp))
                val density = LocalDensity.current
                // The field is disabled and ignores edits. It only displays state.searchText,
                // which changes through actions alone.
                BasicTextField(
                    value = state.searchText,
                    onValueChange = {},
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    enabled = false,
                    textStyle = PrilavelTheme.typo.bodyMain1.copy(
                        color = PrilavelTheme.colors.primaryText
                    ),
                    visualTransformation = PrefixTransformation(
                        state.selectedMode.suffix,
                        PrilavelTheme.colors.secondaryText,
                        PrilavelTheme.colors.primaryText
                    ),
                    decorationBox = { innerTextField ->
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .onSizeChanged {
                                    // Converts the decoration's pixel height to dp and stores it,
                                    // so the back button matches the field's height. Each size
                                    // change writes state and recomposes this Row.
                                    setMeasuredHeight(density, searchFieldHeight, it)
                                }
                                .background(
                                    PrilavelTheme.colors.tvCardFocusedColor,
                                    RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen)
                                )
                                .border(
                                    BorderStroke(PrilavelTheme.dimens.focusedStrokeWidth, Color.LightGray),
                                    RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen)
                                )
                                .padding(horizontal = 12.dp, vertical = 13.dp)
                        ) {
                            innerTextField()
                            // Counter shown after the text, for example "7 / 20" with seven
                            // characters entered and a limit of 20.
                            Text(
                                text = "${state.searchText.length} / $maxSymbol",
                                modifier = Modifier.fillMaxWidth(),
                                color = PrilavelTheme.colors.primaryText,
                                textAlign = TextAlign.End
                            )
                        }
                    }
                )
            }
            LazyRow(
                Modifier.fillMaxWidth().wrapContentHeight().padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One card per search result. Its subtitle highlights the part that matches the
                // entered text, and a missing subtitle becomes an empty string with nothing
                // highlighted.
                items(state.searchResults) { item ->
                    ABPeerItemComponent(
                        item.contactInfo?.GetBitmapLarge(),
                        item.status,
                        item.itemDisplayName,
                        formatWithHighlight(
                            item.subtitle?.second?.toString() ?: "",
                            state.searchText,
                            PrilavelTheme.colors.accent1
                        ),
                        {
                            // Selecting the card and the card's call action send different actions
                            // carrying the same peerId.
                            onAction(TvDialerAction.OpenProfile(item.peerId))
                        },
                        {
                            onAction(TvDialerAction.MakeCallToPeer(item.peerId))
                        }
                    )
                }
            }
            // The weighted spacer takes the leftover height, keeping the field and results at the
            // top while the keypad box aligns to the bottom center.
            Spacer(Modifier.weight(1F))
        }
        Box(Modifier.wrapContentSize()) {
            // The keypad is sized from the screen, not the parent: 51% of height and 40% of width.
            // For example, a 540dp by 960dp screen gives about 275dp by 384dp.
            DialerKeyboard(
                Modifier
                    .height((LocalConfiguration.current.screenHeightDp * 0.51).dp)
                    .width((LocalConfiguration.current.screenWidthDp * 0.4).dp),
                mode = state.selectedMode,
                isCallInsteadOfBack = state.isTelAvailable,
                onAction = {
                    onDialerAction(it)
                }
            )
        }
    }
}

@Composable
fun TvDialerPagePreview() {
    TvPreviewTheme {
        DialerPageCompose(
            state = TvDialerPageState(
                searchText = "",
                isTelAvailable = false,
            ),
            maxSymbol = 40,
            focusRequester = FocusRequester(),
            onDialerAction = {},
            onAction = {},
            onNavigate = {}
        )
    }
}

/**
 * Applies the same guards as the hardware key handler to on-screen keypad presses before
 * forwarding them to the view model.
 */
private fun handleDialerAction(
    viewModel: TvDialerViewModel,
    maxSymbol: Int,
    state: State<TvDialerPageState>,
    action: DialerAction
) {
    when (action) {
        // Delete is ignored when the text is empty, and AddSymbol is ignored once the length
        // reaches maxSymbol. Call and ChangeMode are always forwarded.
        DialerAction.Delete -> {
            if (state.value.searchText.isNotEmpty()) {
                viewModel.action(TvDialerAction.OnDeletePressed)
            }
        }
        DialerAction.Call -> viewModel.action(TvDialerAction.MakeCall)
        is DialerAction.AddSymbol -> {
            if (state.value.searchText.length < maxSymbol) {
                viewModel.action(TvDialerAction.OnSymbolAdded(action.symbol))
            }
        }
        is DialerAction.ChangeMode -> viewModel.action(TvDialerAction.OnModeChanged(action.buttonMode))
    }
}

private fun dispatchAction(
    viewModel: TvDialerViewModel,
    action: TvDialerAction
) {
    viewModel.action(action)
}

private fun setMeasuredHeight(
    density: Density,
    heightState: MutableState<Dp>,
    size: IntSize
) {
    // IntSize is in pixels. The density converts it to dp, for example 156px at density 2.0
    // becomes 78.dp.
    heightState.value = with (density) { size.height.toDp() }
}

/**
 * Highlights only the first case-insensitive match. For text "+1 555 0100" and search "555",
 * startIndex is 3 and endIndex is 6, so "+1 " stays plain, "555" is colored and " 0100" stays
 * plain.
 */
fun formatWithHighlight(
    text: String,
    searchText: String,
    color: Color
): AnnotatedString {
    return buildAnnotatedString {
        val startIndex = text.indexOf(searchText, ignoreCase = true)

        // No match appends the text unstyled. An empty search matches at index 0 with an empty
        // colored span, so the whole text is still appended unstyled after it.
        if (startIndex == -1) {
            append(text)
        } else {
            val endIndex = startIndex + searchText.length
            if (startIndex > 0) {
                append(text.substring(0, startIndex))
            }
            withStyle(style = SpanStyle(color = color)) {
                append(text.substring(startIndex, endIndex))
            }
            if (endIndex < text.length) {
                append(text.substring(endIndex))
            }
        }
    }
}

/**
 * Runs on the collector started in dialerPageContent, so each effect is handled once, in the order
 * the view model emits it.
 */
private fun handleEffect(
    effect: TvDialerComposeEffect,
    activity: FragmentHostActivity
) {
    when (effect) {
        is TvDialerComposeEffect.MakeCall -> {
            ContactActions.makePhoneCall(
                activity,
                effect.number,
                ""
            )
        }
        TvDialerComposeEffect.ShowInvalidNumberToast -> {
            AlertGenerator.showToast(MediaR.string.input_valid_phone)
        }
        is TvDialerComposeEffect.OpenProfile -> {
            val intent = Intent(activity, TvUserProfileActivity::class.java)
            // REORDER_TO_FRONT brings an existing profile activity in the task to the front
            // instead of stacking a new copy. The peer id travels as an intent extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra(CustomIntent.EXTRA_PEER_ID, effect.peerId)
            activity.startActivity(intent)
        }
        is TvDialerComposeEffect.MakeCallToPeer -> {
            ContactActions.makeCallWithStatusCheck(
                activity,
                effect.peerId,
                false,
                false
            )
        }
    }
}

/**
 * Shows the prefix plus one space, in its own color, before the text while the stored value stays
 * unchanged. The offset mapping shifts positions by the prefix length: for prefix "#", the shown
 * prefix "# " has length 2, so original offset 4 maps to 6, and transformed offset 5 maps back to
 * 3.
 */
fun prefixFilter(text: AnnotatedString, prefix: String, prefixColor: Color, textColor: Color): TransformedText {
    val prefixString = "$prefix "

    val offsetMapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int = offset + prefixString.length
        override fun transformedToOriginal(offset: Int): Int {
            // Positions inside the shown prefix map back to the start of the original text, so a
            // cursor there can never land before offset 0.
            if (offset < prefixString.length) return 0
            return offset - prefixString.length
        }
    }
    val annotatedString = buildAnnotatedString {
        withStyle(style = SpanStyle(color = prefixColor)) {
            append(prefixString)
        }
        withStyle(style = SpanStyle(color = textColor)) {
            append(text)
        }
    }

    return TransformedText(annotatedString, offsetMapping)
}
