/*
 * Shows a list of advantage items and a button that opens a free-server URL in an external app.
 * The view binding exists only between onCreateView and onDestroyView. onViewCreated wires the
 * button, then collects the view model's flow for as long as the view lives and pushes each
 * non-empty collection into the adapter. setTheme recolours the toolbar, list, button and the item
 * views on screen, and navigate reaches this page through a navigation action.
 */
package com.prilavel.gui.main.settings.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.logic.adapters.AdvantagesPageAdapter
import com.prilavel.gui.logic.adapters.common.ItemViewHolder
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.settings.model.AdvantagesItem
import com.prilavel.gui.main.settings.viewmodel.AdvantagesPageViewModel
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentAdvantagesPageBinding
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.PropertiesChecker
import kotlinx.coroutines.launch
import androidx.navigation.NavController

class AdvantagesPageFragment : Fragment(), ThemeChangeListener {

    /**
     * Created once per fragment instance, so it outlives each view and keeps its items when the
     * view is recreated; initUi attaches it to each new RecyclerView.
     */
    private val adapter = AdvantagesPageAdapter()

    private val viewModel: AdvantagesPageViewModel by viewModels()

    private var _binding: FragmentAdvantagesPageBinding? = null

    /**
     * Throws outside the view lifetime, for example if setTheme runs after onDestroyView.
     */
    private val binding: FragmentAdvantagesPageBinding
        get() = _binding ?: error("FragmentAdvantagesPageBinding == null")

    private fun initAdvantagesBlock(
        view: RecyclerView,
        adapter: AdvantagesPageAdapter,
        collection: Collection<AdvantagesItem>
    ) {
        // An empty emission leaves the adapter's previous items in place instead of clearing the
        // list.
        if (collection.isNotEmpty()) {
            // Copying into a new ArrayList keeps later changes to the emitted collection out of
            // the adapter's list.
            adapter.advantagesItems = ArrayList(collection)
            adapter.notifyDataSetChanged()
        }
    }

    private fun initUi() {
        binding.apply {
            recyclerView.adapter = adapter
            // Opens the free server page in an external app
            tryButton.setOnClickListener {
                val freeServerUrl: String = PropertiesChecker.getFreeServerUrl()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(freeServerUrl))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // Reached when no installed app can handle the URL.
                    AlertGenerator.showToast(com.prilavel.media.R.string.app_not_found)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAdvantagesPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy so the fragment does not keep it
        // alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        // The collector runs for the view's lifetime, so it is cancelled at onDestroyView and
        // started again with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.advantagesBlock.collect {
                initAdvantagesBlock(
                    binding.recyclerView,
                    adapter,
                    it
                )
            }
        }
    }

    override fun setTheme() {
        binding.apply {
            requireActivity().apply {
                // Assumes the host activity is MainActivity; any other host makes this cast throw
                // ClassCastException.
                CommonToolbarMethods.setToolbarBackground((this as MainActivity).materialToolbar)
            }
            recyclerView.setBackgroundColor(getBackgroundColor())
            tryButton.setBackgroundColor(getPrimaryColor())
            recyclerView.setBackgroundColor(getBackgroundColor())
            adapter.apply {
                // findViewHolderForAdapterPosition returns null for positions with no bound view,
                // such as items scrolled off screen, and those positions are skipped.
                for (i in 0 until itemCount) {
                    (recyclerView.findViewHolderForAdapterPosition(i) as? ItemViewHolder)?.let {
                        updateItemColors(it, advantagesItems[i])
                    }
                }
            }
        }
    }

    companion object {
        fun navigate(navController: NavController) {
            // Passes no arguments and no navigation options.
            navController.navigate(R.id.action_to_advantages_page, null, null)
        }
    }
}
