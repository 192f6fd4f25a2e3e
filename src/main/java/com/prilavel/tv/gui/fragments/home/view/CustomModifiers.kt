package com.prilavel.tv.gui.fragments.home.view

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.gui.sidebar.SidebarStateListener
import com.prilavel.tv.gui.sidebar.TvMenuItem
import unnamed.a02
import unnamed.br5
import unnamed.bu5
import unnamed.cl3
import unnamed.cm3
import unnamed.cm5
import unnamed.cw1
import unnamed.d40
import unnamed.hc
import unnamed.j71
import unnamed.nn4
import unnamed.ol3
import unnamed.pn4
import unnamed.rk3
import unnamed.tn4
import unnamed.xq1
import unnamed.zk3

@Composable
fun cm5.canOpenSidebarFromHere(
    listener: SidebarStateListener = LocalSidebarStateListener.current
): cm5 {
    // Keyed on listener so the same callback instance is kept across recompositions until the
    // listener changes.
    val canOpenSidebar = remember(listener) {
        { focusState: ol3 ->
            listener.setCanOpenSidebar( focusState.c() )
        }
    }

    return e( a02.c( cm5, canOpenSidebar ) )
}

@Composable
fun cm5.sideBarModifier(
    focusManager: rk3 = xq1.g().current,
    context: Context,
    navController: bu5,
    menuItems: List<TvMenuItem>,
    currentFocusIndex: Int,
    isVisible: Boolean,
    listener: SidebarStateListener,
): cm5 {
    // Focus properties are read from isVisible, so the sidebar's focus behaviour follows its
    // visibility.
    val focusProperties = cl3.a(
        cm5,
        remember(isVisible) {
            { properties: zk3 ->
                properties.a( isVisible )
            }
        }
    )
    return e( tn4.f(
        focusProperties,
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

@Composable
fun cm5.sidePanelModifier(
    onClose: () -> Unit,
    onClickUp: () -> Boolean?,
    onClickDown: () -> Boolean?
) : cm5 {
    return e( tn4.f(
        cm5,
        remember( onClose, onClickUp, onClickDown ) {
            { event: pn4 ->
                val upDown = cw1.c(event.b())
                // only events of type 2 (key down) are handled
                if (upDown != 2) {
                    false
                } else {
                    val keyEventCode = d40.a(event.b().keyCode)
                    when {
                        nn4.Q(keyEventCode, nn4.m()) ||
                                nn4.Q(keyEventCode, nn4.b()) ||
                                nn4.Q(keyEventCode, nn4.f()) -> {
                            onClose.invoke()
                            true
                        }

                        // This key is consumed with no action, so it never moves focus out of the
                        // panel.
                        nn4.Q(keyEventCode, nn4.n())
                        -> true


                        nn4.Q(keyEventCode, nn4.o()) -> {
                            // A null result from onClickUp counts as handled, so the key is
                            // consumed unless the callback returns false.
                            onClickUp.invoke() ?: true
                        }

                        nn4.Q(keyEventCode, nn4.l()) -> {
                            // Same rule as up: null means consumed.
                            onClickDown.invoke() ?: true
                        }

                          else -> false
                    }
                }
            }
        }
    ) )
}

@Composable
fun cm5.tvFocusable(
    focusConfig: br5 = hc.f(),
    onClick: () -> Unit
) : cm5 {
    // The key handler wraps the focusable modifier, so it only sees keys while this element holds
    // focus.
    val focusable = cm3.c( cm5, focusConfig, 1 )
    return e( j71.e(
        tn4.e(
            focusable,
            remember( onClick ) {
                { event: pn4 ->
                    if (cw1.c(event.b()) != 2) {
                        false
                    } else {
                        when {
                            nn4.Q(d40.a(event.b().keyCode), nn4.k()) ||
                                    nn4.Q(d40.a(event.b().keyCode), nn4.p()) ||
                                    nn4.Q(d40.a(event.b().keyCode), nn4.e()) -> {
                                onClick.invoke()
                                true
                            }

                            else -> false
                        }
                    }
                }

            }

        ),
        false,
        null,
        onClick,
        15
    ) )
}
