/*
 * Shows the call history list in a RecyclerView fed by CallPageViewModel's LiveData and opens a
 * contact profile or conference info when a row asks for it. A dialer button appears only when the
 * client's rights allow calls to mobile numbers. onViewCreated wires the observer, adapter, dialer
 * button and theme in that order, and the view binding is valid only between onCreateView and
 * onDestroyView. While resumed, the fragment listens on EventBus: conference, participant and
 * accept events redraw the whole list, and popup events freeze or unfreeze its layout. Scrolling
 * posts EventCallRead for unread missed calls whose rows are fully on screen.
 */
package com.prilavel.gui.fragments.call

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.fragments.details.ItemInfoFragment
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.logic.events.EventPopupVisibilityChanged
import com.prilavel.gui.toolbars.ToolbarHelper
import com.prilavel.media.R as MediaR
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentCallPageBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.intent.EventAcceptSent
import com.vc.events.EventCallRead
import com.vc.events.EventConferenceCreated
import com.vc.events.EventConferenceDeleted
import com.vc.events.EventParticipantsListChanged
import com.vc.events.chat.EventOnParticipantRoleChanged
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions
import com.vc.model.ClientRights
import com.vc.storages.UnreadMissedCallsStorage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallPageFragment : Fragment(), ThemeChangeListener {

    private var _binding: FragmentCallPageBinding? = null
    /**
     * Throws if used outside the onCreateView to onDestroyView window, for example from a handler
     * that runs after the view is gone.
     */
    private val binding: FragmentCallPageBinding
        get() = _binding ?: throw RuntimeException("FragmentCallPageBinding == null")
    /**
     * Set in initRecyclerView. The EventBus handlers below use it, and registration in onResume
     * only happens after onViewCreated has run.
     */
    lateinit var callListAdapter: ItemsListAdapter
    private lateinit var callPageViewModel: CallPageViewModel

    private fun initRecyclerView() {
        callListAdapter = ItemsListAdapter()
        binding.callsRecyclerView.adapter = callListAdapter
        setOnShowProfileClickListener()
        setupCallsRecycler()
    }

    private fun launchDialerFragment() {
        // Drops the click listener so further taps don't call navigate again. It is set again only
        // when a new view is created.
        binding.btnDialer.setOnClickListener(null)
        // Passes the button's position within its parent, as whole pixels, under the companion
        // keys.
        val buttonX = binding.btnDialer.x.toInt()
        val buttonY = binding.btnDialer.y.toInt()
        findNavController().navigate(
            R.id.action_navigation_calls_to_dialerFragment, bundleOf(
                dialerButtonX to buttonX,
                dialerButtonY to buttonY
            )
        )
        (requireActivity() as MainActivity).hideAppBar()
    }

    private fun observeViewModel() {
        val callsList = callPageViewModel.getCallsList()
        callsList.observe(viewLifecycleOwner) { list ->
            callListAdapter.submitList(list.toList())
        }
    }

    private fun setOnShowProfileClickListener() {
        callListAdapter.onShowProfileClickListener = {
            showProfileOrConferenceInfo(it)
        }
    }

    private fun setupCallsRecycler() {
        val linearLayoutManager = LinearLayoutManager(context)
        binding.callsRecyclerView.layoutManager = linearLayoutManager
        binding.callsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val currentMissedCalls = UnreadMissedCallsStorage.missedCalls
                // Locks on the storage's collection so the emptiness check and the unread lookups
                // don't interleave with other code that locks the same object.
                synchronized(currentMissedCalls) {
                    if (UnreadMissedCallsStorage.missedCalls.isNotEmpty()) {
                        // On an empty list both positions are -1, so the loop runs once with -1,
                        // findViewByPosition returns null and nothing happens.
                        for (i in linearLayoutManager.findFirstVisibleItemPosition()..linearLayoutManager.findLastVisibleItemPosition()) {
                            linearLayoutManager.findViewByPosition(i)?.let { view ->
                                if (isViewFullyVisible(view)) {
                                    val peerItem =
                                        callListAdapter.currentList[i] as ABPeerItem
                                    val callInfo = peerItem.callInfo
                                    if (callInfo != null && UnreadMissedCallsStorage.isCallIdInUnreadCallIdList(
                                            callInfo
                                        )
                                    ) {
                                        // Runs on every scroll callback, so the same call can be
                                        // posted again for as long as it stays in the unread list.
                                        EventBus.getDefault()
                                            .post(if (peerItem.callInfo != null) EventCallRead(
                                                peerItem
                                            ) else null)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun showConferenceInfo(contact: ABPeerItem) {
        // Leaves without navigating when the item has no call info or no linked chat. A missing
        // name becomes an empty string.
        val conferenceId: String = contact.callInfo?.linkedChat ?: return
        val conferenceName: String = contact.callInfo?.m_conferenceName ?: ""
        ItemInfoFragment.navigate(findNavController(), ItemInfoFragment.Type.CONFERENCE, conferenceId, conferenceName)
    }

    private fun showProfileOrConferenceInfo(contact: ABPeerItem) {
        // CALL rows open the peer's profile by peerId; every other item type goes to conference
        // info keyed by linkedChat.
        val participantId = if (contact.itemType === AddressBookItem.ItemType.CALL) contact.peerId
        else contact.callInfo?.linkedChat
        if (contact.itemType === AddressBookItem.ItemType.CALL) {
            ContactActions.showProfile(requireContext(), participantId)
        } else showConferenceInfo(contact)
    }

    /**
     * Checks only vertical fit, in screen coordinates against the display height. With top 1900,
     * height 200 and a 2000-pixel display, bottom is 2100, so it returns false.
     */
    fun isViewFullyVisible(view: View): Boolean {
        val displayHeight = view.resources.displayMetrics.heightPixels
        val viewLocation = IntArray(2)
        view.getLocationOnScreen(viewLocation)
        val viewTop = viewLocation[1]
        val viewBottom = viewTop + view.height
        return viewTop >= 0 && viewBottom <= displayHeight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the fragment, so the same ViewModel outlives view recreation while the
        // observer is reattached on each new view.
        callPageViewModel =
            ViewModelProvider(this)[CallPageViewModel::class.java]
        _binding = FragmentCallPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment doesn't hold it after the view is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        initRecyclerView()
        // Without this right the button keeps its layout visibility and gets no click listener.
        if (ClientRights.currentRights().callToMobileNumbers) {
            binding.btnDialer.visibility = View.VISIBLE
            binding.btnDialer.setOnClickListener { launchDialerFragment() }
        }
        setTheme()
    }

    @SuppressLint("ResourceAsColor")
    override fun setTheme() {
        super.setTheme()
        binding.root.setBackgroundColor(backgroundColor)
        val dialerButton = binding.btnDialer
        // The button background is primary_1 passed through adjustAlpha with 0.05, then composited
        // over background_1, which gives a faint primary tint over the page background.
        val startTopColor = getColorAttr(MediaR.attr.primary_1)
        val newStartTopColor = ToolbarHelper.adjustAlpha(startTopColor, 0.05f)
        val colorPrimary = getColorAttr(MediaR.attr.background_1)
        val color = ColorUtils.compositeColors(newStartTopColor, colorPrimary)
        @ColorInt val iconColor = getColorAttr(MediaR.attr.secondaryText)
        // SRC_IN keeps the icon's shape and replaces its colours with secondaryText.
        dialerButton.drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                iconColor,
                BlendModeCompat.SRC_IN
            )
        dialerButton.backgroundTintList = ColorStateList.valueOf(color)
    }

    override fun onResume() {
        super.onResume()
        // Subscribed only while resumed. On each registration EventBus redelivers the latest
        // sticky event of every subscribed type.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, an earlier event of this type also triggers a full
     * redraw on each resume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: EventConferenceCreated) {
        callListAdapter.notifyDataSetChanged()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: EventAcceptSent) {
        callListAdapter.notifyDataSetChanged()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: EventOnParticipantRoleChanged) {
        callListAdapter.notifyDataSetChanged()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: EventConferenceDeleted) {
        callListAdapter.notifyDataSetChanged()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: EventParticipantsListChanged) {
        callListAdapter.notifyDataSetChanged()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPopupVisibilityChanged) {
        // While a popup shows, layout and scrolling of the list are suppressed. Removing the
        // sticky event stops a stale state from being applied again on the next register.
        binding.callsRecyclerView.suppressLayout(event.isShowing)
        EventBus.getDefault().removeStickyEvent(event)
    }

    companion object {
        const val TAG = "CallPageFragment"
        /**
         * Bundle keys under which launchDialerFragment passes the dialer button's coordinates.
         */
        const val dialerButtonX = "dialerButtonX"
        const val dialerButtonY = "dialerButtonY"
    }

}
