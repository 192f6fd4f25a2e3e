/*
 * Shows the current conference's participants in a list and offers a floating button for inviting
 * more. The adapter is built over ParticipantsStorage.participants when the view is created.
 * Between onStart and onStop the fragment observes that storage and EventBus. Participant changes
 * become adapter notifications, role changes re-evaluate the button, and chat requests navigate to
 * ChatFragment. Theme colours are applied to the background and the button.
 */
package com.prilavel.gui.fragments.conference

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import com.prilavel.gui.addition.contacts.view.AddUserFragment
import com.prilavel.gui.addition.model.AdditionDestination
import com.prilavel.gui.fragments.chat.view.ChatFragment
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.gui.logic.adapters.conference.ConferenceMembersAdapter
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentConferenceMembersBinding
import com.vc.data.chat.ChatIntentData
import com.vc.data.conference.ParticipantsObserver
import com.vc.data.conference.ParticipantsStorage
import com.vc.events.EventShowChatFragment
import com.vc.events.chat.EventOnParticipantRoleChanged
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConferenceMembersFragment: Fragment(), ParticipantsObserver, ThemeChangeListener {

    companion object {

        const val TAG = "ConferenceMembersFragment"

        fun navigate(controller: x0.h) {
            // Skips the F call when the id read from the controller already equals this fragment's
            // id.
            if (controller.x()?.o() == R.id.conferenceMembersFragment) return
            controller.F(R.id.conferenceMembersFragment, null, null)
        }
    }

    private var _binding: FragmentConferenceMembersBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    val binding get() = _binding ?: throw RuntimeException("FragmentConferenceMembersBinding == null")

    private lateinit var conferenceMembersAdapter: ConferenceMembersAdapter

    private fun launchChatFragment(data: ChatIntentData) {
        ChatFragment.navigate(X2.b_2.a(this), data)
    }

    private fun setupFABAddPeers() = with(binding.fabAddPeers) {
        // The button is hidden only inside a conference where the user lacks conference rights;
        // outside a conference it is always shown.
        visibility = if (ConferenceInvitationHandler.isConference() && !ConferenceInvitationHandler.hasMeConferenceRights())
            View.GONE
        else
            View.VISIBLE

        setOnClickListener {
            // The limit is read at click time, so it reflects the conference property current at
            // that moment.
            val maxMembersCount = VCEngine.getManagers()
                .appLogic.conferenceManager.getCurrentConferenceProperty().maxMembersCount

            // The add-user screen receives the current participant ids together with that limit.
            AddUserFragment.navigate(
                X2.b_2.a(this@ConferenceMembersFragment),
                AdditionDestination.Conference(kotlin.collections.l_2.V(ParticipantsStorage.participantsId), maxMembersCount)
            )
        }
    }

    private fun setupRecyclerView() {
        conferenceMembersAdapter = ConferenceMembersAdapter()
        binding.rvMembers.adapter = conferenceMembersAdapter
        // Later changes reach the adapter through onParticipantUpdate and onParticipantsUpdate,
        // which notify it rather than submitting a new list.
        conferenceMembersAdapter.submitList(ParticipantsStorage.participants)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentConferenceMembersBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventShowChatFragment) {
        val chatIntentData = event.chatIntentData
        launchChatFragment(chatIntentData)
        // Clearing the sticky event stops it from being delivered again on the next onStart, which
        // would repeat the navigation.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Neighbours are refreshed too, since an item's appearance may depend on the adjacent rows.
     * The previous neighbour is refreshed whenever it exists, including position 0.
     */
    override fun onParticipantUpdate(position: Int) {
        // Example: with 3 participants and position 2, items 2 and 1 are refreshed; 3 is not below
        // size 3, so no third notification is sent.
        conferenceMembersAdapter.notifyItemChanged(position)
        if (position - 1 >= 0)
            conferenceMembersAdapter.notifyItemChanged(position - 1)
        if (position + 1 < ParticipantsStorage.participants.size)
            conferenceMembersAdapter.notifyItemChanged(position + 1)
    }

    /**
     * Bulk changes redraw every row.
     */
    override fun onParticipantsUpdate() { conferenceMembersAdapter.notifyDataSetChanged() }

    override fun onStart() {
        super.onStart()
        // The adapter is already initialised in onViewCreated, which runs before onStart, so
        // observer callbacks cannot hit the uninitialised lateinit field.
        ParticipantsStorage.attachObserver(this)
        EventBus.getDefault().register(this)
    }
    override fun onStop() {
        super.onStop()
        // Sticky events posted while the fragment is stopped are delivered when it registers again
        // in onStart.
        EventBus.getDefault().unregister(this)
        ParticipantsStorage.detachObserver(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupFABAddPeers()
        // setTheme comes after setupFABAddPeers; both work on the same button.
        setTheme()
    }

    /**
     * backgroundColor, secondaryMainColor and headerElementsColor are not declared in this class
     * and are read after the super call.
     */
    override fun setTheme() {
        super.setTheme()
        binding.root.setBackgroundColor(backgroundColor)
        binding.fabAddPeers.apply {
            backgroundTintList = ColorStateList.valueOf(secondaryMainColor)
            // SRC_IN paints the icon in headerElementsColor while keeping the icon's own alpha
            // shape.
            drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(headerElementsColor, BlendModeCompat.SRC_IN)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantRoleChanged) {
        // A role change can grant or revoke rights, so visibility is recomputed; the click
        // listener is simply replaced.
        setupFABAddPeers()
    }
}
