package com.prilavel.features.forward.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.prilavel.features.forward.presentation.states.ForwardAction
import com.prilavel.features.forward.presentation.viewmodels.SelectTransferModeViewModel
import com.prilavel.gui.fragments.search.view.SearchFragment
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.search.SearchTypes

/**
 * Фрагмент выбора режима переадресации.
 * Отображает экран CallForwardingScreen.
 */
class SelectTransferModeFragment : Fragment() {

    companion object {

        /**
         * Выполняет переход на экран настройки переадресации вызовов:
         * на планшете через правый контроллер навигации, иначе через основной.
         */
        fun navigate(mainNavController: NavController?, rightNavController: NavController?, isTablet: Boolean) {
            // On a tablet only the right controller is used; a null controller makes the call do
            // nothing.
            if (isTablet) {
                rightNavController?.navigateSingleTop(R.id.action_to_call_forwarding)
            } else {
                mainNavController?.navigate(R.id.action_to_call_forwarding, null, null)
            }
        }
    }

    private val viewModel: SelectTransferModeViewModel by viewModels()

    /**
     * Создаёт корневой элемент экрана: ComposeView, наполняемый Compose-содержимым
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // Computed once per view creation and captured by the composition below.
        val isTabletMode = isTabletMode(requireActivity())

        composeView.setContent {
            PrilavelTheme {

                // Casting assumes the host activity is MainActivity; any other host throws when
                // the action runs.
                val closeRightPanelAction: () -> Unit = remember(this@SelectTransferModeFragment) {
                    { (requireActivity() as MainActivity).closeRightPanelFragment() }
                }

                // Keyed on the fragment and the tablet flag so the lambda is rebuilt if either
                // changes; SEARCH with TRANSFER type picks the recipient.
                val navigateToSearchAction: () -> Unit = remember(this@SelectTransferModeFragment, isTabletMode) {
                    {
                        SearchFragment.navigate(
                            findNavController(),
                            (requireActivity() as MainActivity).rightNavController,
                            isTabletMode,
                            SearchTypes.TRANSFER
                        )
                    }
                }

                CallForwardingScreen(
                    vm = viewModel,
                    tablet = isTabletMode,
                    onClose = closeRightPanelAction,
                    onNavigateToSearch = navigateToSearchAction
                )
            }
        }

        return composeView
    }

    /**
     * Передаёт выбранного адресата переадресации во ViewModel, когда он появляется в savedStateHandle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a current back stack entry there is nothing to observe, so no recipient can be
        // received.
        val savedStateHandle = NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle ?: return
        savedStateHandle
            .c<String?>("selected_transfer_contact_id")
            .observe(viewLifecycleOwner) { contactId ->
                viewModel.onAction(ForwardAction.SetTransferContact(contactId!!))
                // Runs only after the action is dispatched, so the handled contact id is not
                // delivered twice.
                savedStateHandle.d()
            }
    }
}
