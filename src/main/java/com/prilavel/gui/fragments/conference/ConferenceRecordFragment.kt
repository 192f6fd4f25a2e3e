/*
 * Shows a conference's recording status: whether the server is recording, which participants ask
 * to record, and which are already recording, all driven by LiveData in the activity-scoped
 * CallViewModel. The binding is inflated once in onCreate and returned from onCreateView, then
 * onViewCreated applies theme colours and subscribes the three observers. Each list observer
 * clears and rebuilds its container on every emission, inflating one RecordItemLayoutBinding row
 * per participant id. Accept and decline taps in the request list call the JNI manager, then post
 * an EventBus event carrying the same id.
 */
package com.prilavel.gui.fragments.conference

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import unnamed.JniManagerProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.internal.J0_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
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
import org.greenrobot.eventbus.EventBus

class ConferenceRecordFragment : Fragment(), ThemeChangeListener {
    private lateinit var binding: FragmentConferenceRecordersBinding
    /**
     * Shared with the hosting activity through activityViewModels, so the recording state belongs
     * to the call rather than to this fragment.
     */
    private val viewModel: CallViewModel by activityViewModels()

    /**
     * Both getters below run again on every access; nothing is cached in a field.
     */
    private val contactManager: IContactsManager
        get() = J0_2.a()
    private val jniManager: JniMethodConvention
        get() = JniManagerProvider.getJniManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because inflation happens here rather than in onCreateView, every onCreateView call
        // returns this same binding root.
        binding = FragmentConferenceRecordersBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setTheme runs before the observers attach, so it reads the current server state
        // directly; the server state observer then repaints the same background when LiveData
        // delivers a value.
        setTheme()
        observeViewModel()

    }

    override fun setTheme() {
        binding.divider.setBackgroundColor(disabledDarkColor)
        binding.background.setBackgroundColor(backgroundColor)
        binding.recordAcceptHeader.setTextColor(secondaryTextColor)
        binding.recordRequestHeader.setTextColor(secondaryTextColor)
        binding.serverRecordTimeText.setTextColor(secondaryTextColor)
        binding.serverRecordText.setTextColor(primaryTextColor)

        // Read at theme time so a theme change repaints the banner to match the current state; the
        // two branches mirror serverRecordingStateObserver.
        val serverRecordingState = viewModel.recordingState.serverRecordingState.value
        if (serverRecordingState == ConfRecordingState.RS_RECORDING) {
            binding.serverRecordBackground.setBackgroundColor(Color.argb(25, 242, 65, 46))
        } else {
            binding.serverRecordBackground.setBackgroundColor(secondaryMainColor)
        }
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner ties each subscription to the view, so updates stop
        // once the view is destroyed.
        viewModel.recordingState.serverRecordingState.observe(viewLifecycleOwner) { state ->
            serverRecordingStateObserver(state!!)
        }
        viewModel.recordingState.recordRequestParticipantList.observe(viewLifecycleOwner) { list ->
            recordRequestParticipantListObserver(list!!)
        }
        viewModel.recordingState.recordAcceptedParticipantList.observe(viewLifecycleOwner) { list ->
            recordAcceptParticipantListObserver(list!!)
        }
    }


    /**
     * Renders participants whose recording was accepted. An empty set hides both the header and
     * the container; otherwise the header shows the set size, so three ids format
     * recording_with_count with 3.
     */
    private fun recordAcceptParticipantListObserver(newValue: Set<String>) {
        if (newValue.isEmpty()) {
            binding.recordAcceptHeader.visibility = View.GONE
            binding.requestAcceptedListContainer.visibility = View.GONE
        } else {
            binding.requestAcceptedListContainer.visibility = View.VISIBLE
            binding.recordAcceptHeader.visibility = View.VISIBLE
            binding.recordAcceptHeader.text =
                String.format(resources.getString(R.string.recording_with_count), newValue.size)

            //fill container
            binding.requestAcceptedListContainer.removeAllViews()
            for (id in newValue) {
                val inflater =
                    LayoutInflater.from(binding.requestAcceptedListContainer.context)
                val currentRequest = RecordItemLayoutBinding.inflate(
                    inflater,
                    binding.requestAcceptedListContainer,
                    false
                )
                // Accepted rows reuse the request row layout with accept and decline hidden; when
                // GetContact finds no contact, the safe call leaves the name text null.
                with(currentRequest) {
                    avatar.setRoundedBitmapById(id)
                    accept.visibility = View.GONE
                    decline.visibility = View.GONE
                    name.text = contactManager.GetContact(id)?.GetDisplayName()
                    name.setTextColor(primaryTextColor)
                }
                binding.requestAcceptedListContainer.addView(currentRequest.root)
            }
        }
    }

    /**
     * Follows the accepted-list pattern, but an empty set also hides the divider, and each row
     * keeps active accept and decline buttons.
     */
    private fun recordRequestParticipantListObserver(newValue: Set<String>) {
        if (newValue.isEmpty()) {
            binding.recordRequestHeader.visibility = View.GONE
            binding.requestRecordListContainer.visibility = View.GONE
            binding.divider.visibility = View.GONE
        } else {
            binding.recordRequestHeader.visibility = View.VISIBLE
            binding.requestRecordListContainer.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
            binding.recordRequestHeader.text =
                String.format(resources.getString(R.string.request_with_count), newValue.size)

            //fill container
            binding.requestRecordListContainer.removeAllViews()
            for (id in newValue) {
                val inflater =
                    LayoutInflater.from(binding.requestRecordListContainer.context)
                val currentRequest = RecordItemLayoutBinding.inflate(
                    inflater,
                    binding.requestRecordListContainer,
                    false
                )
                with(currentRequest) {
                    avatar.setRoundedBitmapById(id)
                    name.text = contactManager.GetContact(id)?.GetDisplayName()
                    name.setTextColor(primaryTextColor)
                    accept.foregroundTintList = ColorStateList.valueOf(primaryColor)
                    // The listener captures this row's id, so a tap acts on that participant; the
                    // JNI call runs before the event is posted.
                    accept.setOnClickListener {
                        jniManager.AcceptRecordRequest(id)
                        EventBus.getDefault().post(EventOnAcceptRecordRequest(id))
                    }

                    decline.foregroundTintList = ColorStateList.valueOf(secondAccentColor)
                    decline.setOnClickListener { v: View? ->
                        jniManager.RejectRecordRequest(id)
                        EventBus.getDefault().post(EventOnRejectRecordRequest(id))
                    }
                }
                binding.requestRecordListContainer.addView(currentRequest.root)
            }
        }
    }

    /**
     * Compares the enum constant by identity. Any state other than RS_RECORDING takes the second
     * branch, which hides the indicator and the time text.
     */
    private fun serverRecordingStateObserver(newValue: ConfRecordingState) {
        if (newValue === ConfRecordingState.RS_RECORDING) {
            binding.serverRecordBackground.setBackgroundColor(Color.argb(25, 242, 65, 46))
            binding.recordIndicator.visibility = View.VISIBLE
            binding.serverRecordText.text =
                resources.getText(R.string.server_recording_enable)
            binding.serverRecordTimeText.visibility = View.VISIBLE
        } else {
            binding.serverRecordBackground.setBackgroundColor(secondaryMainColor)
            binding.recordIndicator.visibility = View.GONE
            binding.serverRecordText.text =
                resources.getText(R.string.server_recording_disable)
            binding.serverRecordTimeText.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Returns early when this fragment is already the current destination, so repeated calls
         * do not navigate to it a second time.
         */
        fun navigate(controller: NavController) {
            if (controller.currentDestination?.id == R.id.conference_record_fragment) return
            controller.navigate(R.id.conference_record_fragment, null, null)
        }
    }
}
