/*
 * TV fragment showing a horizontal card list with two pages: start cards, then the conference
 * types that can be created. currentMode tracks the page; loadData shows the start cards and
 * reloadData fetches conference variants. Back on the type page returns to the start cards, and on
 * the start page it is passed to TvMainActivity. Picking a type opens AddUsersTvActivity in create
 * mode, while the join-by-ID card opens TextInputActivity when entry by ID is allowed. An argument
 * or a one-time intent extra opens the type page directly.
 */
package com.prilavel.tv.gui.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.app.App
import com.prilavel.media.R
import com.prilavel.tv.gui.activities.AddUsersTvActivity
import com.prilavel.tv.gui.activities.TextInputActivity
import com.prilavel.tv.gui.activities.TvMainActivity
import com.prilavel.tv.gui.adapters.TvConferenceListAdapter
import com.prilavel.tv.utils.TvUtils
import com.prilavel.videochat.databinding.TvConferenceFragmentBinding
import com.vc.data.ConferenceProperty
import com.vc.data.enums.ConferenceType
import com.vc.model.VCEngine
import com.vc.model.session_manager.instances.canEnterByConferenceId
import com.vc.model.session_manager.instances.conferenceVariants
import com.vc.utils.convertvalues.MeasurementsHelper

class TvConferenceFragment : Fragment() {

    // Which set of cards the list currently shows
    private sealed class PageMode
    private data object ConferenceMode : PageMode()
    private data object StartConference : PageMode()

    /**
     * Starts on the start page; loadData and reloadData are the only places that change it.
     */
    private var currentMode: PageMode = StartConference

    private var _binding: TvConferenceFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding ?: throw RuntimeException("TvConferenceFragmentBinding is null")

    private lateinit var adapter: TvConferenceListAdapter
    /**
     * When true, onViewCreated opens the conference type page instead of the start cards.
     */
    private var navigateToConference = false

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {

            when (currentMode) {
                ConferenceMode -> loadData()
                StartConference -> {
                    // With any other host activity the press is consumed and nothing happens.
                    val main = requireActivity() as? TvMainActivity

                    main?.onBackPressedAction(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        navigateToConference = arguments?.getBoolean("NAVIGATE_TO_CREATE_CONFERENCE", false) == true

        requireActivity().intent?.let { intent ->

            if (intent.getBooleanExtra("from_conference_menu", false)) {
                navigateToConference = true
                // Removing the extra stops the activity's intent from forcing the type page again
                // when the fragment is recreated.
                requireActivity().intent.removeExtra("from_conference_menu")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = TvConferenceFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {

        super.onDestroyView()

        _binding = null
    }

    override fun onPause() {

        super.onPause()

        // The callback is detached on pause and added again on resume, so it handles Back only
        // while the fragment is in front; adding it again also places it ahead of callbacks
        // registered earlier.
        onBackPressedCallback.remove()
    }

    override fun onResume() {

        super.onResume()

        requireActivity().onBackPressedDispatcher
            .addCallback(onBackPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        adapter = TvConferenceListAdapter(
            onClick = ::handleItemClick
        )

        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        binding.recyclerView.adapter = adapter

        val screenHeight = resources.displayMetrics.heightPixels
        // Top padding is a quarter of the screen height, e.g. 270px on a 1080px-tall screen, which
        // pushes the cards toward the middle.
        val verticalPadding = screenHeight / 4

        val horizontalPadding = MeasurementsHelper.dpToPx(24)

        binding.recyclerView.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            0
        )

        // Lets cards draw into the padding area while scrolling.
        binding.recyclerView.clipToPadding = false

        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {

                val position = parent.getChildAdapterPosition(view)

                val lastPosition =
                    parent.adapter?.itemCount?.minus(1)

                // Every card except the last gets a 20dp right gap, so no trailing space follows
                // the final card.
                if (position != lastPosition) {
                    outRect.right = MeasurementsHelper.dpToPx(20)
                }
            }
        })

        if (navigateToConference)
            reloadData()
        else
            loadData()
    }

    private fun handleItemClick(item: Any) {

        when (item) {

            // These ids match the ones the adapter's start cards carry.
            555 -> reloadData()

            666 -> {

                // Without permission to enter by ID the click does nothing.
                if (VCEngine.getManagers().getAppLogic().conferenceManager.canEnterByConferenceId()) {

                    TvUtils.startActivity(
                        requireActivity(),
                        TextInputActivity::class.java,
                        null
                    )
                }
            }

            is ConferenceProperty -> {

                val data = Bundle()

                // These extras tell AddUsersTvActivity to create a conference of the chosen type,
                // carrying the card's auto selector flag.
                data.putInt("mConference_type", item.type.toInt())
                data.putBoolean("isCreateConferenceMode", true)
                data.putBoolean("isAutoselector", item.isAutoSelector)

                TvUtils.startActivity(
                    activity,
                    AddUsersTvActivity::class.java,
                    data
                )
            }
        }
    }

    private fun loadData() {

        currentMode = StartConference

        binding.title.setText(R.string.conference)

        // Restoring visibility here undoes showInsufficientRightsMessage.
        binding.recyclerView.visibility = View.VISIBLE
        binding.insufficientRightsMessage.visibility = View.GONE

        adapter.submitStartCards()
    }

    private fun reloadData() {

        currentMode = ConferenceMode

        binding.title.setText(R.string.choose_the_conference_type)

        val configList =
            App.getManagers().getAppLogic().conferenceManager.conferenceVariants()

        // No variants means the user may not create any; the list is hidden and the message shown,
        // while currentMode stays on the type page so Back still returns to the start cards.
        if (configList.isEmpty()) {

            showInsufficientRightsMessage()
            return
        }

        // Role conferences get an extra card with the auto selector enabled
        val list = configList.flatMap { conf ->
            buildList {
                add(conf)
                if (conf.type == ConferenceType.ROLE) {
                    add(conf.copy(isAutoSelector = true))
                }
            }
        }

        // Cards sort by type descending, then auto-selector cards first; e.g. a ROLE variant
        // yields two cards, and its auto-selector copy is placed before the plain one.
        val listSorted = list.sortedWith(
            compareByDescending<ConferenceProperty> { it.type }
                .thenByDescending { it.isAutoSelector }
        )

        adapter.submitConferenceTypes(listSorted)

        // Focus is requested after layout, once the first card's view exists, so the TV remote
        // starts on it.
        binding.recyclerView.post {

            binding.recyclerView.layoutManager
                ?.findViewByPosition(0)
                ?.requestFocus()
        }
    }

    private fun showInsufficientRightsMessage() {

        with(binding) {
            recyclerView.visibility = View.GONE
            insufficientRightsMessage.visibility = View.VISIBLE
        }
    }
}
