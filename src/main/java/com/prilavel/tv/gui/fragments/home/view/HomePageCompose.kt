/*
 * Builds the TV home screen from the view model's state: a self-view camera card, a QR code card,
 * join and dialer buttons, a paged grid of upcoming conferences and a participants side panel that
 * slides in. HomePageCompose maps slices of the model's state flow into Compose state and passes
 * them to HomePageUI. HomePageUI links the cards with focus requesters and fixed up, down, left
 * and right neighbours for D-pad navigation. User choices go back as HomeScreenAction values sent
 * to the model. The self view's measured pixel height is lifted into HomePageCompose and fed back
 * to size the QR card and the button column.
 */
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
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme
import kotlin.math.ceil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.ui.unit.IntOffset
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.rotate
import com.prilavel.tv.gui.fragments.home.state.ParticipantsPanelState
import com.vc.data.contacts.MyProfile
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.searchConference
import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.prilavel.tv.gui.fragments.home.state.HomePageState
import com.prilavel.tv.gui.fragments.home.view_models.TvHomeViewModel
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.utils.AutoResizeText
import com.prilavel.tv.utils.FontSizeRange
import com.prilavel.tv.utils.TvPreviewTheme
import kotlinx.coroutines.flow.map
import android.view.KeyEvent
import com.prilavel.tv.gui.fragments.LogoAndDateAppBar
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.gui.sidebar.SidebarStateListener
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.foundation.focusGroup
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.draw.paint
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import android.content.Context
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.material3.Surface
import com.prilavel.tv.gui.fragments.home.state.DeviceState
import com.prilavel.tv.video_audio_controllers.TvVideoAudioController
import com.vc.gui.views.opengl.GFXSelfviewSurface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.viewinterop.AndroidView
import com.vc.utils.convertvalues.MeasurementsHelper
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState
import com.prilavel.tv.gui.fragments.home.view.upcoming_conferences.ConferenceItem
import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference

/**
 * A fixed 200 dp tile showing the conferences icon and label. A click anywhere on it sends
 * GoToConferences, because clickable comes before size, border and background and so covers the
 * whole tile.
 */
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
                style = PrilavelTheme.typo.bodyMain2,
            )
        }
    }
}

/**
 * Lays conferences out as pages of three stacked tiles, with one extra leading tile for creating a
 * conference, so itemCount is the list size plus one. Each page column has a focus requester used
 * when focus enters the pager. Each tile has one too, so that focusing a tile on another page
 * scrolls the pager to it.
 */
@Composable
internal fun ConferenceList(
    modifier: Modifier,
    state: SearchConferenceState,
    conferenceList: ConferenceListState.Conferences,
    onPoitionOfTopLeftTvItemChange: (IntOffset) -> Unit,
    buttonColumnHeight: Dp,
    onAction: (HomeScreenAction) -> Unit
) {
    val verticalItemCount = 3
    val itemCount = conferenceList.conferences.size + 1
    // The page count is the item count divided by three, rounded up. For example, 7 conferences
    // give 8 items and ceil(8 / 3) = 3 pages, and the last page holds two tiles.
    val horizontalItemCount = (
            ceil(itemCount / verticalItemCount.toDouble()
            )).toInt()

    val pagerState = rememberPagerState { horizontalItemCount }

    val coroutineScope = rememberCoroutineScope()
    // These requesters are rebuilt only when the page count changes. The per-tile list below is
    // keyed on the item count in the same way, so indices stay in range after the list grows or
    // shrinks.
    val horizontalListStates = remember(horizontalItemCount) {
        List(horizontalItemCount) { FocusRequester() }
    }
    val listStates = remember(itemCount) {
        List(itemCount) { FocusRequester() }
    }

    // One page on each side of the visible one stays composed off screen. Their tile requesters
    // and focus targets therefore exist when D-pad focus search looks past the current page.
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
                // Only a partly filled last page gets the remainder. With 8 items, page 2 checks 6
                // + 3 > 8 and shows 8 % 3 = 2 tiles. With 9 items, page 2 checks 9 > 9, which
                // fails, so it shows a full 3.
                itemCount % verticalItemCount
            } else {
                verticalItemCount
            }
        Column(
            modifier = Modifier.focusRequester(horizontalListStates[horizontalIndex])
        ) {
            // itemIndex runs down each page in turn. For example, page 1, tile 2 is index 1 * 3 +
            // 2 = 5, which maps to conference 4 because tile 0 is reserved.
            repeat(itemsInRow) { verticalIndex ->
                val itemIndex = horizontalIndex * verticalItemCount + verticalIndex
                val itemModifier = Modifier
                    .focusRequester(listStates[itemIndex])
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused && pagerState.currentPage != horizontalIndex) {
                            // This scroll brings a neighbouring page into view once focus has
                            // moved onto one of its tiles. The currentPage check keeps the
                            // animation from restarting for tiles already on the visible page.
                            coroutineScope.launch { pagerState.animateScrollToPage(horizontalIndex) }
                        }
                    }
                // Index 0 is always the new-conference tile, so conference entries are read at
                // itemIndex - 1 and every conference appears exactly once.
                if (itemIndex == 0) {
                    NewConferenceViewHolder(
                        modifier = itemModifier
                            .onGloballyPositioned { layoutCoordinates ->
                                val position = layoutCoordinates.positionInRoot()
                                // Reports the tile's position in root pixels on every layout pass.
                                // The caller turns its y value into the animated list height, and
                                // that height comes back here as buttonColumnHeight, so the tile's
                                // own height follows its position.
                                onPoitionOfTopLeftTvItemChange(
                                    IntOffset(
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
                        onAction = onAction,
                        conferenceListItem = conferenceList.conferences[itemIndex - 1],
                        conferenceUiState = state
                    )
                }
            }
        }
    }
}

/**
 * Switches between the conference grid, an empty-list card, an error card and a loading spinner,
 * animating between them with AnimatedContent. All four share one height. It starts at 32 percent
 * of the screen height in dp and animates over 500 ms whenever the grid reports a new top-left
 * tile position.
 */
@Composable
internal fun ConferenceListLayout(
    modifier: Modifier,
    state: SearchConferenceState,
    conferenceListState: ConferenceListState,
    boundsHolder: FocusRequester,
    roomBound: MutableInteractionSource,
    isLayoutEnabled: Boolean,
    onAction: (HomeScreenAction) -> Unit
) {
    // The starting height is a fraction of the screen height. A 540 dp tall screen gives 540 *
    // 0.32 = 172.8 dp.
    val listHeight = LocalConfiguration.current.screenHeightDp * 0.32
    // remember has no key, so a later configuration change does not reset the height. Only the
    // grid's position callback writes it.
    val heightState = remember {
        mutableStateOf(listHeight.dp)
    }
    val animatedHeight by animateDpAsState(
        targetValue = heightState.value,
        label = "heightAnimation",
        animationSpec = tween(durationMillis = 500)
    )
    // Each new ConferenceListState that is not equal to the current one starts a content
    // transition. The lambda parameter shadows the outer value, so each branch renders the state
    // it was created for while the old and new contents animate.
    AnimatedContent(
        targetState = conferenceListState,
        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
    ) { conferenceListState ->
        when (conferenceListState) {
            is ConferenceListState.Conferences -> {
                if (conferenceListState.conferences.isEmpty()) {
                    // The remembered lambda is rebuilt only when onAction changes, so the
                    // focusable click keeps a stable callback across recompositions.
                    val navigation = remember(onAction) {
                        {
                            onAction(HomeScreenAction.HomeNavigationAction.GoToConferences)
                        }
                    }
                    // The whole card is one focusable target whose click opens the conferences
                    // page. It reuses the outer modifier, so it also carries the list's focus
                    // requester and its upward neighbour.
                    NoConferenceOrErrorView(
                        modifier = modifier.tvFocusable(
                            roomBound,
                            onClick = navigation
                        ),
                        isLayoutEnabled = isLayoutEnabled,
                        title = stringResource(id = com.prilavel.media.R.string.no_scheduled_conferences),
                        message = stringResource(id = com.prilavel.media.R.string.new_conference),
                        icon = R.drawable.ic_add,
                        buttonText = stringResource(id = com.prilavel.media.R.string.new_conference),
                        width = animatedHeight,
                    )
                } else {
                    // A non-empty list gets a title and a 12 dp gap above the grid. The grid
                    // receives the same outer modifier, so the list's requester and up link sit on
                    // the pager.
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
                                    // Root-pixel y becomes dp through the current density. For
                                    // example, y = 540 px at density 2.0 gives 270 dp, which
                                    // becomes the new target of the 500 ms height animation.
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
                // Retry first asks the model to reload, then requests focus on boundsHolder.
                // HomePageUI passes the list's own requester here, so focus is asked back onto the
                // list area while its content is swapped to the loading state.
                val navigation = remember(onAction, boundsHolder) {
                    {
                        onAction(HomeScreenAction.ForceLoadConferences)
                        boundsHolder.requestFocus()
                    }
                }
                NoConferenceOrErrorView(
                    modifier = modifier.tvFocusable(
                        roomBound,
                        onClick = { navigation() }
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
                // The spinner box takes the same animated height as the cards and the grid tile,
                // so this state keeps the shared size while loading.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(animatedHeight),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingProgress(Modifier.size(24.dp), 1000, Color.White)
                }
            }
        }
    }
}

/**
 * Draws a bordered card with a title, a message, an icon and an upper-cased button label. The
 * width argument sets the card's height. Clicks on the card come from whatever modifier the caller
 * passes in.
 */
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
        Text(text = message, color = PrilavelTheme.colors.secondaryText, style = PrilavelTheme.typo.bodyMain2)
        Spacer(modifier = Modifier.padding(12.dp))
        Icon(painter = painterResource(id = icon), contentDescription = "", tint = Color.White)
        Spacer(modifier = Modifier.padding(top = 16.dp))
        TextButton(
            onClick = {}
        ) {
            Text(text = buttonText.uppercase(), color = PrilavelTheme.colors.primaryText, style = PrilavelTheme.typo.button)
        }
    }
}

/**
 * Shows the selected conference's time, upper-cased room name, owner id, owner avatar and name,
 * date and participant count, followed by a focusable details link. Null strings show as empty
 * text. The exception is callId, which goes through a string template and so shows as the text
 * null.
 */
@Composable
fun ParticipantPanelHeader(
    callRoom: String?,
    time: String?,
    conferenceDate: String?,
    participantCount: String?,
    joinLink: String?,
    callId: String?,
    incomeAvatarBitmap: Bitmap?,
    onClose: () -> Unit,
    updateFirstFocus: () -> Boolean,
    ownerDisplayName: String?,
) {
    // The link's focus state is read from this interaction source, which the clickable below
    // shares. The link therefore switches from the secondary to the primary text colour while it
    // holds focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    Column(
        Modifier
            .padding(start = 40.dp, top = 40.dp, end = 32.dp, bottom = 8.dp)
            .fillMaxWidth()
    ) {
        Text(
            text = time ?: "",
            style = PrilavelTheme.typo.bodyBagy2,
            color = PrilavelTheme.colors.primaryText,
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = callRoom?.uppercase() ?: "",
            style = PrilavelTheme.typo.bodyBagy2,
            color = PrilavelTheme.colors.primaryText,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The id label and value are separate single-line texts, with 16 dp between them on top of
        // the leading space in the template.
        Row {
            Text(
                text = "ID",
                style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                maxLines = 1
            )

            Text(
                text = " $callId",
                style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                maxLines = 1,
                modifier = Modifier.padding(start = 16.dp)
            )
        }

        Spacer(modifier = Modifier.height(14.dp))

        // Owner avatar (when present) followed by the owner's name
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null avatar drops both the image and its spacer, so the owner's name starts at the
            // row's edge. A null name leaves the row with the avatar alone or empty.
            if (incomeAvatarBitmap != null) {
                Image(
                    bitmap = incomeAvatarBitmap.asImageBitmap(),
                    contentDescription = stringResource(com.prilavel.media.R.string.conference_owner_avatar),
                    modifier = Modifier
                        .height(24.dp)
                        .width(24.dp)
                        .align(Alignment.CenterVertically)
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            if (ownerDisplayName != null) {
                Text(
                    text = ownerDisplayName,
                    color = PrilavelTheme.colors.primaryText,
                    style = PrilavelTheme.typo.bodyBagy2
                )
            }
        }

        Spacer(modifier = Modifier.height(15.dp))

        // The 200 dp end padding limits how wide the date, separator, label and count can spread
        // in this row.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(end = 200.dp)
        ) {
            Text(
                text = conferenceDate ?: "",
                style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp)
            )

            Text(
                text = "•", style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp)
            )

            Text(
                text = stringResource(com.prilavel.media.R.string.participants),
                style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp)
            )

            Text(
                text = participantCount ?: "",
                style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp)
            )

        }
        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = "Подробнее",
            style = PrilavelTheme.typo.bodyBagy2,
            color = if (isFocused) PrilavelTheme.colors.primaryText else PrilavelTheme.colors.secondaryText,
            modifier = Modifier
                .padding(horizontal = 32.dp)
                // Moving down from the header hands focus to the participants list
                .sidePanelModifier({ onClose() }, { null }, { updateFirstFocus() })
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Clicking runs a conference search with the join address and connects to
                    // the conference found, or tells that none was.
                    SessionManager.searchConference(joinLink, ParticipantPanelHeaderConferenceSearchCallback())
                }
        )
    }
}

/**
 * Renders the conference header and then either a spinner or the participants list, inside a panel
 * 51 percent of the parent's width. A Hidden state renders nothing. Any other state must be
 * Visible, because the cast below throws for anything else.
 */
@Composable
fun ParticipantsSidePanel(
    modifier: Modifier,
    state: ParticipantsPanelState,
    onAction: (HomeScreenAction) -> Unit,
    onClose: () -> Unit
) {
    if (state == ParticipantsPanelState.Hidden) {
        return
    }
    state as ParticipantsPanelState.Visible

    Box(
        modifier = Modifier
            .padding(12.dp)
            .fillMaxWidth(0.51f)
            .fillMaxHeight()
            .background(PrilavelTheme.colors.tvBackgroundColor, PrilavelTheme.shapes.medium)
    ) {
        // This requester ties the header's downward move to the first participant row.
        // isInitialFocusDone limits the automatic first focus to once while this panel stays
        // composed.
        val firstItemFocusRequester = remember {
            FocusRequester()
        }
        var isInitialFocusDone by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            val conference = state.conference
            if (conference != null) {
                ParticipantPanelHeader(
                    conference.topic,
                    conference.startAndEndTimeString,
                    conference.startDateString,
                    conference.participantsCount.toString(),
                    conference.joinAddress,
                    conference.ownerCallId,
                    conference.ownerAvatar,
                    onClose,
                    {
                        // Only a Data state has rows to focus, so the header asks the first row
                        // for focus and returns that result. In the loading state it returns true
                        // without moving focus.
                        if (state.content is ParticipantsPanelState.Visible.Content.Data) {
                            firstItemFocusRequester.requestFocus()
                        } else {
                            true
                        }
                    },
                    conference.ownerName
                )
            }
            Spacer(modifier = Modifier.height(18.dp))
            when (val content = state.content) {
                ParticipantsPanelState.Visible.Content.Loading -> {
                    Box(
                        modifier = modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The loading icon turns a full 360 degrees every 1000 ms at constant
                        // speed, then restarts from 0.
                        val rotationAnim = rememberInfiniteTransition()
                            .animateFloat(
                                initialValue = 0f,
                                targetValue = 360f,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(durationMillis = 1000, easing = LinearEasing),
                                    repeatMode = RepeatMode.Restart,
                                )
                            )
                        Image(
                            painter = painterResource(com.prilavel.media.R.drawable.ic_loading),
                            contentDescription = stringResource(com.prilavel.media.R.string.loading),
                            modifier = Modifier
                                .size(24.dp)
                                .rotate(rotationAnim.value)
                        )
                    }
                }

                is ParticipantsPanelState.Visible.Content.Data -> {
                    // currentIndex starts at 0 and is handed to the row content as a
                    // MutableIntState. The two checks passed to sidePanelModifier below read it.
                    val currentIndex = remember { mutableIntStateOf(0) }
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .sidePanelModifier(
                                onClose,
                                {
                                    // This lambda is true only on the first row, and only when the
                                    // conference owner's call id differs from the signed-in
                                    // contact's id. On every other row it is false.
                                    if (currentIndex.intValue == 0) {
                                        state.conference?.ownerCallId != MyProfile.GetContact().GetId()
                                    } else {
                                        false
                                    }
                                }
                            ) {
                                // This lambda is true only on the last row. With 4 participants
                                // that means currentIndex is 3. With no participants it compares
                                // against -1, so it is false at index 0.
                                currentIndex.intValue == content.participants.size - 1
                            },
                        verticalArrangement = Arrangement.spacedBy(PrilavelTheme.dimens.listElementsSpace),
                    ) {
                        participantsListItem(
                            data = content,
                            firstItemFocusRequester = firstItemFocusRequester,
                            modifier = modifier,
                            state = state,
                            onAction = onAction,
                            currentIndex = currentIndex
                        )
                    }
                    // Runs again when the participant list or the flag changes. The first
                    // non-empty list takes focus once; later lists do not take focus back, because
                    // the flag stays true.
                    LaunchedEffect(
                        key1 = content.participants,
                        key2 = isInitialFocusDone
                    ) {
                        if (content.participants.isNotEmpty() && !isInitialFocusDone) {
                            firstItemFocusRequester.requestFocus()
                            isInitialFocusDone = true
                        }
                    }
                }
            }
        }
    }
}

/**
 * Chooses between the full-screen camera page and the home page from the model's uiState. For the
 * home page it collects each needed slice of state separately. Every mapped flow is wrapped in
 * remember, so recomposition reuses the same flow instead of starting a new collection.
 */
@Composable
fun HomePageCompose(
    model: TvHomeViewModel,
) {
    val uiState by remember { model.state.map { it.uiState } }
        .collectAsState(HomePageState.HomePageUIState.HomePage)
    when (val state = uiState) {
        is HomePageState.HomePageUIState.FullScreenCameraPage -> {
            // The camera page gets the model itself, along with the page state and focused button
            // carried by the same uiState value.
            TvCameraPage(model, state.pageState, state.focusedButton)
        }

        HomePageState.HomePageUIState.HomePage -> {
            val sidebarListener = LocalSidebarStateListener.current
            val sidebarState by sidebarListener.sidebarState.collectAsState()
            // The initial values hold until the first emission: the panel starts Hidden, the texts
            // empty, the conference list Loading and the search state Default.
            val creatingConferenceState by remember { model.state.map { it.participantsPanelState } }
                .collectAsState(ParticipantsPanelState.Hidden)
            val headerText by remember { model.state.map { it.date } }.collectAsState("")
            val footerText by remember { model.state.map { it.time } }.collectAsState("")
            val conferencesListState by remember { model.state.map { it.conferenceListState } }
                .collectAsState(ConferenceListState.Loading)
            val qrState by remember { model.state.map { it.qrCode } }.collectAsState(HomePageState.QrCode())
            val searchConferenceState by remember { model.state.map { it.searchState } }
                .collectAsState(SearchConferenceState.Default)
            // focusedButton holds the self view's measured height in pixels. HomePageUI writes it
            // through onSelfViewHeightChanged and reads it back as selfViewHeight to size the QR
            // card and the button column.
            val focusedButton = remember { mutableIntStateOf(0) }
            HomePageUI(
                sidebarListener,
                sidebarState,
                creatingConferenceState,
                headerText,
                footerText,
                conferencesListState,
                qrState,
                MyProfile.GetContact().GetRoundedBitmapLarge(),
                focusedButton.intValue,
                searchConferenceState,
                { focusedButton.intValue = it },
                { model.action(HomeScreenAction.HomeNavigationAction.GoToFullScreenCameraView) }
            ) {
                // Every other home action goes straight to the model. The camera card's click has
                // its own lambda that sends GoToFullScreenCameraView.
                model.action(it)
            }
        }
    }
}

/**
 * A card with an icon and, when showTitle is set, a title that AutoResizeText fits between 1 sp
 * and 20 sp. Focus is supplied by the caller through hasFocus, which picks the card colour and a 2
 * dp primary-colour border. The modifier has to bring its own focus handling.
 */
@Composable
internal fun HomeFocusableButton(
    modifier: Modifier,
    showTitle: Boolean,
    imageRes: Int,
    descTitle: Int,
    descStringRes: Int,
    hasFocus: Boolean
) {
    val shape = PrilavelTheme.shapes.medium
    // Focused cards get a visible outline, others a zero-width one
    val borderStroke =
        if (hasFocus) BorderStroke(2.dp, PrilavelTheme.colors.primaryText) else BorderStroke(0.dp, Color.Transparent)
    val backgroundColor =
        if (hasFocus) PrilavelTheme.colors.tvCardFocusedColor else PrilavelTheme.colors.tvCardColor
    Box(
        modifier = modifier
            .border(borderStroke.width, borderStroke.brush, shape)
            .background(
                color = backgroundColor,
                shape = PrilavelTheme.shapes.medium
            )
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically)
        ) {
            Image(
                painter = painterResource(imageRes),
                contentDescription = stringResource(descStringRes),
                modifier = Modifier
                    .size(24.dp)
                    .padding(bottom = 2.dp)
            )
            if (showTitle) {
                // The range object is remembered, so each recomposition passes the same instance
                // to AutoResizeText.
                val fontSizeRange = remember { FontSizeRange(min = 1.sp, max = 20.sp) }
                AutoResizeText(
                    text = stringResource(descTitle),
                    fontSizeRange = fontSizeRange,
                    color = PrilavelTheme.colors.primaryText,
                    textAlign = TextAlign.Center,
                    style = PrilavelTheme.typo.body2
                )
            }
        }
    }
}

@TvPreview
@Composable
fun HomePagePreview() {
    // The preview is drawn inside the preview theme, so the theme's colours, shapes and typography
    // resolve as they do on a device.
    TvPreviewTheme {
        previewHomePage()
    }
}

/**
 * Lays out the home page and owns its focus graph. The self view, QR card, join and dialer buttons
 * and the conference list each get a requester and fixed neighbours, and the whole page is one
 * focus group. D-pad left presses that reach the page box go to the sidebar listener. The
 * participants panel slides in from the right over a dimmed background.
 */
@Composable
fun HomePageUI(
    sidebarStateListener: SidebarStateListener,
    sidebarState: SidebarState,
    participantsPanelState: ParticipantsPanelState,
    dateTime: String,
    weatherInfo: String,
    conferenceInfo: ConferenceListState,
    qrCode: HomePageState.QrCode,
    selfViewBitmap: Bitmap?,
    selfViewHeight: Int,
    searchConferenceState: SearchConferenceState,
    onSelfViewHeightChanged: (Int) -> Unit,
    onSelfViewClick: () -> Unit,
    onHomeAction: (HomeScreenAction) -> Unit,
) {
    // createRefs yields five separate requesters. Their names matter only through the
    // focusProperties links below, where resultsFocusRequester sits on the dialer button and
    // goToConferenceFocusRequester on the join button.
    val (selfViewFocusRequester, qrCodeFocusRequester, goToConferenceFocusRequester, resultsFocusRequester,
        conferenceListFocusRequester) = remember { FocusRequester.createRefs() }
    // Each time the sidebar state becomes closed, focus returns to the self view. This includes
    // the first composition when the sidebar starts closed.
    LaunchedEffect(sidebarState) {
        if (sidebarState is SidebarState.SidebarClosed) {
            selfViewFocusRequester.requestFocus()
        }
    }
    val homePageFocusRequester = remember { FocusRequester() }

    val selfViewInteractionSource = remember { MutableInteractionSource() }
    val isFocusedSelfView by selfViewInteractionSource.collectIsFocusedAsState()
    val qrCodeInteractionSource = remember { MutableInteractionSource() }
    val isFocusedQrCode by qrCodeInteractionSource.collectIsFocusedAsState()
    val confListInteractionSource = remember { MutableInteractionSource() }
    val isFocusedConfList by confListInteractionSource.collectIsFocusedAsState()
    // homePageActive is true while any element inside the page box has focus, as reported by
    // hasFocus below.
    var homePageActive by remember { mutableStateOf(false) }

    // The sidebar may only be opened while the self view or the conference list holds the focus
    LaunchedEffect(homePageActive, isFocusedSelfView, isFocusedConfList) {
        // Nothing is sent while focus is outside the page, so the last value stays in force there.
        // While the participants panel inside the page has focus, neither card is focused and
        // false is sent.
        if (homePageActive) {
            sidebarStateListener.setCanOpenSidebar(isFocusedSelfView || isFocusedConfList)
        }
    }
    Box(
        modifier = Modifier
            .onKeyEvent { event ->
                if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                    event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                ) {
                    // The listener's result is returned as the consumed flag, so a refused opening
                    // leaves the key unconsumed. Key-up events and all other keys are never
                    // consumed here.
                    sidebarStateListener.tryToOpenSidebar()
                } else {
                    false
                }
            }
            .focusRequester(homePageFocusRequester)
            .onFocusChanged { homePageActive = it.hasFocus }
            .focusGroup()
            .fillMaxSize()
            .background(PrilavelTheme.colors.tvBackgroundColor)
    ) {
        val isParticipantsPanelVisible = participantsPanelState is ParticipantsPanelState.Visible
        if (isParticipantsPanelVisible) {
            // The dim layer is drawn under the background image. The image drops to 0.4 alpha
            // while the panel is shown, so the black layer shows through it.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = 0.4f))
            )
        }

        // Background image
        Box(
            modifier = Modifier
                .clipToBounds()
                .graphicsLayer { alpha = if (isParticipantsPanelVisible) 0.4f else 1f }
                .paint(painterResource(R.drawable.tv_home_background), contentScale = ContentScale.Crop),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(start = 18.dp, top = 24.dp, end = 18.dp, bottom = 22.5.dp)
            ) {
                // Logo and date app bar
                LogoAndDateAppBar(
                    Modifier
                        .focusable(false)
                        .wrapContentHeight(),
                    dateTime,
                    weatherInfo
                )

                Spacer(modifier = Modifier.height(16.dp))

                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(bottom = 21.5.dp)
                ) {
                    // Self view
                    SelfViewLayout(
                        Modifier
                            .aspectRatio(16f / 9f, matchHeightConstraintsFirst = true)
                            .onSizeChanged { onSelfViewHeightChanged(it.height) }
                            .focusRequester(selfViewFocusRequester)
                            .focusProperties {
                                // From the self view, right always goes to the QR card and down to
                                // the conference list, whatever lies nearest on screen.
                                right = qrCodeFocusRequester
                                down = conferenceListFocusRequester
                            }
                            .tvFocusable(selfViewInteractionSource) { onSelfViewClick() },
                        selfViewBitmap,
                        isFocusedSelfView
                    )

                    Spacer(
                        modifier = Modifier
                            .width(18.dp)
                            .focusable(false)
                    )

                    Row(modifier = Modifier.weight(1f)) {
                        // The QR card takes the self view's measured height converted from pixels
                        // to dp, so both cards in the row share a height. When the card reports a
                        // new size, it asks the model for a QR code of that pixel size.
                        QrCodeLayout(
                            Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .height(with(LocalDensity.current) { selfViewHeight.toDp() })
                                .focusRequester(qrCodeFocusRequester)
                                .focusProperties {
                                    left = selfViewFocusRequester
                                    right = goToConferenceFocusRequester
                                    down = conferenceListFocusRequester
                                }
                                .tvFocusable(qrCodeInteractionSource) {
                                    // The dialog opens with the size stored in the current QR
                                    // state.
                                    onHomeAction(HomeScreenAction.HomeNavigationAction.OpenQrCodeDialog(qrCode.qrSize))
                                },
                            isFocusedQrCode,
                            qrCode.bitmap,
                            { onHomeAction(HomeScreenAction.UpdateQr(it)) }
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        // With the sidebar closed, the buttons get weight 0.6 against the QR
                        // card's 1, which is 37.5 percent of the shared width, and they show
                        // titles. With the sidebar open they shrink to 0.25, or 20 percent, and
                        // show icons only.
                        val isSidebarClosed = sidebarState is SidebarState.SidebarClosed
                        NavigationButtonColumn(
                            (if (isSidebarClosed) Modifier.weight(0.6f) else Modifier.weight(0.25f))
                                .height(with(LocalDensity.current) { selfViewHeight.toDp() }),
                            Modifier
                                .focusRequester(resultsFocusRequester)
                                .focusProperties {
                                    // The dialer card sits lower, so its down link goes to the
                                    // list. The join card above it goes down to the dialer. Both
                                    // go left to the QR card.
                                    left = qrCodeFocusRequester
                                    down = conferenceListFocusRequester
                                },
                            Modifier
                                .focusRequester(goToConferenceFocusRequester)
                                .focusProperties {
                                    left = qrCodeFocusRequester
                                    down = resultsFocusRequester
                                },
                            isSidebarClosed,
                            { onHomeAction(HomeScreenAction.HomeNavigationAction.GoToDialer) },
                            { onHomeAction(HomeScreenAction.HomeNavigationAction.GoToConnectToConferences) }
                        )
                    }
                }

                // The list's own requester is passed again as boundsHolder, so a retry after an
                // error asks for focus on the list again.
                ConferenceListLayout(
                    Modifier
                        .focusRequester(conferenceListFocusRequester)
                        .focusProperties { up = selfViewFocusRequester },
                    searchConferenceState,
                    conferenceInfo,
                    conferenceListFocusRequester,
                    confListInteractionSource,
                    isFocusedConfList,
                    { onHomeAction(it) }
                )
            }
        }

        // Participants
        val visibleState = remember { MutableTransitionState(false) }
        // The transition target follows the panel state on every composition. AnimatedVisibility
        // then runs the enter or exit animation from wherever the current state is.
        visibleState.targetState = isParticipantsPanelVisible
        var lastVisibleState by remember { mutableStateOf<ParticipantsPanelState.Visible?>(null) }
        if (isParticipantsPanelVisible) {
            // Storing the last visible state lets the panel keep drawing its contents while it
            // slides out, after participantsPanelState has already become Hidden.
            lastVisibleState = participantsPanelState as ParticipantsPanelState.Visible
        }
        // Keep the last shown panel state until the hide animation has finished
        LaunchedEffect(visibleState.isIdle, visibleState.currentState) {
            // The stored state is cleared only once the transition is idle with the panel gone, so
            // the content is not removed mid-animation.
            if (visibleState.isIdle && !visibleState.currentState) {
                lastVisibleState = null
            }
        }
        val density = LocalDensity.current
        // The slide offset is the panel's full width, converted to dp and back to pixels. The
        // panel therefore enters from the right edge and leaves to it over 300 ms.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInHorizontally(tween(300)) { fullWidth ->
                with(density) { fullWidth.toDp().roundToPx() }
            },
            exit = slideOutHorizontally(tween(300)) { fullWidth ->
                with(density) { fullWidth.toDp().roundToPx() }
            }
        ) {
            // The conference list requester is where focus is sent when the panel is closed from
            // inside.
            lastVisibleState?.let { visible ->
                ParticipantsPanel(visible, conferenceListFocusRequester, onHomeAction)
            }
        }
    }
}

// Factory for the self-view surface hosted in an AndroidView.
private fun createSelfviewSurface(context: Context) = GFXSelfviewSurface(context)

// Shows the self-view only while the camera is on.
private fun updateSelfviewSurface(deviceState: DeviceState, surface: GFXSelfviewSurface) {
    // Full mode is set only for DEVICE_ON. SelfView reaches this function only from its DEVICE_ON
    // branch, so there the surface is always put in full mode and shown.
    if (deviceState == DeviceState.DEVICE_ON) surface.setModeFull()
    surface.show(deviceState == DeviceState.DEVICE_ON)
}

/**
 * The camera card. It collects the shared video and audio state, shows the live surface, the
 * avatar card or a message depending on the camera state, and overlays mic-off and camera-off
 * badges at the top left. Focus shows through the border width and card colour. Focus handling
 * itself comes from the caller's modifier.
 */
@Composable
fun SelfViewLayout(
    modifier: Modifier,
    videoView: Bitmap?,
    hasButtonFocus: Boolean,
) {
    val videoAndAudioState by TvVideoAudioController.videoAndAudioState.collectAsState()

    val border = if (hasButtonFocus) {
        focusBorder(PrilavelTheme.dimens.focusedStrokeWidth)
    } else {
        focusBorder(0.dp)
    }
    val cardColor = if (!hasButtonFocus) {
        PrilavelTheme.colors.tvCardColor
    } else {
        PrilavelTheme.colors.tvCardFocusedColor
    }
    Surface(
        modifier = modifier.border(border.width, border.brush, PrilavelTheme.shapes.medium),
        shape = PrilavelTheme.shapes.medium,
        color = cardColor,
    ) {
        // showNoCameraMessage is false here, so a missing camera shows the avatar card rather than
        // the large message.
        SelfView(
            Modifier.fillMaxSize().withDefaults(),
            videoAndAudioState.cameraState,
            videoView,
            false,
        )

        // The badge row comes after SelfView in the Surface's content, so it is drawn over the
        // video. It is offset 12 dp from the top-left corner.
        Row(
            modifier = Modifier.withDefaults().padding(start = 12.dp, top = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StatefulIconButton(
                state = videoAndAudioState.microphoneState,
                icon = com.prilavel.media.R.drawable.ic_mic_off,
                contentDescription = com.prilavel.media.R.string.mic_is_off,
            )
            Spacer(Modifier.width(8.dp).withDefaults())
            StatefulIconButton(
                state = videoAndAudioState.cameraState,
                icon = com.prilavel.media.R.drawable.ic_camera_off,
                contentDescription = com.prilavel.media.R.string.cam_is_off,
            )
        }
    }
}

/**
 * Draws a badge only when the device is not on. For DEVICE_ON it emits nothing, so the badge takes
 * no space in the row. Color.Unspecified keeps the drawable's own colours.
 */
@Composable
fun StatefulIconButton(
    state: DeviceState,
    icon: Int,
    contentDescription: Int,
) {
    if (state != DeviceState.DEVICE_ON) {
        Box(
            modifier = Modifier
                .size(34.6.dp)
                .withDefaults()
                .background(PrilavelTheme.colors.accent2.copy(alpha = 0.4f), PrilavelTheme.shapes.medium),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = stringResource(contentDescription),
                modifier = Modifier.size(21.5.dp),
                tint = Color.Unspecified,
            )
        }
    }
}

// Holds the scroll mutex with top priority so user input cannot scroll.
fun disableScrolling(
    state: ScrollableState,
    scope: CoroutineScope
) {
    // The mutation never finishes on its own. Scrolling stays blocked until the scope is cancelled
    // or another scroll of equal or higher priority takes the lock.
    scope.launch {
        state.scroll(MutatePriority.PreventUserInput) { awaitCancellation() }
    }
}

/**
 * The join and dialer cards, each with its own interaction source so only the focused card is
 * highlighted. enabled only decides whether titles are shown; both cards stay focusable and
 * clickable either way.
 */
@Composable
fun NavigationButtonColumn(
    modifier: Modifier,
    dialerButtonModifier: Modifier,
    joinButtonModifier: Modifier,
    enabled: Boolean,
    onDialerClick: () -> Unit,
    onJoinClick: () -> Unit,
) {
    // The join button comes first and the dialer second; each takes an equal share of the height.
    Column(modifier) {
        val joinInteractionSource = remember { MutableInteractionSource() }
        val joinFocused by joinInteractionSource.collectIsFocusedAsState()
        // The caller's requester and neighbour links come before tvFocusable in the chain, so they
        // attach to this card's focus target.
        HomeFocusableButton(
            joinButtonModifier.fillMaxWidth().weight(1f).tvFocusable(joinInteractionSource) { onJoinClick() },
            enabled,
            R.drawable.ic_link,
            com.prilavel.media.R.string.tv_home_join_conference,
            com.prilavel.media.R.string.tv_home_join_conference,
            joinFocused
        )
        Spacer(Modifier.height(12.dp))
        val dialerInteractionSource = remember { MutableInteractionSource() }
        val dialerFocused by dialerInteractionSource.collectIsFocusedAsState()
        HomeFocusableButton(
            dialerButtonModifier.fillMaxWidth().weight(1f).tvFocusable(dialerInteractionSource) { onDialerClick() },
            enabled,
            R.drawable.ic_dialer_main_menu,
            com.prilavel.media.R.string.sip_h323_call,
            com.prilavel.media.R.string.sip_h323_call,
            dialerFocused
        )
    }
}

@Composable
private fun NoCameraAvatar(modifier: Modifier, bitmap: Bitmap?) {
    // A zero-width transparent stroke keeps the card shape; a null bitmap leaves the card empty.
    Box(
        modifier = modifier.withDefaults()
            .background(PrilavelTheme.colors.tvCardColor, PrilavelTheme.shapes.medium)
            .border(0.dp, Color.Transparent, PrilavelTheme.shapes.medium),
        contentAlignment = Alignment.Center
    ) {
        if (bitmap != null) {
            Image(BitmapPainter(bitmap.asImageBitmap()), stringResource(com.prilavel.media.R.string.user_avatar))
        }
    }
}

@Composable
private fun ParticipantsPanel(
    state: ParticipantsPanelState.Visible,
    focusTarget: FocusRequester,
    onAction: (HomeScreenAction) -> Unit,
) {
    // Focus goes back to the target before the close action is sent, so it has a place to land.
    ParticipantsSidePanel(Modifier, state, { onAction(it) }) {
        // Focus is asked for first and the close action is sent second, so the requested target is
        // in place before the panel goes to Hidden.
        focusTarget.requestFocus()
        onAction(HomeScreenAction.CloseParticipantsPanel)
    }
}

/**
 * The QR card reports its usable square side to the caller and draws the given bitmap filling the
 * card. Sizes travel through measuredSize and a snapshotFlow, so the size callback is never called
 * directly from layout.
 */
@Composable
fun QrCodeLayout(modifier: Modifier, focused: Boolean, bitmap: Bitmap?, onQrCodeSizeChanged: (Int) -> Unit) {
    // lastAppliedSize only rises, so a card that shrinks keeps the larger QR code already
    // requested.
    val lastAppliedSize = remember { mutableIntStateOf(0) }
    val measuredSize = remember { mutableIntStateOf(0) }
    // Positive sizes, debounced by 300 ms, reach the callback only when they grow.
    LaunchedEffect(Unit) {
        // Consider a 400 by 300 px card where the helper returns 64 px for 32 dp: it measures 236.
        // If a later layout gives 200, that value passes the filter and the debounce, but it is
        // dropped because it is smaller than 236.
        snapshotFlow { measuredSize.intValue }.filter { it > 0 }.distinctUntilChanged().debounce(300L)
            .collect {
                if (it > lastAppliedSize.intValue) {
                    lastAppliedSize.intValue = it
                    onQrCodeSizeChanged(it)
                }
            }
    }
    val shape = PrilavelTheme.shapes.medium
    val border = if (focused) focusBorder(PrilavelTheme.dimens.focusedStrokeWidth) else focusBorder(0.dp)
    val cardColor = if (!focused) PrilavelTheme.colors.tvCardColor else PrilavelTheme.colors.tvCardFocusedColor
    Box(
        modifier = modifier
            .border(border.width, border.brush, shape)
            // The QR side is the smaller measured dimension less a 32 dp margin.
            .onSizeChanged { measuredSize.intValue = minOf(it.width, it.height) - MeasurementsHelper.dpToPx(32) }
            .background(cardColor, shape),
        contentAlignment = Alignment.Center
    ) {
        if (bitmap != null) {
            // The painter is rebuilt only when a different bitmap instance arrives.
            val painter = remember(bitmap) { BitmapPainter(bitmap.asImageBitmap()) }
            Image(painter, null, Modifier.wrapContentSize().fillMaxSize())
        }
    }
}

/**
 * Picks the camera area's content from the device state. When the camera is on it shows the live
 * surface. When it is off or lacks permission it shows the avatar card. With no device it shows
 * either a large camera-off message or the avatar card, as showNoCameraMessage decides.
 */
@Composable
fun SelfView(modifier: Modifier, state: DeviceState, bitmap: Bitmap?, showNoCameraMessage: Boolean) {
    when (state) {
        // The factory builds the surface when this branch enters composition. update runs after
        // that and on recompositions that change what it reads, applying the current state to the
        // surface.
        DeviceState.DEVICE_ON -> AndroidView(
            factory = ::createSelfviewSurface,
            modifier = modifier.alpha(1f),
            update = { updateSelfviewSurface(state, it) }
        )

        DeviceState.DEVICE_OFF, DeviceState.NO_PERMISSION -> NoCameraAvatar(modifier, bitmap)

        DeviceState.NO_DEVICE -> if (showNoCameraMessage) {
            Column(modifier, Arrangement.Center, Alignment.CenterHorizontally) {
                Image(
                    painterResource(com.prilavel.media.R.drawable.ic_camera_off),
                    stringResource(com.prilavel.media.R.string.no_camera_detected_txt),
                    Modifier.size(172.dp)
                )
                Spacer(Modifier.height(26.dp))
                Text(
                    stringResource(com.prilavel.media.R.string.no_camera_detected_txt),
                    color = PrilavelTheme.colors.primaryText,
                    style = PrilavelTheme.typo.headline2
                )
            }
        } else {
            NoCameraAvatar(modifier, bitmap)
        }
    }
}

/**
 * Border of a TV card: a stroke in the primary text colour, zero width and transparent while the card has no focus.
 */
@Composable
private fun focusBorder(width: androidx.compose.ui.unit.Dp) =
    androidx.compose.foundation.BorderStroke(width, if (width > 0.dp) PrilavelTheme.colors.primaryText else Color.Transparent)

/** A graphics layer with every property at its default, so the element draws in its own layer. */
private fun Modifier.withDefaults(): Modifier = graphicsLayer()

/**
 * The first tile of the conference grid: a card with a plus that opens the conferences page.
 */
@Composable
private fun NewConferenceViewHolder(modifier: Modifier, height: Dp, onClick: () -> Unit) {
    // The tile's focus is read from the same interaction source that tvFocusable receives, so its
    // border and colour follow the tile's own focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val border = if (isFocused) focusBorder(PrilavelTheme.dimens.focusedStrokeWidth) else focusBorder(0.dp)
    // The height comes from the animated list height, so this tile grows and shrinks with the grid
    // area.
    Row(
        modifier = modifier
            .height(height)
            .fillMaxWidth()
            .border(border.width, border.brush, PrilavelTheme.shapes.medium)
            .background(
                if (isFocused) PrilavelTheme.colors.tvCardFocusedColor else PrilavelTheme.colors.tvCardColor,
                PrilavelTheme.shapes.medium
            )
            .tvFocusable(interactionSource, onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_add),
            contentDescription = stringResource(com.prilavel.media.R.string.new_conference),
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
        Spacer(Modifier.width(12.dp))
        Text(
            text = stringResource(com.prilavel.media.R.string.new_conference),
            color = PrilavelTheme.colors.primaryText,
            style = PrilavelTheme.typo.body2
        )
    }
}

/**
 * One conference of the grid; a click joins an active conference or opens the card of another.
 */
@Composable
private fun ConferenceListItemState(
    modifier: Modifier,
    onAction: (HomeScreenAction) -> Unit,
    conferenceListItem: UpcomingConference,
    conferenceUiState: SearchConferenceState
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Click handling is an object built from the conference and onAction and passed as
    // tvFocusable's click argument. The item itself receives only the search state, the conference
    // and the focus flag for drawing.
    ConferenceItem(
        modifier.tvFocusable(interactionSource, ConferenceItemActionHandler(conferenceListItem, onAction)),
        conferenceUiState,
        conferenceListItem,
        isFocused
    )
}

/** The participant rows of the side panel; the first row takes the panel's first focus. */
private fun LazyListScope.participantsListItem(
    data: ParticipantsPanelState.Visible.Content.Data,
    firstItemFocusRequester: FocusRequester,
    modifier: Modifier,
    state: ParticipantsPanelState,
    onAction: (HomeScreenAction) -> Unit,
    currentIndex: MutableIntState
) {
    // One content object is built per call and reused for every row. items calls it with each
    // row's item scope and index.
    val itemContent = ParticipantsSidePanelItemContent(
        data.participants, data, firstItemFocusRequester, modifier, state, onAction, currentIndex
    )
    // Rows are added without keys, so each is identified by its position in the participant list.
    items(data.participants.size) { index -> itemContent(this, index) }
}

/** The home page with one empty conference list, as the preview shows it. */
@Composable
private fun previewHomePage() {
    // A selfViewHeight of 350 px sizes the QR card and the buttons. No self-view bitmap is given,
    // so the avatar card stays empty if the camera is off, and every callback does nothing.
    HomePageUI(
        LocalSidebarStateListener.current,
        SidebarState.SidebarClosed,
        ParticipantsPanelState.Hidden,
        "15.01.2026",
        "14:53",
        ConferenceListState.Conferences(emptyList()),
        HomePageState.QrCode(),
        null,
        350,
        SearchConferenceState.Default,
        {},
        {},
        {}
    )
}
