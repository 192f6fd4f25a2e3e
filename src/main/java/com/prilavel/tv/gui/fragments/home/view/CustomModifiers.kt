/*
 * Compose modifier extensions that route TV remote and keyboard input for the sidebar, side panels
 * and focusable items. Each one builds a key or focus callback inside remember, keyed on its
 * inputs, so the callback is rebuilt only when an input changes. It then chains the callback onto
 * the receiver with then. Preview handlers see an event before the focused child does, so they can
 * consume direction keys before normal focus movement. A handler that returns true stops the
 * event, and one that returns false passes it on.
 */
package com.prilavel.tv.gui.fragments.home.view

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.gui.sidebar.SidebarStateListener
import com.prilavel.tv.gui.sidebar.TvMenuItem
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.navigation.NavController

/**
 * Tells the listener on each focus change whether this element itself holds focus. isFocused is
 * false when only a child is focused, so a container reports false while focus sits on its
 * children.
 */
@Composable
fun Modifier.canOpenSidebarFromHere(
    listener: SidebarStateListener = LocalSidebarStateListener.current
): Modifier {
    val canOpenSidebar = remember(listener) {
        { focusState: FocusState ->
            listener.setCanOpenSidebar( focusState.isFocused )
        }
    }

    return then( Modifier.onFocusChanged( canOpenSidebar ) )
}

/**
 * Keeps the sidebar unfocusable while isVisible is false, and routes its key events through
 * SideBarKeyHandler.
 */
@Composable
fun Modifier.sideBarModifier(
    focusManager: FocusManager = LocalFocusManager.current,
    context: Context,
    navController: NavController,
    menuItems: List<TvMenuItem>,
    currentFocusIndex: Int,
    isVisible: Boolean,
    listener: SidebarStateListener,
): Modifier {
    val focusProperties = Modifier.focusProperties(
        remember(isVisible) {
            { properties: FocusProperties ->
                properties.canFocus = isVisible
            }
        }
    )
    // The handler stores the currentFocusIndex it was built with, so it is rebuilt whenever that
    // index or another key changes. Without these keys it would keep acting on a stale menu item.
    return then( focusProperties.onPreviewKeyEvent(
        remember(listener, focusManager, menuItems, currentFocusIndex, context, navController) {
            SideBarKeyHandler(
                sidebarStateListener = listener,
                focusManager = focusManager,
                menuItems = menuItems,
                currentFocusIndex = currentFocusIndex,
                context = context,
                navController = navController
            )
        }
    ) )
}

/**
 * Left, Back and Escape close the panel. Right is swallowed, so focus cannot leave to the right.
 * Up and Down defer to the callbacks.
 */
@Composable
fun Modifier.sidePanelModifier(
    onClose: () -> Unit,
    onClickUp: () -> Boolean?,
    onClickDown: () -> Boolean?
) : Modifier {
    return then( Modifier.onPreviewKeyEvent(
        remember( onClose, onClickUp, onClickDown ) {
            { event: KeyEvent ->
                val upDown = event.type
                // only events of type 2 (key down) are handled
                if (upDown != KeyEventType.KeyDown) {
                    false
                } else {
                    val keyEventCode = event.key
                    when {
                        keyEventCode == Key.DirectionLeft ||
                                keyEventCode == Key.Back ||
                                keyEventCode == Key.Escape -> {
                            onClose.invoke()
                            true
                        }

                        keyEventCode == Key.DirectionRight
                        -> true


                        // A null result from the callback counts as consumed, while false lets the
                        // event pass on.
                        keyEventCode == Key.DirectionUp -> {
                            onClickUp.invoke() ?: true
                        }

                        keyEventCode == Key.DirectionDown -> {
                            onClickDown.invoke() ?: true
                        }

                          else -> false
                    }
                }
            }
        }
    ) )
}

/**
 * Makes an element focusable and fires onClick from the remote's select keys on key down.
 * clickable gives the same action to touch and pointer input. The default interaction source is
 * remembered per call site, so callers that need to observe focus or press state supply their own.
 */
@Composable
fun Modifier.tvFocusable(
    focusConfig: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) : Modifier {
    val focusable = Modifier.focusable( interactionSource = focusConfig )
    return then(
        focusable.onKeyEvent(
            remember( onClick ) {
                { event: KeyEvent ->
                    if (event.type != KeyEventType.KeyDown) {
                        false
                    } else {
                        when {
                            // The matching key up returns false, so one press clicks only once.
                            event.key == Key.Enter ||
                                    event.key == Key.DirectionCenter ||
                                    event.key == Key.NumPadEnter -> {
                                onClick.invoke()
                                true
                            }

                            else -> false
                        }
                    }
                }

            }

        ).clickable(onClick = onClick)
    )
}

/**
 * tvFocusable that also hands D-pad left to the side menu when a handler is given.
 */
@Composable
fun Modifier.tvFocusableWithSideMenu(
    onClick: () -> Unit,
    onDpadLeftGoToSideMenu: (() -> Unit)? = null
) : Modifier {
    // With no handler, every event passes through unchanged. With a handler, a Left key down is
    // consumed here, ahead of tvFocusable, so focus does not move left by default.
    val sideMenuKey = Modifier.onPreviewKeyEvent(
        remember( onDpadLeftGoToSideMenu ) {
            { event: KeyEvent ->
                if (onDpadLeftGoToSideMenu != null && event.type == KeyEventType.KeyDown &&
                    event.key == Key.DirectionLeft) {
                    onDpadLeftGoToSideMenu.invoke()
                    true
                } else {
                    false
                }
            }
        }
    )
    return then( sideMenuKey.tvFocusable(onClick = onClick) )
}
