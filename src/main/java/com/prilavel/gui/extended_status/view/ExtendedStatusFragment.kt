/*
 * Hosts a Compose status screen inside a fragment and offers a static way to open it with a flag
 * in its arguments. onCreateView builds a ComposeView that looks up the NavController from itself
 * and passes it to the screen. navigate chooses the tablet or phone controller by mode and reports
 * an error instead of navigating when that controller is null.
 */
package com.prilavel.gui.extended_status.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.logic.ThemeChangeListener
import androidx.core.os.bundleOf
import unnamed.ErrorLogger
import androidx.navigation.NavController
import androidx.navigation.Navigation

class ExtendedStatusFragment : Fragment(), ThemeChangeListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            PrilavelTheme {
                // findNavController searches this view and its parents and throws if none holds a
                // NavController, so the fragment must live inside a navigation host.
                val navController = Navigation.findNavController(this)
                ExtendedStatusScreen(navController)
            }
        }
    }

    companion object {
        const val DURATION_DND_MODE = "duration_dnd_mode"

        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isInTabletMode: Boolean,
            durationDndMode: Boolean = false
        ) {
            // The flag is stored under DURATION_DND_MODE and defaults to false.
            val args = bundleOf(
                Pair(
                    DURATION_DND_MODE,
                    durationDndMode
                )
            )
            // Tablet mode goes through navigateSingleTop. The elvis reports when
            // tabletNavController is null.
            if (isInTabletMode) {
                tabletNavController?.navigateSingleTop(
                    R.id.action_to_status_fragment,
                    args
                ) ?: ErrorLogger.report("TabletNavController is required in tablet mode")
            } else {
                // Null nav options mean plain navigation with no single-top handling. Because
                // navigate returns Unit, the report runs only when navController is null.
                navController?.navigate(
                    R.id.action_to_status_fragment,
                    args,
                    null
                ) ?: ErrorLogger.report("NavController is required in non-tablet mode")
            }
        }
    }
}
