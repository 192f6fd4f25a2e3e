/*
 * Lays out one page of a TV home-screen pager as a full-height column of focusable cards: a slice
 * of up to three conferences, plus, on the last page, an extra card labelled with the
 * new-conference string. The page index picks the slice, and the number of cards on the page sets
 * each card's height share and the spacing between cards. Each page's list has its own requester
 * in initiator. It saves and restores its focused child and scrolls the pager when focus lands on
 * a page that is not current. Conference cards take requesters from availableContentHeight by
 * their overall position, and the extra card uses slot pressedOffset - 1.
 */
package com.prilavel.tv.gui.fragments.home.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.vc.gui.compose.PrilavelTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One pager page of the conference list: up to three conference cards, plus the
 * "new conference" card on the last page.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun ConferencePage(
    conferences: ConferenceListState.Conferences,
    pageCount: Int,
    vmDispatcher: (LayoutCoordinates) -> Unit,
    searchViewHeight: Float,
    initiator: List<FocusRequester>,
    pagerState: PagerState,
    scrollPage: CoroutineScope,
    availableContentHeight: List<FocusRequester>,
    pressedOffset: Int,
    callback: (HomeScreenAction) -> Unit,
    state: SearchConferenceState,
    pageIndex: Int
) {
    // Three conferences per page: for pageIndex 2 with 7 conferences, startIndex is 6 and endIndex
    // is min(9, 7) = 7, so the page shows one conference.
    val itemsPerPage = 3
    val startIndex = pageIndex * itemsPerPage
    val endIndex = minOf(startIndex + itemsPerPage, conferences.conferences.size)

    // Получаем список конференций для текущей страницы
    val pageItems = if (startIndex < conferences.conferences.size) {
        // subList is only reached when startIndex falls inside the list, so a page index beyond
        // the data gives an empty slice instead of an out-of-range exception.
        conferences.conferences.subList(startIndex, endIndex)
    } else {
        emptyList()
    }

    // Определяем, нужно ли добавлять кнопку "+" на этой странице
    val isLastItemOnPage = pageIndex == pageCount - 1
    // The extra card counts only on the page whose index equals pageCount - 1, and pageCount comes
    // from the caller. A last page that already holds three conferences therefore gets four cards.
    val pageItemCount = pageItems.size + if (isLastItemOnPage) 1 else 0

    // A single card fills the whole column. Otherwise each card gets an equal share minus 0.01, so
    // the shares add up to less than 1 and the gaps have room: 2 cards get 0.49 each and 4 cards
    // get 0.24 each.
    val cardHeight = if (pageItemCount == 1) {
        1f  // 100% от доступной высоты
    } else {
        (1.0f / pageItemCount) - 0.01f
    }
    // Pages with one or two cards get 18.dp gaps; pages with three or four cards get 8.dp.
    val spacing = if (pageItemCount <= 2) 18.dp else 8.dp

    // The column passes its layout coordinates to vmDispatcher on every global positioning pass.
    Column(
        modifier = Modifier
            .fillMaxHeight(1f)
            .onGloballyPositioned { vmDispatcher(it) },
    ) {
        // A scope remembered for this column and the list state are handed together to
        // disableScrolling, and user scrolling is also switched off on the list itself.
        val listHeight = rememberCoroutineScope()
        val lazyState = rememberLazyListState()
        lazyState.disableScrolling(listHeight)
        // The list's own requester is initiator[pageIndex], so initiator needs an entry for every
        // page index that is composed.
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight(1f)
                .width(searchViewHeight.dp)
                .focusRequester(initiator[pageIndex])
                .onFocusChanged { focusState ->
                    // Листаем пейджер к странице, на которую перешёл фокус
                    if (focusState.hasFocus && pagerState.currentPage != pageIndex) {
                        // When focus enters this page's list while the pager shows another page,
                        // the pager moves to this page with scrollToPage, which jumps without
                        // animation.
                        scrollPage.launch {
                            pagerState.scrollToPage(pageIndex)
                        }
                    }
                }
                .focusProperties {
                    // Leaving the page saves which card held focus, so a later return can land on
                    // it.
                    onExit = {
                        initiator[pageIndex].saveFocusedChild()
                    }
                    // On entry, if a saved child is restored, the default focus move is cancelled
                    // so focus stays on the restored card. If nothing is restored, normal focus
                    // search picks the target.
                    onEnter = {
                        if (initiator[pageIndex].restoreFocusedChild()) {
                            cancelFocusChange()
                        }
                    }
                },
            verticalArrangement = Arrangement.spacedBy(spacing),
            state = lazyState,
            userScrollEnabled = false
        ) {
            // Items are keyed by conference id, so ids must be unique within the page, because
            // Compose rejects duplicate keys in one lazy list.
            itemsIndexed(
                items = pageItems,
                key = { _, conference -> conference.id }
            ) { index, conference ->
                val interactionSource = remember { MutableInteractionSource() }
                // isFocused reads the same interaction source that tvFocusable receives below, and
                // it switches both the border and the background colour.
                val isFocused by interactionSource.collectIsFocusedAsState()
                val borderStroke = if (isFocused) {
                    BorderStroke(
                        PrilavelTheme.dimens.focusedStrokeWidth,
                        Color.White
                    )
                } else {
                    // When unfocused, the card keeps a zero-width transparent stroke, so the
                    // border modifier stays in the chain and only its stroke changes with focus.
                    BorderStroke(0.dp, Color.Transparent)
                }
                // The requester slot startIndex + index is the conference's overall position, so
                // the second card on page 1 uses slot 4. Clicking any conference card sends the
                // same GoToConferences action.
                Card(
                    modifier = Modifier
                        .fillParentMaxHeight(cardHeight)
                        .focusRequester(availableContentHeight[startIndex + index])
                        .border(
                            borderStroke,
                            RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen)
                        )
                        .tvFocusable(
                            interactionSource,
                            onClick = { callback(HomeScreenAction.HomeNavigationAction.GoToConferences) }
                        ),
                    backgroundColor = if (!isFocused) {
                        PrilavelTheme.colors.tvCardColor
                    } else {
                        PrilavelTheme.colors.tvCardFocusedColor
                    },
                    shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen),
                    elevation = composition_unit,
                ) {
                    // The card body is drawn from the conference together with the search state
                    // and the shared action callback.
                    ConferenceListItem(conference, state, callback)
                }
            }

            // Добавляем кнопку "+" (только если это последняя страница)
            if (isLastItemOnPage) {
                item {
                    // The add card's requester slot is pressedOffset - 1, so
                    // availableContentHeight must hold at least pressedOffset entries; with
                    // pressedOffset 1 the slot is 0.
                    val addButtonIndex = pressedOffset - 1
                    val interactionSource = remember { MutableInteractionSource() }
                    val isFocused by interactionSource.collectIsFocusedAsState()
                    val borderStroke = if (isFocused) {
                        BorderStroke(
                            PrilavelTheme.dimens.focusedStrokeWidth,
                            Color.White
                        )
                    } else {
                        BorderStroke(
                            0.dp,
                            Color.Transparent
                        )
                    }
                    Card(
                        modifier = Modifier
                            .fillParentMaxHeight(cardHeight)
                            .width(searchViewHeight.dp)
                            .focusRequester(availableContentHeight[addButtonIndex])
                            .focusProperties {
                                // Moving down from the add card is cancelled. Moving up targets
                                // the previous slot only when one exists; at slot 0, default focus
                                // search decides.
                                down = FocusRequester.Cancel
                                if (addButtonIndex > 0) {
                                    up = availableContentHeight[addButtonIndex - 1]
                                }
                            }
                            .border(
                                borderStroke,
                                RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen)
                            )
                            .tvFocusable(
                                interactionSource,
                                onClick = {
                                    callback(HomeScreenAction.HomeNavigationAction.GoToConferences)
                                }),
                        backgroundColor = if (!isFocused) {
                            PrilavelTheme.colors.tvCardColor
                        } else {
                            PrilavelTheme.colors.tvCardFocusedColor
                        },
                        shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen),
                        elevation = composition_unit,
                    ) {
                        // The icon and label sit centred in a row as wide as the card.
                        Row(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(searchViewHeight.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // The icon uses the new_conference string as its content description,
                            // the same string the label beside it shows.
                            Icon(
                                modifier = Modifier.size(24.dp),
                                painter = painterResource(R.drawable.ic_add),
                                contentDescription = stringResource(
                                    id = R.string.new_conference
                                )
                            )
                            Spacer(Modifier.width(12.dp))

                            // Текст "Новая конференция"
                            Text(
                                text = stringResource(id = R.string.new_conference),
                                color = PrilavelTheme.colors.primaryText,
                                style = PrilavelTheme.typo.body2
                            )
                        }
                    }
                }
            }
        }
    }
}
