/*
 * Shows the chat list page on top of SharingFragment and adds pull-to-refresh, a double-tap-to-top
 * on the chats tab, and a multi-select mode driven by the selected list of the activity-scoped
 * ChatPageViewModel. Taps from the list adapter and from CommonPopupsMethods both go to
 * changeSelectedState. The selected observer then switches the adapter flag, toolbar,
 * swipe-refresh and activity delimiter between normal and multi-select mode. Sticky EventBus
 * events freeze list layout while a popup shows, refresh the conference toolbar item and clear the
 * selection. The binding exists only between onCreateView and onDestroyView.
 */
package com.prilavel.gui.fragments.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.logic.events.EventMultiSelectModeStatusChanged
import com.prilavel.gui.logic.events.EventPopupVisibilityChanged
import com.prilavel.gui.popups.CommonPopupsMethods
import com.prilavel.gui.toolbars.MultiselectToolbar
import com.prilavel.gui.toolbars.ToolbarHelper
import com.prilavel.media.R.string
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentChatPageBinding
import com.vc.data.MediaForShareHolder
import com.vc.data.chat.ChatIntentData
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.intent.CustomIntent
import com.vc.events.EventConferenceDeleted
import com.vc.events.EventSelectOff
import com.vc.gui.dialogs.AlertGenerator
import com.vc.model.ClientRights
import com.vc.model.VCEngine

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatPageFragment : SharingFragment() {

    companion object {
        const val TAG = "ChatPageFragment"
        /**
         * Refreshes only outside multi-select; with no adapter or with multi-select on, it just
         * stops the spinner. The spinner is set on and then off within the same call, so it is
         * cleared as soon as updateChats returns.
         */
        private fun handleSwipeRefresh(fragment: ChatPageFragment) {
            if (fragment.chatsListAdapter == null || fragment.chatsListAdapter!!.isMultiselectOn) {
                fragment.binding.swipeRefreshLayout.isRefreshing = false
            } else {
                fragment.binding.swipeRefreshLayout.isRefreshing = true
                fragment.chatPageViewModel.updateChats()
                fragment.binding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Passes chatIntentData to the chat screen under EXTRA_CHAT_INTENT in the navigation
     * arguments.
     */
    override fun launchChatFragment(chatIntentData: ChatIntentData) {
        findNavController().navigate(
            R.id.action_navigation_chats_to_chatFragment,
            bundleOf(CustomIntent.EXTRA_CHAT_INTENT to chatIntentData),
            null
        )
    }

    override fun launchContactsFragment() {
        findNavController().navigate(R.id.action_navigation_chats_to_contactsFragment, null, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoping to requireActivity keeps the view model, and so the selection, alive across this
        // view's destruction and shared with other fragments of the same activity.
        chatPageViewModel = ViewModelProvider(requireActivity())[ChatPageViewModel::class.java]
        _binding = FragmentChatPageBinding.inflate(inflater, container, false)
        // Lets data-bound expressions in the layout observe LiveData for as long as this fragment
        // lives.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSwipeRefreshLayout()
        setupNavViewDoubleClick()
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        // Runs after the base setup so that an adapter already assigned there gets the
        // multi-select listener; with a null adapter only the popup listener is installed.
        setupMultiSelectClickListeners()
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setBottomNavBarVisibility(true)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on resume only after a completed fetch and with an empty selection, so coming
        // back to the page never discards an active selection; a null selection also skips the
        // reload.
        if (chatPageViewModel.loadingChatsState.value == ChatsFetched) {
            val items = chatPageViewModel.selected.value
            if (items != null && items.size == 0) {
                chatPageViewModel.updateChats()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the shared popup listener only if it is still the same instance this fragment
        // installed, so a listener set since then by another screen is kept.
        if (popupMultiSelectClickListener != null &&
            CommonPopupsMethods.onMultiSelectClickListener === popupMultiSelectClickListener
        ) {
            CommonPopupsMethods.onMultiSelectClickListener = { }
        }
        popupMultiSelectClickListener = null
        _binding = null
    }

    /* Event reactions. START */

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventPopupVisibilityChanged) {
        // Freezes list layout while a popup is visible; removing the sticky event afterwards stops
        // it from being replayed to later registrations.
        binding.chatsRecyclerView.suppressLayout(event.isShowing)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventConferenceDeleted) {
        // The conference item is refreshed only while multi-select is on; otherwise the event is
        // ignored and stays sticky.
        if (chatsListAdapter != null && chatsListAdapter!!.isMultiselectOn) {
            MultiselectToolbar.enableConferenceMultiselectItem(
                (requireActivity() as MainActivity).materialToolbar,
                findNavController(),
                chatPageViewModel
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventSelectOff) {
        // Clears the selection through the view model; the event is then removed so it is not
        // delivered again.
        chatPageViewModel.offSelectedMode()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /* Event reactions. END */

    override fun observeViewModel() {
        super.observeViewModel()
        val selectedData = chatPageViewModel.selected
        // The data!! assertion throws if the LiveData holds null. Example: selecting one chat
        // gives [a] and enters multi-select with title "1"; deselecting it gives [] and leaves the
        // mode. Multi-select also stays off while media is pending to share.
        selectedData.observe(viewLifecycleOwner) { data: List<ABPeerItem>? ->
            if (data!!.isNotEmpty() && !MediaForShareHolder.getInstance().hasDataToShare()) {
                enableMultiselectMode(data)
            } else if (chatsListAdapter != null && chatsListAdapter!!.isMultiselectOn) {
                disableMultiselectMode()
            }
        }
    }

    /**
     * Keeps the exact lambda handed to CommonPopupsMethods so onDestroyView can compare it by
     * identity.
     */
    private var popupMultiSelectClickListener: Any? = null

    private fun setupMultiSelectClickListeners() {
        CommonPopupsMethods.onMultiSelectClickListener = { item -> initMultiSelectClickListener(item) }
        popupMultiSelectClickListener = CommonPopupsMethods.onMultiSelectClickListener
        if (chatsListAdapter != null) {
            chatsListAdapter!!.onMultiSelectClickListener = { item -> initMultiSelectClickListener(item) }
        }
    }

    private fun initMultiSelectClickListener(item: AddressBookItem) {
        // Items that are not ABPeerItem are ignored, so they can never join the selection.
        if (item is ABPeerItem) {
            chatPageViewModel.changeSelectedState(item)
        }
    }

    private fun enableMultiselectMode(data: List<ABPeerItem>) {
        if (chatsListAdapter != null) {
            chatsListAdapter!!.isMultiselectOn = true
        }
        // Lets other subscribers react to the mode switch.
        EventBus.getDefault().post(EventMultiSelectModeStatusChanged(true))
        chatPageViewModel.initToolbarMuteAction(data)
        setMultiselectToolbar()
        setSelectedChatsCount(data)
        // Pull-to-refresh is disabled for the whole selection; handleSwipeRefresh also refuses to
        // refresh while multi-select is on.
        disableSwipeRefreshLayout()
        (requireActivity() as MainActivity).setTopDelimiterVisibility(false)
    }

    private fun disableMultiselectMode() {
        // Clears the view model selection even when the observer has already seen an empty list.
        chatPageViewModel.offSelectedMode()
        if (chatsListAdapter != null) {
            chatsListAdapter!!.isMultiselectOn = false
        }
        EventBus.getDefault().post(EventMultiSelectModeStatusChanged(false))
        ToolbarHelper.setChatPageToolbar(
            (requireActivity() as MainActivity).materialToolbar, findNavController()
        )
        (requireActivity() as MainActivity).setTopDelimiterVisibility(true)
        enableSwipeRefreshLayout()
    }

    private fun setMultiselectToolbar() {
        // With a non-null count, the enabled flag is count > 0 (3 gives true, 0 gives false). With
        // a null count, the fallback branch passes false. If selectedOnlyMutedChats is null,
        // neither branch calls the helper.
        chatPageViewModel.selectedMultiChatCount.value?.let { chatsCount ->
            chatPageViewModel.selectedOnlyMutedChats.value?.let { onlyMutedChatsSelected ->
                ToolbarHelper.setMultiselectToolbar(
                    (requireActivity() as MainActivity).materialToolbar,
                    findNavController(),
                    chatPageViewModel,
                    chatsCount > 0,
                    false,
                    onlyMutedChatsSelected
                )
            }
        } ?: chatPageViewModel.selectedOnlyMutedChats.value?.let { onlyMutedChatsSelected ->
            ToolbarHelper.setMultiselectToolbar(
                (requireActivity() as MainActivity).materialToolbar,
                findNavController(),
                chatPageViewModel,
                false,
                false,
                onlyMutedChatsSelected
            )
        }
    }

    private fun setSelectedChatsCount(data: List<ABPeerItem>) {
        val toolbar = (requireActivity() as MainActivity).materialToolbar
        // The toolbar title shows how many chats are selected, and the subtitle is blanked.
        toolbar.title = data.size.toString()
        toolbar.subtitle = ""
    }

    private fun disableSwipeRefreshLayout() {
        binding.swipeRefreshLayout.isEnabled = false
        // Also stops a spinner that may be running when the mode turns on.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun enableSwipeRefreshLayout() {
        binding.swipeRefreshLayout.isEnabled = true
    }

    private fun setupNavViewDoubleClick() {
        (requireActivity() as MainActivity).onDoubleClickListener = { item: MenuItem ->
            if (item.itemId == R.id.navigation_chats) {
                scrollToTop(true)
            }
        }
    }

    private fun initSwipeRefreshLayout() {
        binding.swipeRefreshLayout.setColorSchemeColors(
            getPrimaryColor(),
            getPrimaryColor(),
            getPrimaryColor()
        )
        binding.swipeRefreshLayout.setBackgroundColor(backgroundColor)
        // The companion handler takes the fragment explicitly and reads its adapter and binding
        // when the gesture fires.
        binding.swipeRefreshLayout.setOnRefreshListener { handleSwipeRefresh(this) }
    }

    private fun createConference(participantsList: ArrayList<String>) {
        // Checks run in order: online login first, then the multiconference right, with a toast
        // for each failure. Only when createConference reports success is EventSelectOff posted,
        // and the handler above clears the selection.
        if (VCEngine.getManagers().appLogic.connectionChangesHandler.isLoggedInOnlineMode) {
            if (ClientRights.currentRights().createMulticonference) {
                if (VCEngine.getBridge().createConference(
                        VCEngine.appInfo().appCtx,
                        VCEngine.getManagers().appLogic.conferenceManager.isPublicConference, participantsList, ""
                    )
                ) {
                    EventBus.getDefault().post(EventSelectOff())
                }
            } else {
                AlertGenerator.showToast(string.access_denied)
            }
        } else {
            AlertGenerator.showToast(string.cant_create_conference_in_offline_mode)
        }
    }
}
