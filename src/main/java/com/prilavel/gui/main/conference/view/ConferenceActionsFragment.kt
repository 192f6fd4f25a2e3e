/*
 * Hosts the ConferenceActions composable inside a ComposeView and turns each of its callbacks into
 * a navigation or web-open action. Every launch helper follows the same pattern. It takes this
 * fragment's nav controller, the activity's rightNavController and usually the tablet-mode flag,
 * then hands them to the target screen's navigate function. The host activity must be a
 * MainActivity, and an OpenWebListener for URLs, because the casts throw otherwise. The only state
 * kept is a flag that is set when the composable reports a found conference.
 */
package com.prilavel.gui.main.conference.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.creation.conference.view.CreateConferenceFragment
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.creation.selected.model.MembersType
import com.prilavel.gui.creation.selected.view.SelectedMembersFragment
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.chats.view.FoldersFragment
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.profile.view.fragment.ProfileFragment
import com.prilavel.gui.scanner.view.QrScannerFragment
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.logic.ThemeChangeListener
import com.vc.listeners.OpenWebListener
import java.util.Objects

class ConferenceActionsFragment : Fragment(), ThemeChangeListener {
    /**
     * Set to true by the onConferenceFound callback, and nothing here resets it to false.
     */
    private var isConferenceFound = false

    /**
     * Opens conference creation with a new Conference destination. The trailing true is passed by
     * position, so CreateConferenceFragment.navigate decides what it means.
     */
    private fun launchCreateConferenceFragment() {
        val navController = findNavController()
        val destNavController = (requireActivity() as MainActivity).rightNavController
        CreateConferenceFragment.navigate(
            navController,
            destNavController,
            isTabletMode(requireActivity()),
            CreationDestination.Conference(),
            true
        )
    }

    /**
     * Shows the profile for the owner id that the calendar query callback supplies.
     */
    private fun launchOwnerProfileFragment(ownerId: String) {
        val navController = findNavController()
        val destNavController = (requireActivity() as MainActivity).rightNavController
        ProfileFragment.navigate(
            navController = navController,
            tabletNavController = destNavController,
            isTabletMode = isTabletMode(requireActivity()),
            peerId = ownerId
        )
    }

    /**
     * Opens the members screen with its default editing and back-stack behaviour.
     */
    private fun launchParticipantsFragment(destination: MembersType, selectDestination: SelectDestination) {
        val navController = findNavController()
        val destNavController = (requireActivity() as MainActivity).rightNavController
        SelectedMembersFragment.navigate(
            navController = navController,
            tabletNavController = destNavController,
            isTablet = isTabletMode(requireActivity()),
            type = destination,
            canEditMembersCount = true,
            destination = selectDestination,
            singleTop = false,
        )
    }

    /**
     * Navigation runs only while context is non-null, so a call made while detached is skipped
     * instead of throwing the way requireContext would.
     */
    private fun launchQrCodeFragment() {
        context?.let {
            val navController = findNavController()
            val destNavController = (activity as MainActivity).rightNavController
            QrScannerFragment.navigate(it, navController, destNavController)
        }
    }

    /**
     * Opens the sharing flow of the folders screen with its handle shown.
     */
    private fun launchShareFragment() {
        val originNavController = findNavController()
        val destNavController = (activity as MainActivity).rightNavController
        FoldersFragment.navigateToSharing(
            navController = originNavController,
            tabletNavController = destNavController,
            isTabletMode = isTabletMode(requireActivity()),
            showHandle = true
        )
    }

    private fun openUrl(titleRes: Int?, url: String) {
        // A null titleRes becomes an empty title, so the listener still gets the URL with no
        // heading.
        val title = titleRes?.let { getString(it) } ?: ""
        (requireActivity() as OpenWebListener).onOpenWeb(url, title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(Objects.requireNonNull(requireContext()))
        // Content is wrapped in PrilavelTheme so ConferenceActions can read the theme's colors and
        // typography.
        composeView.setContent {
            PrilavelTheme {
                // Each callback maps to exactly one helper. A search result's optional title
                // resource and URL go straight to openUrl.
                ConferenceActions(
                    onNewConferenceClick = { launchCreateConferenceFragment() },
                    onCalendarQuery = { ownerId -> launchOwnerProfileFragment(ownerId) },
                    onMembersSelected = { destination, selectDestination ->
                        launchParticipantsFragment(destination, selectDestination)
                    },
                    onCalendarDismiss = { launchShareFragment() },
                    onMeetNowClick = { launchQrCodeFragment() },
                    onSearchResultSelected = { titleRes, url -> openUrl(titleRes, url) },
                    onConferenceFound = { isConferenceFound = true },
                )
            }
        }
        return composeView
    }
}
