package com.prilavel.gui.pincode.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.pincode.model.ChangePasswordScreen
import com.prilavel.gui.pincode.view.PinCodeSettings
import com.prilavel.gui.pincode.view.activity.PinCodeActivity
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.prilavel.videochat.databinding.ComposableFragmentBinding
import com.vc.data.preference.PreferencesManager
import com.vc.gui.compose.PrilavelTheme
import unnamed.ErrorLogger

class PinCodeSettingsFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, so the fragment never
     * keeps a destroyed view alive.
     */
    private var _binding: ComposableFragmentBinding? = null
    /**
     * Fails fast with an error when read outside the view lifecycle instead of returning null.
     */
    private val binding: ComposableFragmentBinding
        get() = _binding ?: error("ComposableFragmentBinding == null")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ComposableFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Disposes the composition before the binding is cleared, because the compose view cannot
        // be reached once _binding is null.
        binding.composeView.disposeComposition()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only tablet mode gets a toolbar whose back action closes the right panel; phone mode
        // leaves the toolbar untouched.
        if (requireActivity().isTabletMode) {
            binding.toolbar.apply {
                CommonToolbarMethods.setupTabletToolbar(this, getString(R.string.pass_code))
                setNavigationOnClickListener {
                    (requireActivity() as MainActivity).closeRightPanelFragment()
                }
            }
        }

        binding.composeView.setContent {
            PrilavelTheme {
                PinCodeSettings(
                    preferencesManager = PreferencesManager.getInstance(),
                    launchCreatePasscodeScreen = { PinCodeActivity.launch(context = requireContext()) },
                    launchChangePasswordScreen = { PinCodeActivity.launch(requireContext(), ChangePasswordScreen) },
                )
            }
        }
    }

    companion object {
        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTabletMode: Boolean,
        ) {
            // A null controller for the active mode is reported through ErrorLogger rather than
            // silently skipping navigation.
            if (isTabletMode) {
                // In tablet mode the screen opens in the right panel's graph, so the phone
                // controller is ignored here.
                tabletNavController?.let { navController ->

                    val navOptions = NavOptions.Builder()
                        .setPopUpTo(navController.graph.id, false, false)
                        .setLaunchSingleTop(true)
                        .build()
                    navController.navigate(
                        com.prilavel.videochat.R.id.action_to_pin_code_settings,
                        null,
                        navOptions,
                    )
                } ?: ErrorLogger.logAndShowError("TabletNavController is required in tablet mode")
            } else {
                // Navigate in Phone Mode
                navController?.navigate(com.prilavel.videochat.R.id.action_to_pin_code_settings, null, null)
                    ?: ErrorLogger.logAndShowError("NavController is required in non-tablet mode")
            }
        }
    }
}
