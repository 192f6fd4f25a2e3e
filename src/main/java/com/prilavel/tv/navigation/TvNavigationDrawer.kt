/*
 * Builds a TV side navigation drawer in Compose that sits beside the nav host and widens or
 * narrows as the shared sidebar state opens or closes. TvNavigationDrawer collects the sidebar
 * state, the avatar, the session state and the current back stack entry, then builds the menu
 * entries with getMenuItems. It passes them to TvNavigationDrawerCompose, which lays them out and
 * hands each one to DrawerItem to be drawn according to its subtype. Clicks go to selectDrawerItem
 * or navigateToProfile. Routes emitted on the view model's navigation channel are navigated to,
 * close the sidebar and pull focus back to the drawer. Which item is highlighted is worked out
 * again on every recomposition from the current destination's hierarchy.
 */
package com.prilavel.tv.navigation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import com.prilavel.tv.gui.activities.TvUserProfileActivity
import com.prilavel.tv.gui.fragments.home.view.sideBarModifier
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.gui.sidebar.SidebarStateListener
import com.prilavel.tv.gui.sidebar.TvMenuItem
import com.prilavel.tv.gui.sidebar.TvSidebarViewModel
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.data.contacts.MyProfile
import com.vc.intent.CustomIntent
import com.vc.gui.compose.PrilavelTheme
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.SessionState
import com.vc.utils.TextValue
import com.vc.utils.asString
import java.util.Objects
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.map
import androidx.compose.ui.graphics.Shape

/**
 * Tints an icon with a colour that pulses between the theme's accent1 and Color.Unspecified,
 * taking 1500 ms each way with RepeatMode.Reverse, so a full cycle lasts 3000 ms. When visible is
 * false the tint is Color.Unspecified, so the drawable keeps its own colours. The infinite
 * transition is remembered and runs in both cases.
 */
@Composable
fun BlinkingIcon(visible: Boolean, @DrawableRes iconRes: Int, title: String) {
    val infiniteTransition = rememberInfiniteTransition()
    val accent1 = PrilavelTheme.colors.accent1
    val color by infiniteTransition.animateColor(initialValue = accent1, targetValue = Color.Unspecified, animationSpec = infiniteRepeatable(
        animation = tween(1500), repeatMode = RepeatMode.Reverse
    ))
    val iconColor = if(visible) color else Color.Unspecified
    Icon(painterResource(iconRes), contentDescription = title, tint = iconColor)
}

/**
 * Draws a row for a static menu entry. The icon is always shown. The label is composed only while
 * expanded, so it fades in over contentAlpha when the drawer opens and disappears at once when
 * expanded turns false.
 */
@Composable
fun CommonDrawerItem(
    item: TvMenuItem.StaticItem,
    expanded: Boolean,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Animates from 0 to 1 over 300 ms with FastOutSlowInEasing, the same duration and easing as
    // the drawer width in TvNavigationDrawer, so the label fades in while the drawer widens.
    val contentAlpha by animateFloatAsState(
        targetValue = if(expanded) 1f else 0f, animationSpec = tween(300, easing = FastOutSlowInEasing)
    )
    // The selected row is filled with the primary colour clipped to menuItemShape. Unselected rows
    // are transparent, so the sidebar colour shows through.
    val backgroundColor = if(selected) PrilavelTheme.colors.primary else Color.Transparent
    // clickable has indication set to null, so a press draws no ripple and the row's background is
    // the only visual state. background comes before padding, so the highlight also covers the
    // padded area.
    Row(modifier = Modifier
        .wrapContentHeight()
        // items can only take focus while the drawer is expanded
        .focusProperties { canFocus = expanded }
        .fillMaxWidth()
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
        .background(backgroundColor, PrilavelTheme.menuItemShape)
        .padding(start = 16.dp, top = 12.dp, bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // Color.Unspecified leaves the drawable's own colours untouched, and the size comes from
        // the theme's menuIconSize.
        Icon(painterResource(item.iconRes), contentDescription = item.title.asString(), modifier = Modifier.size(PrilavelTheme.dimens.menuIconSize), tint = Color.Unspecified)
        if(expanded) {
            Box(modifier = Modifier
                .alpha(contentAlpha)
                .padding(start = 12.dp)) {
                Spacer(modifier = Modifier.width(12.dp))
                // A selected row uses body1 with primaryText, and other rows use body2 with
                // secondaryText. The label is limited to one line.
                val style = if(selected) PrilavelTheme.typo.body1 else PrilavelTheme.typo.body2
                val color = if(selected) PrilavelTheme.colors.primaryText else PrilavelTheme.colors.secondaryText
                Text(text = item.title.asString(), color = color, maxLines = 1, style = style)
            }
        }
    }
}

/**
 * Works like CommonDrawerItem, except that the icon is a BlinkingIcon. It pulses while
 * item.isConference is true, which getMenuItems sets from whether the session is
 * SessionState.Active.
 */
@Composable
fun ConferenceDrawerItem(
    item: TvMenuItem.ConferencesItem,
    expanded: Boolean,
    selected: Boolean,
    onClick: () -> Unit
) {
    val contentAlpha by animateFloatAsState(
        targetValue = if(expanded) 1f else 0f, animationSpec = tween(300, easing = FastOutSlowInEasing)
    )
    val backgroundColor = if(selected) PrilavelTheme.colors.primary else Color.Transparent
    Row(modifier = Modifier
        .wrapContentHeight()
        // items can only take focus while the drawer is expanded
        .focusProperties { canFocus = expanded }
        .fillMaxWidth()
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
        .background(backgroundColor, PrilavelTheme.menuItemShape)
        .padding(start = 16.dp, top = 12.dp, bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // isConference is passed as the visible flag, so the icon blinks only during an active
        // session and otherwise keeps its plain colours.
        BlinkingIcon(item.isConference, item.iconRes, item.title.asString())
        if(expanded) {
            Box(modifier = Modifier
                .alpha(contentAlpha)
                .padding(start = 12.dp)) {
                Spacer(modifier = Modifier.width(12.dp))
                val style = if(selected) PrilavelTheme.typo.body1 else PrilavelTheme.typo.body2
                val color = if(selected) PrilavelTheme.colors.primaryText else PrilavelTheme.colors.secondaryText
                Text(text = item.title.asString(), color = color, maxLines = 1, style = style)
            }
        }
    }
}

/**
 * Draws the profile row. Unlike the other rows, it has a fixed height of 79 dp and shows a 32 dp
 * avatar bitmap, with the display name above the subtitle.
 */
@Composable
fun ProfileDrawerItem(
    item: TvMenuItem.ProfileItem,
    expanded: Boolean,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The same 300 ms FastOutSlowIn fade as the other rows, applied to the name and subtitle
    // block.
    val contentAlpha by animateFloatAsState(
        targetValue = if(expanded) 1f else 0f, animationSpec = tween(300, easing = FastOutSlowInEasing)
    )
    val backgroundColor = if(selected) PrilavelTheme.colors.primary else Color.Transparent
    Row(modifier = Modifier
        .height(79.dp)
        // items can only take focus while the drawer is expanded
        .focusProperties { canFocus = expanded }
        .fillMaxWidth()
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
        .background(backgroundColor, PrilavelTheme.menuItemShape)
        .padding(start = 16.dp, top = 12.dp, bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(bitmap = item.avatar, contentDescription = item.title.asString(), modifier = Modifier.size(32.dp))
        if(expanded) {
            Box(modifier = Modifier
                .alpha(contentAlpha)
                .padding(start = 12.dp)) {
                Spacer(modifier = Modifier.width(12.dp))
                // The title is cut with an ellipsis if it is too long. The subtitle is only
                // limited to one line, with the default overflow.
                Column {
                    Text(text = item.title.asString(), color = PrilavelTheme.colors.primaryText, overflow = TextOverflow.Ellipsis, maxLines = 1, style = PrilavelTheme.typo.body1)
                    Text(text = item.subtitle, color = PrilavelTheme.colors.secondaryText, maxLines = 1, style = PrilavelTheme.typo.body2)
                }
            }
        }
    }
}

/**
 * Picks the row composable for the item's subtype. The profile row is wired to onReselect, so
 * clicking it goes to the reselect callback. Static and conference rows use onClick. Any subtype
 * not matched here renders nothing.
 */
@Composable
fun DrawerItem(
    item: TvMenuItem,
    expanded: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    onReselect: () -> Unit
) {
    when(item) {
        is TvMenuItem.ProfileItem -> {
            ProfileDrawerItem(item, expanded, selected, onReselect)
        }

        is TvMenuItem.StaticItem -> {
            CommonDrawerItem(item, expanded, selected, onClick)
        }

        is TvMenuItem.ConferencesItem -> {
            ConferenceDrawerItem(item, expanded, selected, onClick)
        }
    }
}

/**
 * Owns the drawer's state and wiring. isExpanded starts as false until the sidebar state flow
 * emits, and the drawer width animates between 80 dp and 280 dp over 300 ms.
 */
@Composable
fun TvNavigationDrawer(model: TvSidebarViewModel, navController: NavHostController) {
    val sidebarListener = LocalSidebarStateListener.current
    val isExpanded by sidebarListener.sidebarState
        .map { it is SidebarState.SidebarOpen }
        .collectAsState(false)
    val drawerWidth by animateDpAsState(if(isExpanded) 280.dp else 80.dp, animationSpec = tween(300, easing = FastOutSlowInEasing))
    val userAvatar by model.userAvatar.collectAsState()
    val sessionState by SessionManager.sessionState.collectAsState()
    // Menu items are rebuilt only when the avatar or the session state changes. getMenuItems reads
    // MyProfile at that moment, so a change to the profile alone does not refresh the name or
    // subtitle.
    val menuItems = remember(userAvatar, sessionState) {
        getMenuItems(userAvatar.asImageBitmap(), sessionState is SessionState.Active)
    }
    // The entry is null until the back stack flow emits, so currentDest can be null and no item
    // matches.
    val currentEntry by navController.currentBackStackEntryFlow.collectAsState(null)
    val currentDest = currentEntry?.destination
    var selectedIndex by remember { mutableIntStateOf(0) }
    // This is reassigned on every recomposition to the index of the first item whose isSelected
    // matches. It is -1 when none does, for example while currentDest is null.
    selectedIndex = menuItems.indexOfFirst { it.isSelected(currentDest) }
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    val focusRequester = remember {
        FocusRequester()
    }
    // Keyed on Unit, this collects the navigation channel for as long as the drawer is composed.
    // For each route it navigates with launchSingleTop, then sets the sidebar to closed, then
    // requests focus on the drawer column.
    LaunchedEffect(Unit) {
        model.navigationChannel.collect { route ->
            navController.navigate(route) {
                launchSingleTop = true
            }
            sidebarListener.setState(SidebarState.SidebarClosed)
            focusRequester.requestFocus()
        }
    }

    // Runs again each time isExpanded changes, and moves focus into the drawer only on the change
    // to expanded.
    LaunchedEffect(isExpanded) {
        if(isExpanded) {
            focusRequester.requestFocus()
        }
    }
    // Receives the current items, the selection index (which may be -1), the expanded flag and the
    // shared listener, so the same state drives both this modifier and the rows.
    val drawerModifier = Modifier.sideBarModifier(
        context = context,
        navController = navController,
        menuItems = menuItems,
        currentFocusIndex = selectedIndex,
        isVisible = isExpanded,
        listener = sidebarListener
    )
    // The Scaffold padding is applied to the outer Row. The drawer takes its animated width on the
    // left, and TvNavHost gets the rest of the row.
    Scaffold { paddingValues ->
        Row(modifier = Modifier
            .fillMaxSize()
            .background(PrilavelTheme.colors.tvBackgroundColor)
            .padding(paddingValues)
        ) {
            // focusRequester is attached after drawerModifier, so requestFocus calls target this
            // drawer column.
            TvNavigationDrawerCompose(modifier = drawerModifier.focusRequester(focusRequester), drawerWidth = drawerWidth, scrollState = scrollState,
                items = menuItems, expanded = isExpanded,
                currentDestination = currentDest,
                onItemSelected = { selectDrawerItem(navController, sidebarListener, it) },
                onItemReselected = { navigateToProfile(context, navController, it) })
            TvNavHost(navController)
        }
    }
}

/**
 * Handles a click on a static or conference row. If the current destination already has the item's
 * route class, the sidebar state is toggled instead of navigating. For example, clicking Home
 * while on Home toggles the sidebar, and clicking Calls while on Home navigates to Calls with
 * launchSingleTop. The check looks only at the current destination, not at its parents.
 */
private fun selectDrawerItem(
    navController: NavHostController,
    sidebarStateListener: SidebarStateListener,
    item: TvMenuItem
) {
    val currentEntry = navController.currentBackStackEntry
    if(currentEntry?.destination?.hasRoute(item.destination::class) == true) {
        sidebarStateListener.toggleState()
    } else {
        navController.navigate(item.destination) {
            launchSingleTop = true
        }
    }
}

/**
 * Handles the profile row's click. The Profile route starts TvUserProfileActivity instead of
 * navigating inside the graph, and any other destination is navigated to with launchSingleTop.
 */
private fun navigateToProfile(
    context: Context,
    navController: NavHostController,
    item: TvMenuItem
) {
    if(item.destination == TvMainRoutes.Profile) {
        val intent = Intent(context, TvUserProfileActivity::class.java)
        // FLAG_ACTIVITY_REORDER_TO_FRONT: an already running profile activity is brought forward
        // rather than stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // The peer id extra is set to the current user's own id from MyProfile.
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, MyProfile.GetContact().GetId())
        context.startActivity(intent)
    } else {
        navController.navigate(item.destination) {
            launchSingleTop = true
        }
    }
}

/**
 * Builds the seven entries in a fixed order. TvNavigationDrawerCompose pins the first entry, the
 * profile, to the top and the last entry, settings, to the bottom, so reordering this list moves
 * entries between those slots. Each isSelected returns false for a null destination. Otherwise it
 * checks the whole hierarchy, so a destination nested under a route still highlights that route's
 * entry.
 */
@SuppressLint("RestrictedApi")
private fun getMenuItems(
    userAvatar: ImageBitmap,
    isConference: Boolean
): ImmutableList<TvMenuItem> {
    return persistentListOf(
        TvMenuItem.ProfileItem(
            title = TextValue.TextString(Objects.requireNonNull(MyProfile.GetContact().GetDisplayName())),
            destination = TvMainRoutes.Profile,
            isSelected = { destination ->
                    destination?.hierarchy?.any { it.hasRoute(TvMainRoutes.Profile::class) } == true
            },
            subtitle = MyProfile.GetContact().GetId().substringAfter("@"),
            avatar = userAvatar
        ),
        TvMenuItem.StaticItem(
            title = TextValue.TextResource(com.prilavel.media.R.string.menu_home_title),
            destination = TvMainRoutes.Home,
            isSelected = { destination ->
                    destination?.hierarchy?.any { it.hasRoute(TvMainRoutes.Home::class) } == true
            },
            iconRes = com.prilavel.videochat.R.drawable.ic_tv_header_home
        ),
        TvMenuItem.ConferencesItem(
            title = TextValue.TextResource(com.prilavel.media.R.string.conferences),
            destination = TvMainRoutes.Conferences,
            iconRes = com.prilavel.media.R.drawable.ic_conference_multiselect,
            isSelected = { destination ->
                    destination?.hierarchy?.any { it.hasRoute(TvMainRoutes.Conferences::class) } == true
            },
            isConference = isConference
        ),
        TvMenuItem.StaticItem(
            title = TextValue.TextResource(com.prilavel.media.R.string.nav_view_title_calls),
            destination = TvMainRoutes.Calls,
            isSelected = { destination ->
                    destination?.hierarchy?.any { it.hasRoute(TvMainRoutes.Calls::class) } == true
            },
            iconRes = com.prilavel.videochat.R.drawable.ic_calls
        ),
        TvMenuItem.StaticItem(
            title = TextValue.TextResource(com.prilavel.media.R.string.tab_contacts),
            destination = TvMainRoutes.Contacts,
            isSelected = { destination ->
                    destination?.hierarchy?.any { it.hasRoute(TvMainRoutes.Contacts::class) } == true
            },
            iconRes = com.prilavel.videochat.R.drawable.ic_contacts
        ),
        TvMenuItem.StaticItem(
            title = TextValue.TextResource(com.prilavel.media.R.string.tab_chats),
            destination = TvMainRoutes.Chats,
            isSelected = { destination ->
                    destination?.hierarchy?.any { it.hasRoute(TvMainRoutes.Chats::class) } == true
            },
            iconRes = com.prilavel.videochat.R.drawable.ic_chat_white
        ),
        TvMenuItem.StaticItem(
            title = TextValue.TextResource(com.prilavel.media.R.string.menu_settings),
            destination = TvMainRoutes.Settings,
            isSelected = { destination ->
                    destination?.hierarchy?.any { it.hasRoute(TvMainRoutes.Settings::class) } == true
            },
            iconRes = com.prilavel.videochat.R.drawable.ic_settings
        )
    )
}

/**
 * Lays the items out in a scrollable column with SpaceBetween. The first item sits at the top, the
 * last at the bottom, and the items between them form a middle group spaced 8 dp apart. Each row
 * gets both callbacks, and DrawerItem chooses which one to use.
 */
@Composable
internal fun TvNavigationDrawerCompose(
    modifier: Modifier,
    drawerWidth: Dp,
    scrollState: ScrollState,
    items: ImmutableList<TvMenuItem>,
    expanded: Boolean,
    currentDestination: NavDestination?,
    onItemSelected: (TvMenuItem) -> Unit,
    onItemReselected: (TvMenuItem) -> Unit
) {
    Column(modifier = modifier
        .fillMaxHeight()
        .width(drawerWidth)
        .background(PrilavelTheme.colors.tvSideBarColor)
        .verticalScroll(scrollState)
        .padding(12.dp), verticalArrangement = Arrangement.SpaceBetween) {
        // first item is the profile, last one is the settings
        items.firstOrNull()?.let { profileItem ->
            val selected = profileItem.isSelected(currentDestination)
            DrawerItem(profileItem, expanded, selected, {
                onItemSelected(profileItem)
            }, {
                onItemReselected(profileItem)
            })
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // With the seven items from getMenuItems this yields the five middle entries, Home
            // through Chats. With a single item, the same item is drawn both first and last. With
            // an empty list, nothing is drawn.
            items.drop(1).dropLast(1).forEach { item ->
                val selected = item.isSelected(currentDestination)
                DrawerItem(item, expanded, selected, {
                    onItemSelected(item)
                }, {
                    onItemReselected(item)
                })
            }
        }
        // Mirrors the first-item block. The last element is drawn below the middle group.
        items.lastOrNull()?.let { settingsItem ->
            val selected = settingsItem.isSelected(currentDestination)
            DrawerItem(settingsItem, expanded, selected, {
                onItemSelected(settingsItem)
            }, {
                onItemReselected(settingsItem)
            })
        }
    }
}

/**
 * The empty item list renders only the sidebar background column at the expanded width of 280 dp.
 */
@Preview
@Composable
fun TvNavigationDrawerPreview() {
    TvPreviewTheme {
        TvNavigationDrawerCompose(
            modifier = Modifier,
            drawerWidth = 280.dp,
            scrollState = rememberScrollState(),
            items = persistentListOf(),
            expanded = true,
            currentDestination = null,
            onItemSelected = {},
            onItemReselected = {}
        )
    }
}

/** Background shape of a sidebar entry. */
private val PrilavelTheme.menuItemShape: Shape
    get() = shapes.medium
