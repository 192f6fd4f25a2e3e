/*
 * Shows a group chat's info screen: one grid list of participants, files and media fed by a view
 * model, under a toolbar that switches between a collapsed and an expanded form as the list
 * scrolls. onCreate reads the chat id and optional peer item first, because the view model factory
 * needs them. onViewCreated starts the flow collectors on the view lifecycle, attaches the
 * adapter, layout manager and scroll listener, wires the adapter callbacks and collapses the
 * toolbar. The adapter is created once per fragment and outlives each view, so onDestroyView
 * detaches it. currentToolbarState is shared by the scroll listener and the tab handler, so the
 * toolbar is rebuilt only when its state changes.
 */
package com.prilavel.gui.fragments.groupchat.view

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.addition.contacts.view.AddUserFragment
import com.prilavel.gui.addition.model.AddDestination
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.fragments.avatar.view.AvatarFragment
import com.prilavel.gui.fragments.chat.ChatItemDetailsFragment
import com.prilavel.gui.fragments.chatcontent.model.ChatContentToolbarState
import com.prilavel.gui.fragments.chatcontent.view.ChatContentFragment
import com.prilavel.gui.fragments.groupchat.model.items.GroupChatMediaItem
import com.prilavel.gui.fragments.groupchat.model.states.Done
import com.prilavel.gui.fragments.groupchat.view.adapter.GroupChatAdapter
import com.prilavel.gui.fragments.groupchat.view.animator.GroupChatItemAnimator
import com.prilavel.gui.fragments.groupchat.viewmodel.GroupChatViewModel
import com.prilavel.gui.fragments.invitelinks.view.InviteLinksFragment
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.main.chats.view.FoldersFragment
import com.prilavel.gui.profile.model.type.TabType
import com.prilavel.gui.profile.view.fragment.ProfileFragment
import com.prilavel.gui.toolbars.ToolbarHelper
import com.prilavel.utils.StoragePermission
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.GroupChatFragmentBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.intent.CustomIntent
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import unnamed.ErrorLogger

class GroupChatFragment : Fragment() {
    companion object {
        private const val ITEM_EXTRA = "ITEM_EXTRA"

        /**
         * Puts the chat id and peer item in a bundle and navigates to this screen. In tablet mode
         * it goes through tabletNavController with navigateSingleTop, passing showAlways as
         * withPop; otherwise it uses navController. If the controller for the chosen mode is null,
         * it logs an error and does not navigate. For example, isTablet = true with a null
         * tabletNavController logs and returns.
         */
        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTablet: Boolean,
            chatId: String,
            item: ABPeerItem? = null,
            showAlways: Boolean = false
        ) {
            val bundle = bundleOf(
                CustomIntent.EXTRA_CHAT_ID to chatId,
                ITEM_EXTRA to item
            )

            if (isTablet) {
                if (tabletNavController == null) {
                    ErrorLogger.log("TabletNavController is required in tablet mode")
                    return
                }

                tabletNavController.navigateSingleTop(
                    actionId = R.id.action_to_groupChatFragment,
                    args = bundle,
                    withPop = showAlways
                )
            } else {
                // The safe call yields null only when navController is null, so the log runs only
                // in that case.
                navController?.navigate(R.id.action_to_groupChatFragment, bundle)
                    ?: ErrorLogger.log("NavController is required in non-tablet mode")
            }
        }
    }

    // region FIELDS
    private var _binding: GroupChatFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * IllegalStateException, with the lifecycle state in the message.
     */
    internal val binding get() = _binding ?: error(
        "GroupChatFragmentBinding == null. Fragment state = ${lifecycle.currentState}"
    )

    /**
     * Stays empty when the arguments lack the chat id key, since parseParams then only logs.
     */
    private var chatId: String = ""
    private var item: ABPeerItem? = null

    /**
     * Set in onCreate. The adapter's lazy initializer reads viewModel.currentTab, so the adapter
     * must not be touched before onCreate.
     */
    internal lateinit var viewModel: GroupChatViewModel

    /**
     * Built on first access, which is setupRecyclerView in onViewCreated. It captures the current
     * tab at that moment and is reused for later views.
     */
    internal val groupChatAdapter by lazy { createGroupChatAdapter() }

    /**
     * Filled by onTabSwitched just before the tab changes. It is restored only when the toolbar is
     * expanded.
     */
    private var scrollState: Parcelable? = null
    /**
     * Reset to null in onStop. The next scroll event then differs from both states and rebuilds
     * whichever toolbar fits the scroll position.
     */
    internal var currentToolbarState: ChatContentToolbarState? = null

    /**
     * Created only below Android Q (API 29). On newer versions it stays null and is handed to the
     * adapter as null.
     */
    private var storagePermission: StoragePermission? = null
    // endregion

    // region SCREEN
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the view model is built, because the factory consumes chatId and item.
        parseParams()
        viewModel = ViewModelProvider(
            this,
            GroupChatViewModel.provideFactory(requireActivity().application, chatId, item)
        )[GroupChatViewModel::class.java]

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // noOp is passed as the callback, so this wrapper adds no reaction of its own.
            storagePermission = StoragePermission(this, ::noOp)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GroupChatFragmentBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts only once the view lifecycle reaches STARTED, after onViewCreated
        // returns, so the adapter is attached by the time the first items arrive.
        observeViewModel()

        setupRecyclerView()
        initUi()
        // Starts every new view in the collapsed form and records COLLAPSED, so the scroll
        // listener compares against a known state.
        collapseChatContentToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives this view, so its callbacks are cleared and it is detached before
        // the binding goes. This must happen before _binding is nulled, because binding throws
        // after that.
        groupChatAdapter.resetCallbacks()
        binding.rvGroupChat.adapter = null
        _binding = null
    }

    override fun onStop() {
        super.onStop()
        currentToolbarState = null
    }
    // endregion

    // region SETUP
    private fun setupAdapterFunctions() =
        groupChatAdapter.apply {
            // Posting defers notifyItemChanged to the RecyclerView's message queue. This keeps the
            // notification out of an ongoing layout or scroll pass.
            onItemDownloadStateChanged = { position ->
                notifyItemChangedAt(this, position)
            }
            onAvatarClick = ::showAvatarFragment
            onTabSwitched = { tabType ->
                onTabSwitched(this, tabType)
            }
            onOpenShareFragment = ::openSharingFragment
            // Inside apply, this.chatId is the adapter's chatId. The new user is added to that
            // chat, and all of its current participants are passed as existing members.
            onActionButtonClick = {
                AddUserFragment.navigate(
                    findNavController(),
                    (requireActivity() as MainActivity).rightNavController,
                    isTabletMode(requireActivity()),
                    AddingParams.Add(
                        members = ChatManagerHelper.getAllParticipants(this.chatId).toSet(),
                        destination = AddDestination.GroupChat(this.chatId)
                    )
                )
            }
            swNotificationsListener = ::onMuteToggled
            openFileClick = { jniChatItem -> showItemDetails(jniChatItem) }
            openMediaClick = { jniChatItem -> showMediaItemDetails(jniChatItem) }
            onProfileOpen = ::openProfile
            onInviteLinksClicked = {
                InviteLinksFragment.navigate(
                    findNavController(),
                    groupChatAdapter.chatId
                )
            }
            // The label picks the fragment's field. A plain name would resolve to the adapter's
            // own property.
            this.storagePermission = this@GroupChatFragment.storagePermission
        }

    /**
     * Uses 6 columns in landscape and 3 otherwise. In portrait, for example, three media items
     * fill one row, and any other item spans all 3 columns.
     */
    private fun setupGridLayoutManager() {
        val isLandscape = binding.rvGroupChat.resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE

        val spanCount = if (isLandscape) 6 else 3

        binding.rvGroupChat.layoutManager = GridLayoutManager(
            requireContext(),
            spanCount
        ).apply {
            spanSizeLookup = createSpanSizeLookup(binding.rvGroupChat, spanCount)
        }
    }

    // Media items share a row, every other item takes the full width
    private fun createSpanSizeLookup(
        recyclerView: RecyclerView,
        spanCount: Int
    ): GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // If the adapter is missing or the position is out of range, getOrNull gives null and the
        // item spans the full width.
        override fun getSpanSize(position: Int): Int {
            val adapter = recyclerView.adapter as? GroupChatAdapter
            return if (adapter?.currentList?.getOrNull(position) is GroupChatMediaItem) 1 else spanCount
        }
    }

    private fun setupRecyclerView() = with(binding.rvGroupChat) {
        adapter = groupChatAdapter
        setupGridLayoutManager()
        itemAnimator = GroupChatItemAnimator()
        addOnScrollListener(createScrollListener(this, this@GroupChatFragment))
    }

    // Moves the tabs into the toolbar once the list is scrolled away from its top
    private fun createScrollListener(
        recyclerView: RecyclerView,
        fragment: GroupChatFragment
    ): RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(view, dx, dy)
            // canScrollVertically(-1) is true while the list is not at its top. The state checks
            // keep the toolbar from being rebuilt on every scroll event. If expand finds no
            // current tab, it leaves the state unchanged, so it is retried on later scrolls.
            if (recyclerView.canScrollVertically(-1)) {
                if (fragment.currentToolbarState != ChatContentToolbarState.EXPANDED)
                    fragment.expandChatContentToolbar()
            } else if (fragment.currentToolbarState != ChatContentToolbarState.COLLAPSED) {
                fragment.collapseChatContentToolbar()
            }
        }
    }
    // endregion

    // region OBSERVE
    internal suspend fun observeCloseFragment() {
        // Each emission navigates up once.
        viewModel.shouldCloseFragment.collect { findNavController().navigateUp() }
    }

    internal suspend fun observeFiles() {
        // Empty lists are dropped, so the files already shown stay in the adapter.
        viewModel.files.filter { it.isNotEmpty() }.collect {
            groupChatAdapter.addGroupChatItems(it, TabType.FILES)
        }
    }

    internal suspend fun observeGroupChatItems() {
        // Replaces the whole adapter list with each emission, and the adapter diffs it.
        viewModel.groupChatItems.collect { groupChatAdapter.submitList(it) }
    }

    internal suspend fun observeLoadingParticipantsState() {
        // Only the Done state hides the progress bar. Every other state leaves it as it is.
        viewModel.participantsLoadingState.collect { loadingState ->
            if (loadingState is Done) groupChatAdapter.hideProgressBar()
        }
    }

    internal suspend fun observeMedia() {
        // Unlike files and participants, media lists reach the adapter even when empty.
        viewModel.media.collect {
            groupChatAdapter.addGroupChatItems(it, TabType.MEDIA)
        }
    }

    internal suspend fun observeOnMuteChanged() {
        viewModel.onMuteChannel.collect {
            groupChatAdapter.toggleNotificationSwitcher(it)
        }
    }

    internal suspend fun observeOnMyRoleChanged() {
        // The emitted value is ignored. Tab availability is reread from viewModel.tabsItem, and
        // null is passed on when there is no tabsItem.
        viewModel.onMyRoleChanged.collect {
            groupChatAdapter.updateTabs(viewModel.tabsItem?.enableTabs)
        }
    }

    internal suspend fun observeParticipants() {
        viewModel.participants.filter { it.isNotEmpty() }.collect {
            groupChatAdapter.addGroupChatItems(it, TabType.PARTICIPANTS)
        }
    }

    internal suspend fun observePeerUpdate() {
        viewModel.shouldUpdatePeer.collect {
            groupChatAdapter.updatePeer(it)
        }
    }

    internal suspend fun observeShareMessage() {
        viewModel.shouldShareMessage.collect { openSharingFragment() }
    }

    private fun observeViewModel() {
        with (viewLifecycleOwner) {
            lifecycleScope.launch {
                // All ten collectors are cancelled when the view drops below STARTED and launched
                // again when it returns to STARTED. Each one runs in its own child coroutine, so
                // they collect in parallel.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch { observeGroupChatItems() }
                    launch { observeParticipants() }
                    launch { observeLoadingParticipantsState() }
                    launch { observeFiles() }
                    launch { observeMedia() }
                    launch { observeCloseFragment() }
                    launch { observeShareMessage() }
                    launch { observeOnMuteChanged() }
                    launch { observePeerUpdate() }
                    launch { observeOnMyRoleChanged() }
                }
            }
        }
    }
    // endregion

    // region INIT
    private fun createGroupChatAdapter() = GroupChatAdapter(
        chatId = chatId,
        currentTab = viewModel.currentTab
    )

    private fun initUi() {
        setupAdapterFunctions()

        // A tablet shows the fragment's own toolbar; a phone uses the activity's toolbar.
        if (isTabletMode(requireActivity()))
            getToolbar().isVisible = true
    }
    // endregion

    // region COLLAPSE EXPAND TOOLBAR
    internal fun collapseChatContentToolbar() {
        val toolbar = getToolbar()
        // Falls back to the participants tab when no tab has been chosen yet.
        val tabToShow = viewModel.currentTab ?: TabType.PARTICIPANTS

        ToolbarHelper.setChatInfoToolBar(
            topAppBar = toolbar,
            title = chatId,
            sessionType = tabToShow,
            controller = findNavController(),
            mainController = (requireActivity() as MainActivity).rightNavController,
            isTablet = isTabletMode(requireActivity())
        )

        toolbar.isVisible = true
        // The collapsed toolbar carries the tabs itself, so the expanded tab row is hidden.
        binding.expandedTabs.isGone = true

        currentToolbarState = ChatContentToolbarState.COLLAPSED
    }

    internal fun expandChatContentToolbar() {
        // Without a current tab it returns before changing anything, including
        // currentToolbarState.
        val tabToShow = viewModel.currentTab ?: return
        val toolbar = getToolbar()

        with(ToolbarHelper) {
            // The delete_chat action opens the chat content screen for the shown tab and chat.
            setChatExpandedToolbar(
                topAppBar = toolbar,
                title = chatId,
                sessionType = tabToShow,
                avatar = viewModel.getGroupChatAvatar(),
                delete_chat = {
                    ChatContentFragment.navigate(
                        navController = findNavController(),
                        tabToShow,
                        chatId
                    )
                }
            )
        }

        binding.expandedTabs.isVisible = true

        currentToolbarState = ChatContentToolbarState.EXPANDED
    }
    // endregion

    // region UI CHANGED
    private fun getToolbar() =
        if (isTabletMode(requireActivity())) {
            // On a phone the host activity must be MainActivity; otherwise the cast throws.
            binding.toolbar
        } else {
            (activity as MainActivity).materialToolbar
        }
    // endregion

    // region LISTENERS
    private fun notifyItemChangedAt(adapter: GroupChatAdapter, position: Int) =
        binding.rvGroupChat.post { adapter.notifyItemChanged(position) }

    /**
     * Saves the scroll position before the tab changes, then stores the new tab and refreshes the
     * adapter on the view lifecycle scope. When the toolbar is expanded, it rebuilds the expanded
     * toolbar for the new tab and reapplies the saved position. Otherwise it rebuilds the
     * collapsed toolbar, which also shows the new tab.
     */
    private fun onTabSwitched(adapter: GroupChatAdapter, tabType: TabType) {
        val layoutManager = binding.rvGroupChat.layoutManager
        scrollState = layoutManager?.onSaveInstanceState()
        viewModel.currentTab = tabType

        viewLifecycleOwner.lifecycleScope.launch { adapter.refreshTabContent() }

        if (currentToolbarState == ChatContentToolbarState.EXPANDED) {
            expandChatContentToolbar()
            binding.rvGroupChat.layoutManager?.onRestoreInstanceState(scrollState)
        }
        else collapseChatContentToolbar()
    }

    private fun onMuteToggled(newChannelMuteState: Boolean) {
        viewModel.setChatMute(newChannelMuteState)
    }

    private fun showAvatarFragment() {
        // Opens the avatar dialog only when the view model reports an avatar, tagged with the
        // class name.
        if (viewModel.hasAvatar()) {
            AvatarFragment().apply {
                arguments = bundleOf(CustomIntent.EXTRA_CHAT_ID to chatId)
            }.show(childFragmentManager, AvatarFragment::class.simpleName)
        }
    }
    
    private fun showItemDetails(jniChatItem: JniChatItem) {
        // A file opens as a one-item list starting at the tapped item.
        ChatItemDetailsFragment.newInstance(arrayListOf(jniChatItem), jniChatItem.id)
            .show(childFragmentManager, ChatItemDetailsFragment::class.simpleName)
    }

    private fun showMediaItemDetails(jniChatItem: JniChatItem) {
        // Media opens with the view model's full media list, starting at the tapped item's id.
        ChatItemDetailsFragment
            .newInstance(viewModel.getMediaListToView(), jniChatItem.id)
            .show(childFragmentManager, ChatItemDetailsFragment::class.simpleName)
    }

    private fun openSharingFragment() {
        FoldersFragment.navigateToSharing(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            isTabletMode(requireActivity())
        )
    }

    /**
     * The chatId parameter is the id of the tapped profile and is passed on as peerId.
     */
    private fun openProfile(chatId: String) {
        ProfileFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            isTabletMode(requireActivity()),
            peerId = chatId
        )
    }

    private fun noOp() = Unit
    // endregion

    // region PARAMS
    private fun parseParams() {
        // requireArguments throws when the fragment was created without arguments.
        requireArguments().apply {
            if (containsKey(CustomIntent.EXTRA_CHAT_ID)) {
                chatId = getString(CustomIntent.EXTRA_CHAT_ID).toString()
                // From API 33 the typed getParcelable is used; older versions cast the untyped
                // result. Either way, a missing key gives null.
                item =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelable(
                        ITEM_EXTRA,
                        ABPeerItem::class.java
                    )
                    else (getParcelable(ITEM_EXTRA) as ABPeerItem?)
            } else ErrorLogger.log("Param chatId is absent")
        }
    }
    // endregion
}
