/*
 * Reusable Compose building blocks for a status settings screen: highlighted rows, titled cards,
 * coloured buttons, an animated bottom sheet, menu rows with a trailing value icon, a top app bar
 * and a labelled switch row. Every component reads its colours and text styles from PrilavelTheme,
 * so each must be composed inside a PrilavelTheme scope, as ComponentsPreview does. The components
 * share no state with each other; each takes its data as parameters and reports taps through
 * lambdas. Only TwoLineElementSwitcher and CustomBottomSheet hold state of their own: the switch's
 * checked flag and the scrim's animated alpha.
 */
package com.prilavel.gui.extended_status.view.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Full-width rounded row filled with primaryColor, with an optional leading icon, a title, an
 * optional subtitle and an optional trailing chevron; a tap anywhere on the row calls onClick. The
 * ripple is clipped to the 8dp corners because clip comes before clickable, and the 16dp inner
 * padding comes after clickable, so the padding area is tappable too.
 */
@Composable
fun ActiveItem(
    modifier: Modifier = Modifier,
    primaryColor: Color = PrilavelTheme.colors.secondaryMain,
    title: String,
    subtitle: String? = null,
    iconRes: Int? = null,
    arrow: Boolean = true,
    onClick: () -> Unit
) {
    val colors = PrilavelTheme.colors
    val typo = PrilavelTheme.typo

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(primaryColor)
            .clickable(interactionSource = null, indication = LocalIndication.current, onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon's own 8dp end padding adds to the row's 8dp spacing, giving a 16dp gap before
        // the title.
        if (iconRes != null) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = "Icon emoji",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp),
                tint = colors.primary
            )
        }

        // weight(1f) makes the title take all leftover width, which pushes the subtitle and
        // chevron to the right edge, whatever the title's length.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = colors.primaryText,
            style = typo.bodyMain2.copy(letterSpacing = 0.32.sp)
        )

        if (subtitle != null) {
            Text(
                text = subtitle,
                color = colors.secondaryText,
                style = typo.body2
            )
        }

        // The chevron's 8dp end padding plus the row's 16dp padding puts it 24dp from the right
        // edge.
        if (arrow) {
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = "Arrow right",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp),
                tint = colors.icon
            )
        }
    }
}

/**
 * Card column with a background-coloured rounded surface, an optional title line in the primary
 * colour, and caller content stacked below it. A tap anywhere on the card calls onClick, which
 * does nothing by default.
 */
@Composable
fun CardStatus(
    title: String? = null,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    val colors = PrilavelTheme.colors
    val typo = PrilavelTheme.typo

    // The 4dp bottom padding is applied before cardShadow and the background, so the card keeps
    // 4dp of space below it. The horizontal 16dp padding is applied last, so it insets only the
    // content, not the clickable area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp)
            .cardShadow()
            .background(colors.background, RoundedCornerShape(16.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = LocalIndication.current,
                onClick = onClick
            )
            .padding(horizontal = 16.dp)
    ) {
        // With a null title the content starts flush at the card's top edge, because the 12dp top
        // inset exists only on the title text.
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
                color = colors.primary,
                style = typo.bodyMain1
            )
        }

        // content runs inside this Column, so consecutive children are stacked vertically.
        content()
    }
}

/**
 * Material button fixed at 48dp tall with 8dp corners and the caller's container and content
 * colours. When enabled is false those colours are replaced by the theme's disabled pair, so
 * callers cannot style the disabled state.
 */
@Composable
fun ColouredButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color,
    contentColor: Color,
    text: String,
    iconRes: Int? = null,
    onClick: () -> Unit
) {
    val colors = PrilavelTheme.colors

    // Only 8dp of horizontal content padding and no vertical padding are set, so the fixed 48dp
    // height alone decides the vertical space.
    Button(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonColors(
            containerColor = backgroundColor,
            contentColor = contentColor,
            disabledContainerColor = colors.disabledDark,
            disabledContentColor = colors.disabledText
        ),
        contentPadding = PaddingValues(horizontal = 8.dp)
    ) {
        // The icon has no contentDescription, so accessibility services read only the button text.
        if (iconRes != null) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(24.dp)
            )
        }

        // maxLines = 1 keeps the button at one line; longer labels are cut off rather than growing
        // the 48dp height.
        Text(
            text = text,
            maxLines = 1,
            style = PrilavelTheme.typo.body1
        )
    }
}

/**
 * Scrollable gallery that composes each component once with fixed sample data and empty callbacks,
 * inside a PrilavelTheme with dynamicColor enabled.
 */
@Composable
fun ComponentsPreview() {
    PrilavelTheme(dynamicColor = true) {

        val colors = PrilavelTheme.colors
        // verticalScroll lets the gallery run taller than the screen; the scroll position lives in
        // scrollState across recompositions.
        val scrollState = rememberScrollState()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .background(colors.background),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = "Полноэкранный режим настроек",
                modifier = Modifier.padding(16.dp)
            )

            Spacer(Modifier.height(24.dp))
            Text(
                text = "TwoLineElementSwitcher",
                modifier = Modifier.padding(16.dp)
            )

            TwoLineElementSwitcher(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                title = "On/Off",
                subtitle = "Some description",
                iconRes = R.drawable.ic_cancel,
                initialChecked = true,
                onCheckedChange = { }
            )

            Spacer(Modifier.height(32.dp))

            Text(
                text = "StatusMenuItem",
                modifier = Modifier.padding(16.dp)
            )

            StatusMenuItem(
                modifier = Modifier,
                title = "My title",
                subtitle = "Some description",
                iconRes = R.drawable.ic_add,
                valueText = "9:00 AM",
                valueIconRes = R.drawable.ic_add,
                valueIconTint = Color.Unspecified,
                enabled = true,
                onClick = { },
                onValueClick = { }
            )

            Spacer(Modifier.height(32.dp))

            Text(
                text = "My status is active",
                modifier = Modifier.padding(16.dp)
            )

            ActiveItem(
                modifier = Modifier,
                primaryColor = colors.primary,
                title = "My status",
                subtitle = "Until 9:00 Apr.01",
                iconRes = R.drawable.ic_add,
                arrow = true,
                onClick = { }
            )

            Spacer(Modifier.height(24.dp))

            Text(
                text = "Status bottom sheet",
                modifier = Modifier.padding(16.dp)
            )

            // The three menu rows inside this card each pass a non-chevron valueIconRes with a
            // null tint, so their trailing icons draw in the drawable's own colours.
            CardStatus(
                title = "Keep status after calls",
                onClick = { }
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                ) {
                    StatusMenuItem(
                        modifier = Modifier,
                        title = "Allways",
                        subtitle = null,
                        iconRes = null,
                        valueText = null,
                        valueIconRes = R.drawable.ic_instant,
                        valueIconTint = null,
                        enabled = true,
                        onClick = { },
                        onValueClick = { }
                    )
                }

                Row(
                    Modifier
                        .fillMaxWidth()
                ) {
                    StatusMenuItem(
                        modifier = Modifier,
                        title = "Allways",
                        subtitle = null,
                        iconRes = null,
                        valueText = null,
                        valueIconRes = R.drawable.ic_instant,
                        valueIconTint = null,
                        enabled = true,
                        onClick = { },
                        onValueClick = { }
                    )
                }

                Row(
                    Modifier
                        .fillMaxWidth()
                ) {
                    StatusMenuItem(
                        modifier = Modifier,
                        title = "On Feb.12",
                        subtitle = null,
                        iconRes = null,
                        valueText = null,
                        valueIconRes = R.drawable.ic_instant,
                        valueIconTint = null,
                        enabled = true,
                        onClick = { },
                        onValueClick = { }
                    )
                }
            }

            Spacer(Modifier.height(16.dp))

            Text(
                text = "Status calender",
                modifier = Modifier.padding(16.dp)
            )

            // With visible = false the sheet body is never composed and the scrim sits at alpha 0
            // with no click handler, so this entry shows no visible content.
            CustomBottomSheet(
                modifier = Modifier,
                visible = false,
                onDismiss = { },
                content = {
                    ColouredButton(
                        modifier = Modifier
                            .weight(1f),
                        enabled = true,
                        backgroundColor = colors.light,
                        contentColor = colors.primary,
                        text = "Близкий",
                        iconRes = R.drawable.ic_delete,
                        onClick = { }
                    )
                }
            )

            Spacer(Modifier.height(24.dp))

            Text(
                text = "Cute buttons",
                modifier = Modifier.padding(16.dp)
            )

            Spacer(Modifier.height(16.dp))

            // weight(1f) here resolves against the enclosing Column's scope, so the button shares
            // the column's remaining height.
            ColouredButton(
                modifier = Modifier
                    .weight(1f),
                enabled = true,
                backgroundColor = colors.light,
                contentColor = colors.primary,
                text = "Близкий",
                iconRes = R.drawable.ic_delete,
                onClick = { }
            )
        }
    }
}

/**
 * Bottom sheet overlay: a full-size scrim that fades with visible, and a rounded sheet that slides
 * up from the bottom with caller content. Tapping the scrim while visible calls onDismiss; the
 * visible flag itself must be changed by the caller.
 */
@Composable
fun CustomBottomSheet(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // alpha animates between 0 and 1 each time visible changes, so the scrim fades in and out
    // instead of switching at once.
    val alpha by animateFloatAsState(if (visible) 1f else 0f)

    Box(Modifier.fillMaxSize()) {
        // Dimmed scrim; it only takes clicks while the sheet is shown
        Box(
            Modifier
                .fillMaxSize()
                .alpha(alpha)
                .background(Color.Black.copy(alpha = 0.6f))
                .then(
                    if (visible) {
                        // No ripple or hover indication is drawn on the scrim, so a dismiss tap
                        // shows no feedback.
                        Modifier.clickable(interactionSource = null, indication = null, onClick = onDismiss)
                    } else {
                        Modifier
                    }
                )
        )

        // The sheet enters with a fade plus a vertical slide from half its own height lower and
        // leaves with the reverse. For a 400px sheet, { it / 2 } returns 200, so it starts 200px
        // below its resting place and springs up with stiffness 400.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn() + slideInVertically(
                animationSpec = spring(stiffness = 400f, visibilityThreshold = IntOffset.VisibilityThreshold)
            ) { it / 2 },
            exit = slideOutVertically(
                animationSpec = spring(stiffness = 400f, visibilityThreshold = IntOffset.VisibilityThreshold)
            ) { it / 2 } + fadeOut()
        ) {
            // The caller's modifier goes on the Surface, not on the outer Box. The 40dp top
            // padding sits outside the rounded surface, so a tall sheet stops at least 40dp below
            // the top of the container.
            Surface(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = PrilavelTheme.colors.background
            ) {
                content()
            }
        }
    }
}

/**
 * Menu row with an optional leading icon or short value text, a title and subtitle, and an
 * optional trailing icon. A tap on the row calls onValueClick, and a tap on the trailing icon
 * calls onClick when one is given. enabled has no effect on clicks here; it only controls whether
 * the bottom divider is drawn.
 */
@Composable
fun StatusMenuItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    iconRes: Int? = null,
    valueText: String? = null,
    valueIconRes: Int? = R.drawable.ic_chevron_right,
    valueIconTint: Color? = null,
    enabled: Boolean = false,
    onClick: (() -> Unit)? = null,
    onValueClick: () -> Unit
) {
    val colors = PrilavelTheme.colors
    val typo = PrilavelTheme.typo
    // The colour is read here, in composable scope, because the drawBehind lambda is not a
    // composable and cannot read the theme itself.
    val dividerColor = colors.secondaryDark

    Row(
        modifier = modifier
            .fillMaxWidth()
            .drawBehind {
                // Bottom divider line
                if (enabled) {
                    // The stroke is centred on y, so putting y half a stroke above the bottom
                    // keeps the whole line inside the row. At density 2, 1dp is 2px, so y = height
                    // − 1 and the line covers the last 2px.
                    val strokeWidth = 1.dp.toPx()
                    val y = size.height - strokeWidth / 2
                    drawLine(
                        color = dividerColor,
                        start = Offset(0f, y),
                        end = Offset(size.width, y),
                        strokeWidth = strokeWidth
                    )
                }
            }
            .clickable(interactionSource = null, indication = LocalIndication.current, onClick = onValueClick),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading icon shows only when valueText is null. If both iconRes and valueText are
        // given, neither leading element is drawn.
        if (iconRes != null) {
            if (valueText == null) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = "Icon emoji",
                    modifier = Modifier.size(24.dp),
                    tint = colors.icon
                )
            }
        }

        // The value text is boxed to 24dp, the same as an icon, and autoSize steps its font
        // between 20sp and 24sp to fit. It shows only when iconRes is null.
        if (valueText != null) {
            if (iconRes == null) {
                Text(
                    text = valueText,
                    modifier = Modifier.size(24.dp),
                    autoSize = TextAutoSize.StepBased(minFontSize = 20.sp, maxFontSize = 24.sp)
                )
            }
        }

        // The 16dp vertical padding here, not the row, sets the row's height, so the divider sits
        // 16dp below the text block.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = title,
                color = colors.primaryText,
                style = typo.bodyMain2.copy(letterSpacing = 0.32.sp)
            )

            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = colors.secondaryText,
                    style = typo.additional2
                )
            }
        }

        // A null valueIconRes removes the trailing icon and its onClick target entirely; the
        // default is the chevron drawable.
        if (valueIconRes != null) {
            // The chevron always takes the theme icon colour and ignores valueIconTint. Any other
            // drawable uses valueIconTint, and null becomes Color.Unspecified, so the drawable
            // keeps its own colours.
            val tint = if (valueIconRes == R.drawable.ic_chevron_right) {
                colors.icon
            } else {
                valueIconTint
            }
            // When onClick is present the icon gets its own clickable, which takes taps on the
            // icon first, so those taps call onClick and not the row's onValueClick.
            Icon(
                painter = painterResource(valueIconRes),
                contentDescription = "Arrow right",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp)
                    .then(
                        if (onClick != null) {
                            Modifier.clickable(
                                interactionSource = null,
                                indication = LocalIndication.current,
                                onClick = onClick
                            )
                        } else {
                            Modifier
                        }
                    ),
                tint = tint ?: Color.Unspecified
            )
        }
    }
}

/**
 * Pinned top app bar with a title in the theme's header style and a back icon that calls
 * onBackClick when tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatusTopBar(
    title: String,
    onBackClick: () -> Unit
) {
    // The scroll behaviour is passed only to TopAppBar. It is not attached to any nestedScroll
    // here, so scrolling on its own does not reach it.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // Zero window insets keep the bar from adding status-bar padding, so whoever places the bar
    // must handle the insets. expandedHeight fixes the bar at 56dp.
    TopAppBar(
        title = {
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 16.dp),
                color = PrilavelTheme.colors.headerElement,
                style = PrilavelTheme.typo.headline1
            )
        },
        navigationIcon = {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .clickable(interactionSource = null, indication = null, onClick = onBackClick),
                tint = PrilavelTheme.colors.icon
            )
        },
        expandedHeight = 56.dp,
        windowInsets = WindowInsets(0, 0, 0, 0),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = PrilavelTheme.colors.greyBackground),
        scrollBehavior = scrollBehavior
    )
}

/**
 * Row with an optional icon, a title and subtitle, and a trailing switch. The switch keeps its own
 * checked state and reports each toggle through onCheckedChange.
 */
@Composable
fun TwoLineElementSwitcher(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    iconRes: Int? = null,
    initialChecked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    // remember reads initialChecked only on first composition; a later change to the parameter
    // does not move the switch.
    var checked by remember { mutableStateOf(initialChecked) }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The icon's colour is read from the theme directly, because the local colors value is
        // declared only after this block.
        if (iconRes != null) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = "Icon emoji",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp),
                tint = PrilavelTheme.colors.icon
            )
        }

        val colors = PrilavelTheme.colors
        val typo = PrilavelTheme.typo

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 4.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = title,
                color = colors.primaryText,
                style = typo.bodyMain2.copy(letterSpacing = 0.32.sp)
            )

            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = colors.secondaryText,
                    style = typo.additional2
                )
            }
        }

        // The handler ignores the value the Switch passes and flips the local flag instead, then
        // reports the new value. A tap on an unchecked switch therefore sets checked to true and
        // calls onCheckedChange(true).
        Switch(
            checked = checked,
            onCheckedChange = {
                checked = !checked
                onCheckedChange(checked)
            },
            modifier = Modifier.scale(0.8f),
            colors = SwitchDefaults.colors(
                checkedThumbColor = colors.primary,
                checkedTrackColor = colors.light,
                uncheckedTrackColor = Color(0x1F000000),
                uncheckedBorderColor = Color.Transparent
            )
        )
    }
}
