/*
 * Shows a chat's invite links in a Compose view inside a view-binding layout. It opens either as a
 * tablet side panel or as a screen reached through the navigation controller. The chat id is read
 * from the arguments in onCreate, so it is set before onViewCreated builds the content. The
 * binding is valid only between onCreateView and onDestroyView. The content's action leads to the
 * sharing screen through FoldersFragment.
 */
package com.prilavel.gui.fragments.invitelinks.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.chats.view.FoldersFragment
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.prilavel.videochat.databinding.ComposableFragmentBinding
import com.vc.intent.CustomIntent
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.logic.ThemeChangeListener
import unnamed.DebugLogger
import unnamed.ErrorLogger

/**
 * Fragment that opens in tablet from panels or in smartfone as separate screen from MainActivity
 * */

class InviteLinksFragment : Fragment(), ThemeChangeListener {

    /**
     * Nulled in onDestroyView; the binding getter below calls DebugLogger.crash if it is read
     * outside the view lifecycle.
     */
    private var _binding: ComposableFragmentBinding? = null
    private var chatId: String? = null

    private val binding: ComposableFragmentBinding
        get() = _binding ?: DebugLogger.crash("ComposableFragmentBinding == null")

    companion object {
        fun navigate(navController: NavController?, chatId: String) {

            val args = bundleOf(
                CustomIntent.EXTRA_CHAT_ID to chatId
            )

            // navigate returns Unit, so the run block is reached only when navController is null;
            // then nothing opens and an error is logged.
            navController?.navigate(com.prilavel.videochat.R.id.action_to_inviteLinksFragment, args, null) ?: run {
                ErrorLogger.log("NavController is required in non-tablet mode")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without a Bundle, so this fragment
        // must be opened with arguments such as those built by navigate.
        parseParams()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ComposableFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val activity = requireActivity()

        // Only tablet mode configures the toolbar, with a title and a back action that closes the
        // right panel. On phones the toolbar keeps its inflated state.
        if (activity.isTabletMode()){
            binding.toolbar.apply {
                CommonToolbarMethods.setupTabletToolbar(this, getString(R.string.invite_links))
                this.setNavigationOnClickListener {
                    (requireActivity() as MainActivity).closeRightPanelFragment()
                }
            }
        }

        binding.composeView.apply {
            setContent {
                PrilavelTheme {
                    // If chatId is null or blank, nothing is composed inside the theme, so the
                    // screen stays empty.
                    chatId?.takeIf { chatId -> chatId.isNotBlank() }?.let { chatId ->
                        InviteLinks(
                            id = chatId,
                            action = remember(this@InviteLinksFragment) {
                                {
                                    openSharingFragment()
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    private fun parseParams() {
        val arguments = requireArguments()

        // A missing key leaves chatId null, which is only logged here; the content check in
        // onViewCreated then renders nothing.
        if (arguments.containsKey(CustomIntent.EXTRA_CHAT_ID)) {
            chatId = arguments.getString(CustomIntent.EXTRA_CHAT_ID).toString()
        } else {
            ErrorLogger.log("Param chatId is absent")
        }
    }

    private fun openSharingFragment() {
        // Both casts assume the host is MainActivity; any other activity throws
        // ClassCastException.
        val leftNavController = (requireActivity() as MainActivity).navController
        val rightNavController = (requireActivity() as MainActivity).rightNavController
        // Both controllers and the tablet flag are passed along; how they are used is decided by
        // FoldersFragment.navigateToSharing.
        FoldersFragment.navigateToSharing(leftNavController, rightNavController, requireActivity().isTabletMode())
    }
}
