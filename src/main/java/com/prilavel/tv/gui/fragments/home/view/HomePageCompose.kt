package com.prilavel.tv.gui.fragments.home.view

import android.graphics.Bitmap
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prilavel.gui.main.conference.view.LoadingProgress
import com.prilavel.gui.main.conference.view.applyRotation
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme
import kotlin.math.ceil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.Bounds
import unnamed.PointerOffset

@Composable
internal fun SelfViewLayout(
    modifier: Modifier = Modifier,
    selfviewBitmap: Bitmap?,
    leftTopOffset: State<Float>,
    onToggleLegacyCameraOff: () -> Unit,
    onToggleCameraOff: () -> Unit
) {
    val isLegacyCameraControlsShown = remember { mutableStateOf(false) }
    val isCameraControlsShown = remember { mutableStateOf(false) }
    // Keying on the flag restarts the timer each time it changes. Once it is set to true, the
    // controls hide after 3 s unless the flag changes again first.
    LaunchedEffect(isLegacyCameraControlsShown.value) {
        delay(3000)
        isLegacyCameraControlsShown.value = false
    }
    // This is the same 3 s auto-hide, applied to the newer camera controls.
    LaunchedEffect(isCameraControlsShown.value) {
        delay(3000)
        isCameraControlsShown.value = false
    }

    // The column is shifted horizontally by the offset state. Reading .value here means a change
    // in the offset triggers recomposition.
    Column(
        modifier = modifier.offset(leftTopOffset.value.dp, 0.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            selfviewBitmap?.let {
                // This is set whenever a self-view frame exists, before the image that applies the
                // rotation is drawn.
                AppConfig.rotationConfigApp = ConfigRotationApp.APPLY_ROTATION
                Image(
                    modifier = Modifier
                        .focusable(false)
                        .applyRotation()
                        .size(height = 106.dp, width = 191.dp),
                    painter = remember(selfviewBitmap) { BitmapPainter(image = selfviewBitmap.asImageBitmap()) },
                    contentScale = ContentScale.FillBounds,
                    contentDescription = ""
                )
            }
            // Below API 24 (N), a plain image is used instead of CameraButton. Focusing that image
            // is what reveals the legacy controls.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Image(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .onFocusChanged {
                            if (it.isFocused) isLegacyCameraControlsShown.value = true
                        },
                    painter = painterResource(id = R.drawable.ic_vw_conf_camera_off),
                    contentDescription = ""
                )
            } else {
                CameraButton(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    isLocal = true
                )
            }
        }
        if (isLegacyCameraControlsShown.value) {
            LegacyCameraControls(onToggleLegacyCameraOff)
        }
        if (isCameraControlsShown.value) {
            CameraControls()
        }
    }
}

@Composable
fun NavigationButtonColumn(onAction: (HomeScreenAction) -> Unit) {
    Box(
        modifier = Modifier
            .clickable {
                onAction(HomeScreenAction.HomeNavigationAction.GoToConferences)
            }
            .size(200.dp)
            .border(1.dp, Color(0xFF005CAD), shape = RoundedCornerShape(8.dp))
            .background(Color(0xFF1E2026), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_sidebar_conferences),
                contentDescription = "",
                modifier = Modifier
                    .padding(8.dp)
                    .size(20.dp),
                tint = Color.White
            )
            Text(
                text = stringResource(id = com.prilavel.media.R.string.conferences),
                color = PrilavelTheme.colors.primaryText,
                style = PrilavelTheme.typo.sublineMain2,
            )
        }
    }
}

@Composable
internal fun ConferenceList(
    modifier: Modifier,
    state: SearchConferenceState,
    conferenceList: ConferenceListState.Conferences,
    onPoitionOfTopLeftTvItemChange: (PointerOffset) -> Unit,
    buttonColumnHeight: Dp,
    onAction: (HomeScreenAction) -> Unit
) {
    val verticalItemCount = 3
    // Slot 0 is always the new-conference tile, so the grid has one more slot than there are
    // conferences. Conference slots are therefore shifted by one when indexed.
    val itemCount = conferenceList.conferences.size + 1
    // Slots fill columns of three, and each column is one pager page. For example, 7 slots give
    // ceil(7 / 3.0) = 3 pages.
    val horizontalItemCount = (
            ceil(itemCount / verticalItemCount.toDouble()
            )).toInt()

    val pagerState = rememberPagerState { horizontalItemCount }

    val coroutineScope = rememberCoroutineScope()
    // These are keyed on the counts, so the requester lists are rebuilt whenever the page or slot
    // count changes. This keeps them the same length as the indices used below.
    val horizontalListStates = remember(horizontalItemCount) {
        List(horizontalItemCount) { FocusRequester() }
    }
    val listStates = remember(itemCount) {
        List(itemCount) { FocusRequester() }
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .focusProperties {
                // entering the pager moves focus to the current page
                onEnter = {
                    horizontalListStates.getOrNull(pagerState.currentPage)?.requestFocus()
                }
            },
        beyondViewportPageCount = 1,
    ) { horizontalIndex ->
        // Number of items in the row for the given horizontal index
        val itemsInRow =
            if (horizontalIndex * verticalItemCount + verticalItemCount > itemCount) {
                // Only the last page can be short. Here the rest of the division gives its size.
                // When itemCount is an exact multiple of three, the test is not greater-than, so
                // the last page still gets three slots. For example, 4 conferences give 5 slots,
                // so page 1 holds 5 % 3 = 2 items.
                itemCount % verticalItemCount
            } else {
                verticalItemCount
            }
        Column(
            modifier = Modifier.focusRequester(horizontalListStates[horizontalIndex])
        ) {
            repeat(itemsInRow) { verticalIndex ->
                val itemIndex = horizontalIndex * verticalItemCount + verticalIndex
                val itemModifier = Modifier
                    .focusRequester(listStates[itemIndex])
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused && pagerState.currentPage != horizontalIndex) {
                            // Focus can move into an item on a page other than the current one,
                            // for example with a D-pad. In that case the pager scrolls so the
                            // focused item becomes visible.
                            coroutineScope.launch { pagerState.animateScrollToPage(horizontalIndex) }
                        }
                    }
                if (itemIndex == 0) {
                    NewConferenceViewHolder(
                        modifier = itemModifier
                            .onGloballyPositioned { layoutCoordinates ->
                                val position = layoutCoordinates.positionInRoot()
                                // The root-space position of the first tile is reported in pixels.
                                // The caller turns y into the height of the list area.
                                onPoitionOfTopLeftTvItemChange(
                                    PointerOffset(
                                        position.x.toInt(),
                                        position.y.toInt()
                                    )
                                )
                            },
                        height = buttonColumnHeight,
                        onClick = {
                            onAction(HomeScreenAction.HomeNavigationAction.GoToConferences)
                        })
                } else {
                    ConferenceListItemState(
                        modifier = itemModifier,
                        conferenceListItem = conferenceList.conferences[itemIndex - 1],
                        conferenceUiState = state
                    )
                }
            }
        }
    }
}

@Composable
internal fun ConferenceListLayout(
    modifier: Modifier,
    state: SearchConferenceState,
    conferenceListState: ConferenceListState,
    boundsHolder: FocusRequester,
    roomBound: Bounds,
    isLayoutEnabled: Boolean,
    onAction: (HomeScreenAction) -> Unit
) {
    // The starting height is 32% of the screen height. For example, a 720 dp screen gives 230.4
    // dp. It stays in use until the first tile reports its position.
    val listHeight = LocalConfiguration.current.screenHeightDp * 0.32
    // This is created once per composition, so later changes to the screen configuration do not
    // reset it. Only the position callback updates it.
    val heightState = remember {
        mutableStateOf(listHeight.dp)
    }
    // Every branch sizes itself from this one animated value, so switching between loading, empty,
    // error and list keeps a consistent height.
    val animatedHeight by animateDpAsState(
        targetValue = heightState.value,
        label = "heightAnimation",
        animationSpec = tween(durationMillis = 500)
    )
    AnimatedContent(
        targetState = conferenceListState,
        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
    ) { conferenceListState ->
        when (conferenceListState) {
            is ConferenceListState.Conferences -> {
                // An empty result shows a prompt to create a conference instead of a grid. That
                // grid would otherwise contain only the new-conference tile.
                if (conferenceListState.conferences.isEmpty()) {
                    // This is remembered on onAction, so tvFocusable receives the same lambda
                    // across recompositions unless the callback itself changes.
                    val navigation = remember(onAction) {
                        {
                            onAction(HomeScreenAction.HomeNavigationAction.GoToConferences)
                        }
                    }
                    NoConferenceOrErrorView(
                        modifier = modifier.tvFocusable(
                            boundsHolder = roomBound,
                            navigation = navigation
                        ),
                        isLayoutEnabled = isLayoutEnabled,
                        title = stringResource(id = com.prilavel.media.R.string.no_scheduled_conferences),
                        message = stringResource(id = com.prilavel.media.R.string.new_conference),
                        icon = R.drawable.ic_add,
                        buttonText = stringResource(id = com.prilavel.media.R.string.new_conference),
                        width = animatedHeight,
                    )
                } else {
                    Column {
                        Text(
                            text = stringResource(id = com.prilavel.media.R.string.upcoming_conferences),
                            color = PrilavelTheme.colors.primaryText,
                            style = PrilavelTheme.typo.bodyMain1,
                        )
                        Spacer(
                            modifier = Modifier
                                .height(12.dp)
                        )
                        val density = LocalDensity.current
                        // the reported y value becomes the new list height
                        ConferenceList(
                            modifier = modifier,
                            state = state,
                            conferenceList = conferenceListState,
                            onPoitionOfTopLeftTvItemChange = remember(density) {
                                {
                                    // The first tile's y position, converted from pixels to dp
                                    // with the current density, becomes the new target height.
                                    // animateDpAsState then eases toward it over 500 ms.
                                    heightState.value = with(density) {
                                        it.y.toDp()
                                    }
                                }
                            },
                            buttonColumnHeight = animatedHeight,
                            onAction = remember(onAction) {
                                {
                                    onAction(it)
                                }
                            }
                        )
                    }
                }
            }

            is ConferenceListState.Error -> {
                // A retry asks for the conferences to be loaded again. It then moves focus to
                // boundsHolder, so focus has a place to land when this error view is replaced.
                val navigation = remember(onAction, boundsHolder) {
                    {
                        onAction(HomeScreenAction.ForceLoadConferences)
                        boundsHolder.requestFocus()
                    }
                }
                NoConferenceOrErrorView(
                    modifier = modifier.tvFocusable(
                        boundsHolder = roomBound,
                        navigation = navigation
                    ),
                    isLayoutEnabled = isLayoutEnabled,
                    title = stringResource(id = com.prilavel.media.R.string.loading_error),
                    message = stringResource(id = com.prilavel.media.R.string.msg_update),
                    icon = R.drawable.ic_update,
                    buttonText = stringResource(id = com.prilavel.media.R.string.retry),
                    width = animatedHeight,
                )
            }

            ConferenceListState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(animatedHeight),
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner sits inside a box with the shared animated height, so the layout
                    // does not jump when the loading state ends.
                    LoadingProgress(Modifier.size(24.dp), 1000, Color.White)
                }
            }
        }
    }
}

@Composable
fun NoConferenceOrErrorView(
    modifier: Modifier,
    isLayoutEnabled: Boolean,
    title: String,
    message: String,
    @DrawableRes icon: Int,
    buttonText: String,
    width: Dp,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(width)
            .border(width = 1.dp, color = Color(0xFF005CAD), RoundedCornerShape(8.dp))
            .background(Color(0xFF1E2026), RoundedCornerShape(8.dp)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(text = title, color = PrilavelTheme.colors.primaryText, style = PrilavelTheme.typo.bodyMain1)
        Spacer(modifier = Modifier.padding(4.dp))
        Text(text = message, color = PrilavelTheme.colors.secondaryText, style = PrilavelTheme.typo.sublineMain2)
        Spacer(modifier = Modifier.padding(12.dp))
        Icon(painter = painterResource(id = icon), contentDescription = "", tint = Color.White)
        Spacer(modifier = Modifier.padding(top = 16.dp))
        TextButton(
            onClick = {}
        ) {
            // The button label is shown in upper case regardless of how the string resource is
            // written.
            Text(text = buttonText.uppercase(), color = PrilavelTheme.colors.primaryText, style = PrilavelTheme.typo.sublineMain3)
        }
    }
}
