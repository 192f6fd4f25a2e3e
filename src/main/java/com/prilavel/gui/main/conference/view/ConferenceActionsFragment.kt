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

/**
 * Hosts the Compose conference actions screen and turns its callbacks into navigation on the
 * origin and right-pane controllers.
 */
class ConferenceActionsFragment : Fragment(), ThemeChangeListener {
    private var isConferenceFound = false

    private fun launchCreateConferenceFragment() {
        val navController = findNavController()
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException.
        val destNavController = (requireActivity() as MainActivity).rightNavController
        CreateConferenceFragment.navigate(
            navController,
            destNavController,
            isTabletMode(requireActivity()),
            CreationDestination.Conference(),
            true
        )
    }

    private fun launchOwnerProfileFragment(ownerId: String) {
        val navController = findNavController()
        val destNavController = (requireActivity() as MainActivity).rightNavController
        ProfileFragment.navigate(
            originNavController = navController,
            destNavController = destNavController,
            isTabletMode = isTabletMode(requireActivity()),
            id = ownerId
        )
    }

    /**
     * Always opens with clearSelection true and isSearch false, so earlier selections are dropped.
     */
    private fun launchParticipantsFragment(destination: MembersType, selectDestination: SelectDestination) {
        val navController = findNavController()
        val destNavController = (requireActivity() as MainActivity).rightNavController
        SelectedMembersFragment.navigate(
            originNavController = navController,
            destNavController = destNavController,
            isTabletMode = isTabletMode(requireActivity()),
            destination = destination,
            isSearch = false,
            selectDestination = selectDestination,
            clearSelection = true,
        )
    }

    private fun launchQrCodeFragment() {
        // Skipped entirely when the fragment is detached, since context is null then.
        context?.let {
            val navController = findNavController()
            // Uses nullable activity with an unchecked cast, so a null activity throws here too.
            val destNavController = (activity as MainActivity).rightNavController
            QrScannerFragment.navigate(it, navController, destNavController)
        }
    }

    private fun launchShareFragment() {
        val originNavController = findNavController()
        val destNavController = (activity as MainActivity).rightNavController
        FoldersFragment.navigateToSharing(
            originNavController = originNavController,
            destNavController = destNavController,
            isTabletMode = isTabletMode(requireActivity()),
            clearSelection = true
        )
    }

    /**
     * A null titleRes yields an empty title rather than skipping the call.
     */
    private fun openUrl(titleRes: Int?, url: String) {
        val title = titleRes?.let { getString(it) } ?: ""
        (requireActivity() as OpenWebListener).onOpenWeb(url, title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext already throws when detached, so the null check never fires.
        val composeView = ComposeView(Objects.requireNonNull(requireContext()))
        composeView.setContent {
            PrilavelTheme {
                ConferenceActions(
                    onCreateConference = { launchCreateConferenceFragment() },
                    onOwnerProfileClicked = { ownerId -> launchOwnerProfileFragment(ownerId) },
                    onParticipantsClicked = { destination, selectDestination ->
                        launchParticipantsFragment(destination, selectDestination)
                    },
                    onShareClicked = { launchShareFragment() },
                    onQrCodeClicked = { launchQrCodeFragment() },
                    onOpenUrlRequested = { titleRes, url -> openUrl(titleRes, url) },
                    onConferenceFound = { isConferenceFound = true },
                )
            }
        }
        return composeView
    }
}
