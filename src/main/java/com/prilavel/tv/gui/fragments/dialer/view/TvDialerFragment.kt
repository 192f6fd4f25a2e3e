/*
 * Hosts a Compose dialer page inside a Leanback browse screen and turns the dialer actions its
 * view model emits into calls or profile navigation. onCreateView builds the Compose content.
 * onViewCreated then starts collecting the view model's action stream for as long as the view
 * lives. Each action becomes a phone call, a peer call with status check, or a launch of the
 * profile activity.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.lifecycleScope
import com.prilavel.tv.gui.activities.TvUserProfileActivity
import com.prilavel.tv.gui.fragments.dialer.model.DialerActions
import com.prilavel.tv.gui.fragments.dialer.view_model.TvDialerViewModel
import com.vc.intent.CustomIntent
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions
import kotlinx.coroutines.launch

class TvDialerFragment : Fragment(), ThemeChangeListener,
	BrowseSupportFragment.MainFragmentAdapterProvider {

	/**
	 * Handed to the browse host through getMainFragmentAdapter and created once per fragment
	 * instance.
	 */
	private val mainFragmentAdapter: BrowseSupportFragment.MainFragmentAdapter<Fragment> =
		BrowseSupportFragment.MainFragmentAdapter(this)

	private val viewModel: TvDialerViewModel by viewModels()

	private fun observeViewModel() {
		// Tied to the view lifecycle so collection stops when the view is destroyed, which is why
		// it is started from onViewCreated and not onCreate.
		viewLifecycleOwner.lifecycleScope.launch {
			viewModel.dialerActions.collect { action ->
				when (action) {
					is DialerActions.MakeCall ->
						ContactActions.makePhoneCall(
							requireActivity(),
							action.phoneNumber,
							""
						)

					is DialerActions.MakeCallToPeer ->
						ContactActions.makeCallWithStatusCheck(
							requireActivity(),
							action.peerId,
							false,
							false
						)

					is DialerActions.OpenProfile -> {
						val intent = Intent(
							requireActivity(),
							TvUserProfileActivity::class.java
						)
						// If a profile activity already exists in the task, this brings it forward
						// instead of stacking a new one.
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
						intent.putExtra(CustomIntent.EXTRA_PEER_ID, action.peerId)
						requireActivity().startActivity(intent)
					}
				}
			}
		}
	}

	/**
	 * Searches from the currently focused view in the given direction. Returns false when nothing
	 * has focus, no target is found, or the target refuses focus.
	 */
	private fun transferFocusToAndroidView(activity: Activity, direction: Int): Boolean {
		val view = activity.currentFocus?.focusSearch(direction)
		return view?.requestFocus() ?: false
	}

	override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
		return mainFragmentAdapter
	}


	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return ComposeView(requireContext()).apply {
			setContent {
				DialerPage {
					// The page's callback moves focus left, out of the Compose content and into
					// the surrounding Android views.
					transferFocusToAndroidView(requireActivity(), View.FOCUS_LEFT)
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		observeViewModel()
	}
}
