/*
 * Shows the conference recording panel: whether the server is recording, who is asking to record,
 * and whose recording was accepted. It observes three live values in the activity-scoped
 * CallViewModel's recordingState. Each time one of them changes, it rebuilds the matching section.
 * Accept and decline taps go to the native manager first and are then posted on the default
 * EventBus. The companion navigate method opens this screen through the nav controller that
 * matches the layout mode.
 */
package com.prilavel.gui.fragments.conference.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentConferenceRecordersBinding
import com.prilavel.videochat.databinding.RecordItemLayoutBinding
import com.vc.gui.activities.call.CallViewModel
import com.vc.gui.activities.call.ConfRecordingState
import com.vc.gui.activities.call.EventOnAcceptRecordRequest
import com.vc.gui.activities.call.EventOnRejectRecordRequest
import com.vc.gui.logic.ThemeChangeListener
import com.vc.interfaces.IContactsManager
import com.vc.jnilib.convention.JniMethodConvention
import unnamed.ContactsManagerProvider
import unnamed.ErrorLogger
import org.greenrobot.eventbus.EventBus
import unnamed.JniManagerProvider

/**
 * setTheme overrides the ThemeChangeListener method and is also run from onViewCreated to color
 * the static views.
 */
class ConferenceRecordFragment : Fragment(), ThemeChangeListener {

    /**
     * Inflated once in onCreate, so onCreateView returns the same root every time and every method
     * reaches views through this binding.
     */
    private lateinit var binding: FragmentConferenceRecordersBinding
    /**
     * Scoped to the activity, so the recording state is held by the activity's view model rather
     * than by this fragment.
     */
    private val viewModel: CallViewModel by activityViewModels()
    /**
     * Fetched from the provider on every access instead of being stored in a field.
     */
    private val contactManager: IContactsManager
        get() = ContactsManagerProvider.getContactsManager()
    private val jniManager: JniMethodConvention
        get() = JniManagerProvider.getJniManager()


    /**
     * In tablet mode this is the fragment's own toolbar from the layout; otherwise it is the
     * activity's toolbar, which requires the host to be MainActivity.
     */
    private val toolbar: MaterialToolbar
        get() = if (requireActivity().isTabletMode) binding.toolbar else (activity as MainActivity).materialToolbar

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are not registered twice if the view is recreated.
        viewModel.recordingState.serverRecordingState.observe (viewLifecycleOwner) { serverRecordingStateObserver(it) }
        viewModel.recordingState.recordRequestParticipantList.observe(viewLifecycleOwner) {
            recordRequestParticipantListObserver(it)
        }
        viewModel.recordingState.recordAcceptedParticipantList.observe(viewLifecycleOwner) {
            recordAcceptParticipantListObserver(it)
        }
    }

    private fun onCloseButtonClick(view: View) {
        (requireActivity() as MainActivity).closeRightPanelFragment(true)
    }

    /**
     * The native accept call runs before the event is posted, so listeners get the event only
     * after that call has returned.
     */
    private fun onAcceptRecordRequestClick(uri: String, view: View) {
        jniManager.AcceptRecordRequest(uri)
        EventBus.getDefault().post(EventOnAcceptRecordRequest(uri))
    }

    /**
     * Each emission replaces the whole accepted section. An empty set hides its header and
     * container; otherwise one row is built for each participant URI.
     */
    private fun recordAcceptParticipantListObserver(value: Set<String>) {
        if (value.isEmpty()) {
            binding.recordAcceptHeader.isVisible = false
            binding.requestAcceptedListContainer.isVisible = false
            return
        }
        binding.requestAcceptedListContainer.isVisible = true
        binding.recordAcceptHeader.isVisible = true
        // The count is the set size, so three accepted URIs give the header string formatted with
        // 3.
        binding.recordAcceptHeader.text =
            resources.getString(R.string.recording_with_count).format(value.size)
        // Clearing first keeps rows from the previous emission from piling up under the new ones.
        binding.requestAcceptedListContainer.removeAllViews()
        value.forEach {
            val inflater = LayoutInflater.from(binding.requestAcceptedListContainer.context)
            val itemBinding =
                RecordItemLayoutBinding.inflate(inflater, binding.requestAcceptedListContainer, false)
            val recordItemBinding = itemBinding.apply {
                avatar.setRoundedBitmapById(it)
                // Accepted rows show only the avatar and name, so both action buttons are hidden.
                accept.isVisible = false
                decline.isVisible = false
                name.apply {
                    // A URI with no matching contact gives a null name, and the row shows no text.
                    text = contactManager.GetContact(it)?.GetDisplayName()
                    setTextColor(primaryTextColor)
                }
            }
            binding.requestAcceptedListContainer.addView(recordItemBinding.root)
        }
    }

    /**
     * Uses the same rebuild pattern as the accepted list, but an empty set also hides the divider.
     */
    private fun recordRequestParticipantListObserver(value: Set<String>) {
        if (value.isEmpty()) {
            binding.recordRequestHeader.isVisible = false
            binding.requestRecordListContainer.isVisible = false
            binding.divider.isVisible = false
            return
        }
        binding.recordRequestHeader.isVisible = true
        binding.requestRecordListContainer.isVisible = true
        binding.divider.isVisible = true
        binding.recordRequestHeader.text =
            resources.getString(R.string.request_with_count).format(value.size)
        binding.requestRecordListContainer.removeAllViews()
        // Each row's listeners capture their own uri, so its buttons act on that participant only.
        value.forEach { uri ->
            val inflater = LayoutInflater.from(binding.requestRecordListContainer.context)
            val itemBinding = RecordItemLayoutBinding.inflate(
                inflater, binding.requestRecordListContainer, false
            )
            val recordItemBinding = itemBinding.apply {
                avatar.setRoundedBitmapById(uri)
                name.apply {
                    text = contactManager.GetContact(uri)?.GetDisplayName()
                    setTextColor(primaryTextColor)
                }
                accept.apply {
                    foregroundTintList = ColorStateList.valueOf(primaryColor)
                    setOnClickListener { onAcceptRecordRequestClick(uri, it) }
                }
                decline.apply {
                    foregroundTintList = ColorStateList.valueOf(secondAccentColor)
                    // Mirrors the accept path: the native reject call first, then the matching
                    // event.
                    setOnClickListener {
                        jniManager.RejectRecordRequest(uri)
                        EventBus.getDefault().post(EventOnRejectRecordRequest(uri))
                    }
                }
            }
            binding.requestRecordListContainer.addView(recordItemBinding.root)
        }
    }

    /**
     * Only RS_RECORDING gets the highlighted look; every other state gets the idle background,
     * hides the indicator and shows the disabled text.
     */
    private fun serverRecordingStateObserver(value: ConfRecordingState) {
        if (value == ConfRecordingState.RS_RECORDING) {
            // A fixed color with alpha 25 out of 255 keeps the highlight faint.
            binding.serverRecordBackground.setBackgroundColor(
                Color.argb(25, 242, 65, 46)
            )
            binding.recordIndicator.isVisible = true
            binding.serverRecordText.text = resources.getText(R.string.server_recording_enable)
        } else {
            binding.serverRecordBackground.setBackgroundColor(secondaryMainColor)
            binding.recordIndicator.isVisible = false
            binding.serverRecordText.text = resources.getText(R.string.server_recording_disable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here rather than in onCreateView, so the same view tree is reused if the view is
        // created again.
        binding = FragmentConferenceRecordersBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the binding's root from onCreate; inflater and container are not used.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets only the static colors; row colors are set by the observers as they build each row.
        setTheme()
        observeViewModel()
        // Only the tablet layout sets up its own toolbar with a title and a close action. On
        // phones the activity toolbar is left as it is.
        if (requireActivity().isTabletMode) {
            CommonToolbarMethods.setupTabletToolbar(toolbar, getString(R.string.conference_recording))
            toolbar.setNavigationOnClickListener { onCloseButtonClick(it) }
        }
    }

    override fun setTheme() {
        binding.apply {
            divider.setBackgroundColor(disabledDarkColor)
            background.setBackgroundColor(backgroundColor)
            recordAcceptHeader.setTextColor(secondaryTextColor)
            recordRequestHeader.setTextColor(secondaryTextColor)
            serverRecordText.setTextColor(primaryTextColor)
            // Repeats the background choice from serverRecordingStateObserver so that a theme
            // change keeps the recording highlight. Before any value arrives this is null, so the
            // idle color is used.
            if (viewModel.recordingState.serverRecordingState.value == ConfRecordingState.RS_RECORDING) {
                serverRecordBackground.setBackgroundColor(
                    Color.argb(25, 242, 65, 46)
                )
            } else {
                serverRecordBackground.setBackgroundColor(secondaryMainColor)
            }
        }
    }

    companion object {
        /**
         * Returns early if either controller already shows this screen, so a second copy is not
         * pushed.
         */
        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTabletMode: Boolean
        ) {
            if (navController?.currentDestination?.id == R.id.conference_record_fragment) return
            if (tabletNavController?.currentDestination?.id == R.id.conference_record_fragment) return
            when {
                isTabletMode -> {
                    // navigate returns Unit, so the elvis branch runs only when the controller
                    // itself is null. In that case the error is logged and no navigation happens.
                    tabletNavController?.navigate(R.id.conference_record_fragment)
                        ?: ErrorLogger.logError("TabletNavController is required in tablet mode")
                }

                else -> {
                    navController?.navigate(R.id.conference_record_fragment)
                        ?: ErrorLogger.logError("NavController is required in non-tablet mode")
                }
            }
        }
    }
}
