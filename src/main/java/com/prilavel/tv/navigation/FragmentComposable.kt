/*
 * Hosts a Fragment inside Compose and links the two sides in two ways. Key presses are previewed
 * before the fragment sees them, and a D-pad left press with nowhere further left to move focus
 * opens the sidebar and is consumed. When the fragment implements NavigationContract, each update
 * gives it a callback that forwards navigation and close requests to the optional lambdas.
 */
package com.prilavel.tv.navigation

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.fragment.compose.AndroidFragment
import com.prilavel.tv.gui.activities.TvMainActivity
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.gui.sidebar.NavigationCallback
import com.prilavel.tv.gui.sidebar.NavigationContract
import com.prilavel.tv.gui.sidebar.SidebarState

/**
 * Composable function to display Fragment
 * @param fragmentClass is Class of the Fragment
 * @param bundle is Bundle with arguments for Fragment
 * @param onNavigate is callback for Navigation
 * @param onClose is callback for Close Fragment
 *
 */
@Composable
fun FragmentComposable(
    fragmentClass: Class<out Fragment>,
    bundle: Bundle = Bundle.EMPTY,
    onNavigate: ((TvRoute) -> Unit)? = null,
    onClose: (() -> Unit)? = null
) {

    val currentContext = LocalContext.current
    val sidebarListener = LocalSidebarStateListener.current

    AndroidFragment(
        clazz = fragmentClass,
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent {
                val key = it.nativeKeyEvent
                if (key.action == KeyEvent.ACTION_DOWN) {
                    when (key.keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // The row counts as ended when focusSearch finds no view to the left,
                            // and also when the activity has no focused view at all, because the
                            // safe call then yields null.
                            val isLastInRow = (currentContext as TvMainActivity).currentFocus?.focusSearch(View.FOCUS_LEFT) == null
                            if (isLastInRow) {
                                sidebarListener.setState(SidebarState.SidebarOpen)
                                return@onPreviewKeyEvent true
                            }
                        }
                    }
                    // Other keys, key-up events and left presses that still have a target return
                    // false, so the fragment still receives them.
                    false
                } else
                    false
            }
        ,
        arguments = bundle,
        onUpdate = {

            when (it) {
                is NavigationContract -> {

                    // The callback is set again on every onUpdate call; because onNavigate and
                    // onClose are nullable, a request with no matching lambda is dropped.
                    it.setNavigationCallback(object : NavigationCallback {
                        override fun navigateTo(route: TvRoute) {
                            onNavigate?.invoke(route)
                        }

                        override fun closeFragment() {
                            onClose?.invoke()
                        }
                    })
                }
            }
        }
    )
}
