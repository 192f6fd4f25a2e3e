/*
 * Builds the top bars for the TV screens as Compose functions: a bar with a Back button plus
 * participants and search buttons, a conference bar with Back plus a title and app icon, and a
 * logo bar showing a date and a time. Each focusable button follows one pattern: a remembered
 * interaction source is handed to tvFocusable along with the click action, and the same source is
 * read with collectIsFocusedAsState to pick a visible or an empty border. The bars keep no data of
 * their own, since all text comes from parameters or string resources and each action goes
 * straight to a caller lambda. One preview function draws the logo bar with sample values.
 */
package com.prilavel.tv.gui.fragments

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilavel.tv.gui.fragments.home.view.canOpenSidebarFromHere
import com.prilavel.tv.gui.fragments.home.view.tvFocusable
import com.prilavel.tv.utils.AutoResizeText
import com.prilavel.tv.utils.FontSizeRange
import com.prilavel.tv.utils.TvPreviewTheme
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Lays out Back on the left and, pushed to the right edge, a participants button and a search
 * button. The modifier argument is applied only to the Back button's Box, not to the outer Row,
 * which always fills the full width. Each of the three buttons owns a separate interaction source,
 * so focus on one lights only its own border.
 */
@Composable
internal fun AddParticipantsAppBar(
    modifier: Modifier,
    participantsCount: String,
    onAddParticipants: () -> Unit,
    onAddExternalParticipant: () -> Unit,
    onBack: () -> Unit
) {

    // Any back press while this bar is composed runs onBack, the same action as the Back button,
    // so both paths leave the screen identically.
    BackHandler { onBack() }

    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        // remember keeps one interaction source across recompositions; a new source on each pass
        // would lose the collected focus state, and the border would stop following focus.
        val returnInteractionSource = remember { MutableInteractionSource() }
        val isReturnFocused by returnInteractionSource.collectIsFocusedAsState()

        // The border is only visible while the button has focus
        val returnBorder = if (isReturnFocused) {
            BorderStroke(PrilavelTheme.dimens.focusedStrokeWidth, PrilavelTheme.colors.primaryText)
        } else {
            // A zero-width transparent stroke keeps the same border modifier in the chain while
            // drawing nothing.
            BorderStroke(0.dp, Color.Transparent)
        }

        // Modifier order matters here: border and background are drawn over the full 50dp box with
        // the same medium shape, and padding comes after them so only the content is inset. In
        // this file canOpenSidebarFromHere is applied only to the Back buttons, never to the
        // participants or search buttons.
        Box(
            modifier = modifier
                .height(50.dp)
                .wrapContentWidth()
                .border(returnBorder, PrilavelTheme.shapes.medium)
                .background(PrilavelTheme.colors.tvCardColor, PrilavelTheme.shapes.medium)
                .padding(horizontal = 8.dp, vertical = 14.dp)
                .canOpenSidebarFromHere()
                .tvFocusable(returnInteractionSource) { onBack() },
            contentAlignment = Alignment.Center
        ) {
            // This end padding adds to the Box's 8dp horizontal padding, so the label ends 20dp
            // from the right edge while the icon starts 8dp from the left.
            Row(
                modifier = Modifier.padding(end = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Color.Unspecified turns tinting off, so the drawable keeps its own colors.
                Icon(
                    painter = painterResource(R.drawable.ic_return),
                    contentDescription = stringResource(com.prilavel.media.R.string.back),
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .height(38.dp)
                        .width(38.dp)
                )
                Spacer(modifier = Modifier.width(16.dp))
                Text(
                    text = stringResource(com.prilavel.media.R.string.back),
                    color = PrilavelTheme.colors.primaryText,
                    style = PrilavelTheme.typo.body2
                )
            }
        }

        // weight(1f) gives this Row all the width the Back button leaves over, and Arrangement.End
        // packs its buttons against the right edge.
        Row(
            modifier = Modifier
                .height(48.dp)
                .weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val participantsInteractionSource = remember { MutableInteractionSource() }
            val isParticipantsFocused by participantsInteractionSource.collectIsFocusedAsState()

            // Same focus-border rule as the Back button, driven only by this button's own source.
            val participantsBorder = if (isParticipantsFocused) {
                BorderStroke(PrilavelTheme.dimens.focusedStrokeWidth, PrilavelTheme.colors.primaryText)
            } else {
                BorderStroke(0.dp, Color.Transparent)
            }

            Box(
                modifier = Modifier
                    .height(50.dp)
                    .wrapContentWidth()
                    .border(participantsBorder, PrilavelTheme.shapes.medium)
                    .background(PrilavelTheme.colors.tvCardColor, PrilavelTheme.shapes.medium)
                    .padding(horizontal = 8.dp, vertical = 14.dp)
                    .tvFocusable(participantsInteractionSource) { onAddParticipants() },
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier.padding(end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(com.prilavel.media.R.drawable.ic_participants_conference),
                        contentDescription = stringResource(com.prilavel.media.R.string.participants),
                        tint = Color.Unspecified,
                        modifier = Modifier
                            .height(38.dp)
                            .width(38.dp)

                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    // participantsCount is shown exactly as given, so any formatting of the number
                    // belongs to the caller.
                    Text(
                        text = participantsCount,
                        color = PrilavelTheme.colors.primaryText,
                        style = PrilavelTheme.typo.body2
                    )
                }
            }

            // Fixed 24dp gap between the participants and search buttons.
            Spacer(modifier = Modifier.width(24.dp))

            val searchInteractionSource = remember { MutableInteractionSource() }
            val isSearchFocused by searchInteractionSource.collectIsFocusedAsState()

            val searchBorder = if (isSearchFocused) {
                BorderStroke(PrilavelTheme.dimens.focusedStrokeWidth, PrilavelTheme.colors.primaryText)
            } else {
                BorderStroke(0.dp, Color.Transparent)
            }

            // Although it shows the search icon and label, this button runs
            // onAddExternalParticipant when activated.
            Box(
                modifier = Modifier
                    .height(50.dp)
                    .wrapContentWidth()
                    .border(searchBorder, PrilavelTheme.shapes.medium)
                    .background(PrilavelTheme.colors.tvCardColor, PrilavelTheme.shapes.medium)
                    .padding(horizontal = 8.dp, vertical = 14.dp)
                    .tvFocusable(searchInteractionSource) { onAddExternalParticipant() },
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier.padding(end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(com.prilavel.media.R.drawable.ic_search),
                        contentDescription = stringResource(com.prilavel.media.R.string.msg_search),
                        tint = Color.Unspecified,
                        modifier = Modifier
                            .height(38.dp)
                            .width(38.dp)

                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(
                        text = stringResource(com.prilavel.media.R.string.msg_search),
                        color = PrilavelTheme.colors.primaryText,
                        style = PrilavelTheme.typo.body2
                    )
                }
            }
        }
    }
}

/**
 * Same Back button as AddParticipantsAppBar, including the caller modifier landing only on that
 * button, but the right side shows the conference title and the app icon instead of action
 * buttons. Back is the only focusable element. Unlike AddParticipantsAppBar, this bar registers no
 * BackHandler, so only the button itself runs onBack.
 */
@Composable
internal fun ConferenceAppBar(modifier: Modifier, title: String, onBack: () -> Unit) {

    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        val isFocused by interactionSource.collectIsFocusedAsState()

        // The border is only visible while the button has focus
        val borderStroke = if (isFocused) {
            BorderStroke(PrilavelTheme.dimens.focusedStrokeWidth, PrilavelTheme.colors.primaryText)
        } else {
            BorderStroke(0.dp, Color.Transparent)
        }

        Box(
            modifier = modifier
                .height(50.dp)
                .wrapContentWidth()
                .border(borderStroke, PrilavelTheme.shapes.medium)
                .background(PrilavelTheme.colors.tvCardColor, PrilavelTheme.shapes.medium)
                .padding(horizontal = 8.dp, vertical = 14.dp)
                .canOpenSidebarFromHere()
                .tvFocusable(interactionSource) { onBack() },
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.padding(end = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_return),
                    contentDescription = stringResource(com.prilavel.media.R.string.back),
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .height(38.dp)
                        .width(38.dp)
                )
                Spacer(modifier = Modifier.width(16.dp))
                Text(
                    text = stringResource(com.prilavel.media.R.string.back),
                    style = PrilavelTheme.typo.body2,
                    color = PrilavelTheme.colors.primaryText
                )
            }
        }

        Row(
            modifier = Modifier
                .height(48.dp)
                .weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The range is remembered so the same object is passed to AutoResizeText on every
            // recomposition; its bounds run from 1sp up to 20sp.
            val fontSizeRange = remember { FontSizeRange(1.sp, 20.sp) }

            AutoResizeText(
                text = title,
                fontSizeRange = fontSizeRange,
                color = PrilavelTheme.colors.primaryText,
                textAlign = TextAlign.Center,
                style = PrilavelTheme.typo.body1
            )
            // Keeps 16dp between the end of the title and the icon.
            Spacer(modifier = Modifier.width(16.dp))
            // The icon reuses the title as its content description, so screen readers announce the
            // conference name for it.
            Image(
                painter = painterResource(R.drawable.ic_prilavel),
                contentDescription = title,
                modifier = Modifier
                    .height(32.dp)
                    .width(32.dp)
                    .padding(bottom = 2.dp)
            )
        }
    }
}

/**
 * Unlike the other bars, the caller modifier goes on the outer Row. Nothing here is focusable, so
 * there is no border logic and no back handling; it only displays the logo and the two strings.
 */
@Composable
internal fun LogoAndDateAppBar(modifier: Modifier, date: String, time: String) {
    Row(modifier = modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.CenterStart
        ) {
            // Only the first locale in the configuration is read; a language code of exactly ru
            // selects the Russian logo, and any other code, such as en or de, selects the English
            // one.
            val currentLang = LocalConfiguration.current.locales[0].language
            Image(
                painter = if (currentLang == "ru") painterResource(R.drawable.appbar_logo_ru) else painterResource(
                    R.drawable.appbar_logo_en
                ),
                contentDescription = stringResource(com.prilavel.media.R.string.prilavel_logo),
                modifier = Modifier
                    .height(44.dp)
                    .width(103.dp)
            )
        }
        // Inside the outer Row the weight limits this Row to the width left after the logo, and
        // fillMaxHeight stretches it to the bar's height so the icons and text are centered
        // vertically.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 2dp bottom padding sits inside the 24dp size, shrinking the drawn icon and
            // lifting it slightly against the text baseline.
            Image(
                painter = painterResource(R.drawable.ic_calendar),
                contentDescription = stringResource(com.prilavel.media.R.string.conference_date),
                modifier = Modifier
                    .height(24.dp)
                    .width(24.dp)
                    .padding(bottom = 2.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The date string is shown exactly as given; maxLines = 2 lets a long value wrap onto
            // a second line before it is cut.
            Text(
                text = date,
                style = PrilavelTheme.typo.body1,
                color = PrilavelTheme.colors.primaryText,
                maxLines = 2
            )
            // 16dp separates the date group from the time group, while each icon sits 4dp from its
            // own text.
            Spacer(modifier = Modifier.width(16.dp))
            Image(
                painter = painterResource(R.drawable.ic_clock),
                contentDescription = stringResource(com.prilavel.media.R.string.conference_start_time),
                modifier = Modifier
                    .height(24.dp)
                    .width(24.dp)
                    .padding(bottom = 2.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The time string follows the same rules as the date: shown as given, at most two
            // lines.
            Text(
                text = time,
                style = PrilavelTheme.typo.body1,
                color = PrilavelTheme.colors.primaryText,
                maxLines = 2
            )
        }
    }
}

@Preview
@Composable
fun LogoToolbarPreview() {
    TvPreviewTheme() {
        // The fixed 110dp height gives the bar's inner Row a definite height to fill and center
        // against, as a real screen would.
        LogoAndDateAppBar(
            modifier = Modifier
                .fillMaxWidth()
                .height(110.dp),
            date = "13.02.2024",
            time = "11:42",

            )
    }
}

@Preview
@Composable
fun NewConfToolbarPreview() {
    TvPreviewTheme() {
        Column {
        }
    }
}
