/*
 * Shows a side-docked Compose menu of actions for one conference participant, chosen by the user
 * id argument. configureMenu looks the participant up in ParticipantsStorage. It asks
 * ParticipantsMenuResolver for items based on the conference type, P2P mode, auto selector, the
 * local user's leader role and whether a video-area click opened the menu, then pushes them into a
 * StateFlow that the Compose UI collects. EventBus events about that participant, leader state or
 * podium state rerun configureMenu, and removal of the participant closes the dialog. Events
 * arrive only between onResume and onPause.
 */
package com.prilavel.tv.gui.model.participants_menu

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.prilavel.tv.gui.fragments.TvConferencePeerMenuUI
import com.vc.data.conference.ParticipantItem
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.MyProfile
import com.vc.events.EventDeviceStatusChangedConference
import com.vc.events.EventOnDeviceAudioFilterState
import com.vc.events.EventOnDeviceVideoFilterState
import com.vc.events.EventOnPodiumInvitationResult
import com.vc.events.EventOnPodiumStateSynchronize
import com.vc.events.EventParticipantsListChanged
import com.vc.events.conference.EventLeaderStateChange
import com.vc.events.conference.EventPodiumStateChange
import com.vc.gui.compose.PrilavelTheme
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.model.session_manager.instances.isP2P
import com.vc.utils.convertvalues.MeasurementsHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TvConferenceInterlocutorsMenu : DialogFragment() {

    companion object {
        const val USER_ID_KEY = "user_id_key"
        const val VIDEO_AREA_CLICK_KEY = "video_area_click_key"
    }

    /**
     * Set by configureMenu. It stays null if the id is not in storage, and then clicks only
     * dismiss the menu.
     */
    private var user: ParticipantItem? = null

    /**
     * Read from the arguments on every access, and requireArguments throws if the fragment has no
     * Bundle.
     */
    private val userId get() = requireArguments().getString(USER_ID_KEY)

    private val videoAreaClick get() = requireArguments().getBoolean(VIDEO_AREA_CLICK_KEY)

    /**
     * Starts empty, so the UI shows no items until configureMenu emits.
     */
    private val _menuItems = MutableStateFlow<List<ParticipantMenuItem>>(emptyList())

    /**
     * Runs the chosen action against the participant found last, then closes the menu even if no
     * participant was found.
     */
    private val onClick: (ParticipantMenuItem) -> Unit = { item ->
        user?.let { participant ->
            ParticipantMenuActionExecutor.execute(item, participant, requireActivity())
        }

        dismiss()
    }

    private fun configureMenu(
        participantId: String,
        videoAreaClick: Boolean
    ) {
        user = ParticipantsStorage.getParticipantById(participantId)
        // A failed lookup stops here and leaves the previous list in _menuItems unchanged.
        val participant = user ?: return

        val menuItems = ParticipantsMenuResolver.resolve(
            participant,
            SessionInfo.conferenceSimpleType(),
            SessionManager.isP2P,
            SessionInfo.isAutoSelectorEnabled(),
            MyProfile.GetInfo().IsLeader(),
            videoAreaClick
        )

        // The new list replaces the old one, and StateFlow ignores a list equal to the current
        // one, so an unchanged menu does not recompose.
        lifecycleScope.launch {
            _menuItems.emit(menuItems)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent window background leaves only the Compose content visible.
        val backdrop = GradientDrawable()
        backdrop.setColor(ColorStateList.valueOf(Color.TRANSPARENT))
        dialog?.window?.setBackgroundDrawable(backdrop)

        // With END gravity, x is an offset in from the end edge, here 24 dp converted to pixels.
        val params = WindowManager.LayoutParams()
        params.gravity = Gravity.END
        params.x = MeasurementsHelper.dpToPx(24)
        dialog?.window?.attributes = params

        return ComposeView(requireContext()).apply {
            setContent {
                PrilavelTheme(true) {
                    val menuItems by _menuItems.collectAsState()

                    // Nothing is drawn when the id argument is missing, and onViewCreated
                    // dismisses the dialog in that case.
                    userId?.let {
                        TvConferencePeerMenuUI(
                            it,
                            menuItems,
                            onClick,
                            { dismiss() }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no id there is nothing to show, so the dialog closes, and dismissAllowingStateLoss
        // does not throw if state is already saved.
        if (userId != null) {
            configureMenu(userId!!, videoAreaClick)
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Sticky, so on registration in onResume the last such event is delivered at once. The menu is
     * rebuilt only when the event concerns the shown participant.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventDeviceStatusChangedConference(event: EventDeviceStatusChangedConference) {
        if (event.Info.GetRealId() == userId) {
            userId?.let { configureMenu(it, videoAreaClick) }
        }
    }

    /**
     * A leader change can alter the local user's rights, so the menu is rebuilt with no
     * participant check.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventLeaderStateChange(event: EventLeaderStateChange) {
        userId?.let { configureMenu(it, videoAreaClick) }
    }

    /**
     * With the default thread mode this runs on the thread that posted the event.
     */
    @Subscribe
    fun onEventOnDeviceAudioFilterState(event: EventOnDeviceAudioFilterState) {
        if (event.Info.GetRealId() == userId) {
            userId?.let { configureMenu(it, videoAreaClick) }
        }
    }

    @Subscribe
    fun onEventOnDeviceVideoFilterState(event: EventOnDeviceVideoFilterState) {
        if (event.Info.GetRealId() == userId) {
            userId?.let { configureMenu(it, videoAreaClick) }
        }
    }

    /**
     * Relays the invitation result as a podium sync event before rebuilding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventOnPodiumInvitationResult(event: EventOnPodiumInvitationResult) {
        EventBus.getDefault().post(EventOnPodiumStateSynchronize(event.getInvitationResult()))
        userId?.let { configureMenu(it, videoAreaClick) }
    }

    /**
     * Closes the menu when the shown participant is among the removed ones, and stops at the first
     * match.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventParticipantsListChanged(event: EventParticipantsListChanged) {
        for (info in event.getRemovedParticipants()) {
            if (info.GetRealId() == userId) {
                dismissAllowingStateLoss()
                break
            }
        }
    }

    /**
     * The same relay as for invitation results, using the onPodium flag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventPodiumStateChange(event: EventPodiumStateChange) {
        EventBus.getDefault().post(EventOnPodiumStateSynchronize(event.onPodium))
        userId?.let { configureMenu(it, videoAreaClick) }
    }

    /**
     * Unregistering here and registering in onResume stops events while paused, and the
     * isRegistered checks avoid a double register or unregister.
     */
    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }
}
