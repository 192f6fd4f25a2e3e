/*
 * Shows one folder's chats in a RecyclerView, driven by a ChatsListViewModel that is looked up per
 * folder id. UI state from the view model flows through observeUiState into the loading,
 * refreshing, empty, content or error view setup, and content ends in an adapter submitList. A
 * selection session shared through SelectionManager switches the toolbar between multiselect and
 * the default toolbar for the mode, and controls whether the pin drag helper is attached. An audio
 * player view can be placed above the list, and the list is pushed down by the player's measured
 * height. onCreate must build the view model before onViewCreated runs initUi and then
 * observeViewModel, and the binding is only usable between onCreateView and onDestroyView, where
 * every listener that holds the view is cleared.
 */
package com.prilavel.gui.main.chats.view

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.audio_player.view.AudioPlayerView
import com.prilavel.gui.creation.conference.view.CreateConferenceFragment
import com.prilavel.gui.creation.entity.view.CreateEntityFragment
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.fragments.chat.view.ChatFragment
import com.prilavel.gui.fragments.groupchat.view.GroupChatFragment
import com.prilavel.gui.logic.MovePinChatItemTouchHelper
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.main.chats.model.ChatKey
import com.prilavel.gui.main.chats.viewmodel.BaseChatsViewModel
import com.prilavel.gui.main.chats.viewmodel.ChatsListViewModel
import com.prilavel.gui.main.chats.viewmodel.ChatsSharedViewModel
import com.prilavel.gui.main.contacts.view.ContactsFragment
import com.prilavel.gui.model.states.Content
import com.prilavel.gui.model.states.Empty
import com.prilavel.gui.model.states.Loading
import com.prilavel.gui.model.states.Refreshing
import com.prilavel.gui.popups.CommonPopupsMethods
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupHelper
import com.prilavel.gui.profile.view.fragment.ProfileFragment
import com.prilavel.gui.scanner.view.QrScannerFragment
import com.prilavel.gui.toolbars.ToolbarHelper
import com.prilavel.gui.views.views_utills.animateCollapseToCenter
import com.prilavel.model.AudioMessagePlayerStorage
import com.prilavel.model.audio_player.ActivePlayerListener
import com.prilavel.model.audio_player.PlaybackMediator
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.prilavel.utills.selection.manager.SelectionManager
import com.prilavel.utills.selection.model.SelectionMode
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.ChatListItemBinding
import com.prilavel.videochat.databinding.FragmentChatPageBinding
import com.prilavel.videochat.databinding.PopupArchiveListItemBinding
import com.vc.data.MediaForShareHolder
import com.vc.data.PinnedChatsStorage
import com.vc.data.chat.ChatIntentData
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import com.vc.intent.CustomIntent
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatCapabilityChecker
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.ChatItemsHolder
import com.vc.utils.convertvalues.MeasurementsHelper
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.launch

/**
 * Acts as the theme listener (setTheme) and as the active audio player listener (onPlayerAdded and
 * onPlayerRemoved) for the chat list screen.
 */
class ChatsListFragment : Fragment(), ThemeChangeListener, ActivePlayerListener {

    private lateinit var viewModel: ChatsListViewModel
    /**
     * Null unless the pin capability is enabled; setupPinChatItemTouchHelper replaces it with a
     * new instance each time it runs.
     */
    private var movePinChatItemTouchHelper: MovePinChatItemTouchHelper? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; code that may run after the view is gone
     * reads this instead of binding.
     */
    private var _binding: FragmentChatPageBinding? = null
    /**
     * Non-null while a player view is attached to the root, which stops onPlayerAdded from adding
     * a second one.
     */
    private var playerView: AudioPlayerView? = null

    /**
     * Created on first access in setupRecyclerView and held for the fragment's lifetime, so the
     * same adapter is attached again to a recreated RecyclerView.
     */
    private val chatsListAdapter: ItemsListAdapter by lazy { createAdapter() }
    /**
     * Uses the activity's toolbar on phones and in the left panel, and this fragment's own toolbar
     * when it sits in the tablet right panel; the right-panel case needs a live binding.
     */
    private val toolbar: MaterialToolbar
        get() = if (!isFragmentInRightPanel()) {
            (activity as MainActivity).materialToolbar
        } else {
            binding.toolbar
        }

    private val preferences: PreferencesManager by lazy { PreferencesManager.getInstance() }

    /**
     * Obtained when the fragment is constructed; isSameChat makes two items count as the same
     * selection entry when their chat ids match.
     */
    val session: BaseSelectionSession<ABPeerItem> = SelectionManager
        .getSession(
            ChatKey,
            Companion::isSameChat
        )

    /**
     * Activity-scoped, so list fragments in tablet mode can pass archive update requests to each
     * other through it.
     */
    private val sharedViewModel: ChatsSharedViewModel by activityViewModels()

    /**
     * Item count the last visible position must reach before onScrolled fetches more; 0 means no
     * count has been recorded yet.
     */
    private var lastTotalItemCount = 0
    /**
     * Created in setupRecyclerView and cleared in onDestroyView, so scroll helpers return early
     * when it is null.
     */
    private var llm: LinearLayoutManager? = null

    /**
     * Throws when read outside the view lifecycle instead of returning a stale view.
     */
    val binding: FragmentChatPageBinding
        get() = _binding ?: throw NullPointerException("FragmentChatPageBinding == null")

    companion object {
        // Smooth scrolls to the top first jump to this position, so the animation never crosses
        // more than this many rows.
        private const val LAST_ITEM_INDEX_BEFORE_SMOOTH_SCROLL = 10
        const val ARG_FOLDER_ID = "folder_id"

        // onCreate requires the folder id put here and fails if it is missing.
        fun newInstance(folderId: String): ChatsListFragment {
            val fragment = ChatsListFragment()
            val args = Bundle().apply {
                putString(ARG_FOLDER_ID, folderId)
            }
            fragment.arguments = args
            return fragment
        }

        // Tablet mode navigates the right panel's controller single-top, with an optional replace,
        // while phone mode uses a plain navigate on the main controller; the controller the mode
        // needs must be non-null or this throws.
        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTablet: Boolean,
            folderId: String,
            isReplace: Boolean = false
        ) {
            val args = Bundle().apply {
                putString(ARG_FOLDER_ID, folderId)
            }

            if (isTablet) {
                if (tabletNavController != null) {
                    tabletNavController.navigateSingleTop(
                        R.id.action_to_chats_list,
                        args,
                        isReplace
                    )
                } else {
                    throw IllegalArgumentException("TabletNavController is required in tablet mode")
                }
            } else {
                if (navController != null) {
                    navController.navigate(
                        R.id.action_to_chats_list,
                        args,
                        null
                    )
                } else {
                    throw IllegalArgumentException("NavController is required in non-tablet mode")
                }
            }
        }

        // Two items that both lack chatData compare as equal, because null == null is true.
        private fun isSameChat(
            oldItem: ABPeerItem,
            newItem: ABPeerItem
        ): Boolean {
            return oldItem.chatData?.chatId == newItem.chatData?.chatId
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // In forward or share mode the view model is scoped to this fragment and is dropped with
        // it; otherwise it is activity-scoped and outlives this fragment, keeping its list and
        // scroll state.
        val storeOwner =
            if (ChatItemsHolder.getInstance().isForwardMode || MediaForShareHolder.getInstance().hasDataToShare()) {
                this
            } else {
                requireActivity()
            }

        // error throws IllegalStateException, so a fragment built without newInstance or navigate
        // fails here.
        val folderId = requireArguments().getString(ARG_FOLDER_ID) ?: error("Folder id is required")

        val factory = ChatsListViewModel.provideFactory(
            folderId = folderId,
            session = session,
            application = requireActivity().application
        )

        // The key keeps one view model per folder in a shared store; folder id "abc" gives the key
        // "chat_list_abc".
        val key = "chat_list_${folderId}"
        viewModel = ViewModelProvider(storeOwner, factory)[key, ChatsListViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so a destroyed view gets no player
        // callbacks.
        AudioMessagePlayerStorage.removeActivePlayerListener(this)
        (activity as? MainActivity)?.onDoubleClickListener = null
        playerView = null
        _binding = null
        viewModel.onChatItemChangeListener = null
        llm = null
        CommonPopupsMethods.onMultiSelectClickListener = null
    }

    override fun onPause() {
        super.onPause()
        // Saved into the view model so observeViewModel can restore the position when the view is
        // built again.
        viewModel.scrollState = llm?.onSaveInstanceState()
        hidePopups()
    }

    /**
     * Adds the player view only once, then shifts the list below it after the player has been
     * measured.
     */
    override fun onPlayerAdded(
        playbackMediator: PlaybackMediator,
        isVideoType: Boolean
    ) {
        // Declared before the listener is created so the listener can remove itself by reference.
        var layoutChangeListener: View.OnLayoutChangeListener? = null

        if (playerView == null) {
            playerView = AudioPlayerView.addInstance(
                binding.root as ConstraintLayout,
                isVideoType,
                0
            ) { (chatId, chatName) ->
                val isP2PChat = ChatManagerHelper.isP2PChat(chatId)
                // Group chats get an empty peer id; only P2P chats look one up.
                val peerId = if (isP2PChat) ChatManagerHelper.getPeerIdByChatId(chatId) else ""
                val data = ChatIntentData(chatId, isP2PChat, peerId, chatName)
                ChatFragment.navigate(
                    navController = findNavController(),
                    tabletNavController = (requireActivity() as MainActivity).rightNavController,
                    isToolbarReplace = requireActivity().isTabletMode(),
                    chatIntentData = data
                )
            }
            playerView?.let { view ->
                layoutChangeListener =
                    View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                        val measuredHeight = view.measuredHeight
                        // Early layout passes can report a height of 0, so the listener waits for
                        // a positive height; a 120 px player gives a top margin of dpToPx(8) +
                        // 120.
                        if (measuredHeight > 0) {
                            val layoutParams = binding.swipeRefreshLayout.layoutParams
                            if (layoutParams is ConstraintLayout.LayoutParams) {
                                layoutParams.topMargin = MeasurementsHelper.dpToPx(8) + measuredHeight
                                binding.swipeRefreshLayout.layoutParams = layoutParams
                            }
                            // Removing the listener makes the margin update run once per player
                            // view, not on every later layout.
                            view.removeOnLayoutChangeListener(layoutChangeListener)
                        }
                    }
                view.addOnLayoutChangeListener(layoutChangeListener)
            }
        }
    }

    /**
     * Does nothing when no player view is attached; with animation, the removal and the margin
     * reset wait for the collapse to finish.
     */
    override fun onPlayerRemoved(playbackMediator: PlaybackMediator, animate: Boolean) {
        val view = playerView ?: return
        // Both branches clear playerView, so a later onPlayerAdded creates a new player view.
        if (animate) {
            view.animateCollapseToCenter(150) {
                val root = binding.root as ConstraintLayout
                root.removeView(view)
                removeTopMargin()
                playerView = null
            }

        } else {
            val container = binding.root as ConstraintLayout
            container.removeView(view)
            removeTopMargin()
            playerView = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-run on each resume because onDestroyView clears these shared listeners.
        setupPopupMultiselect()
        setupNavViewDoubleClick()
    }

    override fun onStart() {
        super.onStart()
        // On phones the bottom navigation bar is hidden while sharing and shown otherwise.
        if (!requireActivity().isTabletMode()) {
            (activity as MainActivity).setBottomNavBarVisibility(!viewModel.isSharingMode)
        }

        // Asks for a fresh archive state on every start.
        viewModel.forceArchiveUpdate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initUi must run first: it creates llm, which observeViewModel uses to restore the saved
        // scroll state.
        initUi()
        observeViewModel()
        AudioMessagePlayerStorage.setActivePlayerListener(this)
    }

    private fun initUi() = with(binding) {
        setupRecyclerView()
        setupSwipeRefreshLayout()
        setTheme()
    }

    private fun observeViewModel() {
        // Restores the position saved in onPause or before opening a chat, before the flows start
        // delivering data.
        viewModel.scrollState?.let {
            llm?.onRestoreInstanceState(it)
        }

        // The view model calls back through this object; onDestroyView clears it so no destroyed
        // view is touched.
        viewModel.onChatItemChangeListener = object :
            BaseChatsViewModel.OnChatItemChangeListener {
            override fun onChatItemChange(chatIndex: Int) {
                updateElement(chatIndex)
            }

            override fun onChatItemsChanged(chatIndex: Int, itemCount: Int) {
                // Posted so the range notification runs on the next UI loop pass rather than
                // inside the view model's call.
                binding.chatsRecyclerView.post {
                    chatsListAdapter.notifyItemRangeChanged(chatIndex, itemCount)
                }
            }

            override fun notifyAllVisible() {
                updateVisibleItems()
            }
        }

        // Each flow runs in its own child coroutine; all of them are cancelled when the view
        // leaves RESUMED and relaunched when it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch { observeUiState() }
                launch { observeSelectionMode() }
                launch { observeOnArchiveAppearedFlow() }
                launch { observeOnFavChatCreated() }
                launch { observeOnMediaForShareStateChanged() }
                launch { observeForceArchiveUpdate() }
            }
        }
    }

    /**
     * Updates a single chat element in the UI after its selection state changed.
     *
     * The work is posted to the recycler view and goes as follows:
     * 1. Finds the view holder currently bound to the changed position
     * 2. If it has no chat binding or already shows the same chat, falls back to notifyItemChanged
     * 3. Otherwise looks for the visible view holder showing that chat and directly updates
     *    its background and selection indicator, or falls back to notifyItemChanged if none is found
     *
     * @param chatIndex The position of the chat item in the adapter
     */
    private fun updateElement(chatIndex: Int) {
        // Because the work is posted, the binding may be gone when it runs, so _binding is read
        // again inside the block.
        _binding?.chatsRecyclerView?.post {
            val currentList = chatsListAdapter.currentList

            // Indexes outside the list or non-peer rows such as the archive entry are ignored.
            val wantedItem = currentList.getOrNull(chatIndex) as? ABPeerItem ?: return@post

            val recyclerView = _binding?.chatsRecyclerView ?: return@post

            // An off-screen position has no view holder; it binds with fresh state once it scrolls
            // into view.
            val oldVH = recyclerView.findViewHolderForAdapterPosition(chatIndex) ?: return@post

            val itemBinding = DataBindingUtil.getBinding<ViewDataBinding>(oldVH.itemView)
            if (itemBinding !is ChatListItemBinding) {
                chatsListAdapter.notifyItemChanged(chatIndex)
                return@post
            }

            val oldChatId = itemBinding.chatItem?.chatData?.chatId
            val wantedChatId = wantedItem.chatData?.chatId

            if (oldChatId == wantedChatId) {
                chatsListAdapter.notifyItemChanged(chatIndex)
                return@post
            }

            val targetVH: RecyclerView.ViewHolder? =
                _binding?.chatsRecyclerView?.getVisibleViewHolders()?.find { vh ->
                    val vhBinding = DataBindingUtil.getBinding<ViewDataBinding>(vh.itemView)
                    val chatId = if (vhBinding is ChatListItemBinding) vhBinding.chatItem?.chatData?.chatId else null
                    chatId.equals(wantedItem.chatData?.chatId)
                }

            if (targetVH != null) {
                val targetItemView = targetVH.itemView
                // Repaints the background and the check mark directly instead of rebinding the
                // row.
                targetItemView.setBackgroundColor(
                    if (wantedItem.isSelected) secondaryMainColor else backgroundColor
                )
                targetItemView.findViewById<ImageView>(R.id.iv_selected)?.visibility =
                    if (wantedItem.isSelected) View.VISIBLE else View.GONE
            } else {
                chatsListAdapter.notifyItemChanged(chatIndex)
            }
        }
    }

    private fun setupPopupMultiselect() {
        // A shared static hook; onDestroyView clears it and onResume sets it again.
        CommonPopupsMethods.onMultiSelectClickListener = {
            viewModel.toggleSelection(it)
        }
    }

    /**
     * Undoes the margin that onPlayerAdded set for the player's height.
     */
    private fun removeTopMargin() {
        val layoutParams = binding.swipeRefreshLayout.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.topMargin = 0
            binding.swipeRefreshLayout.layoutParams = layoutParams
        }
    }

    private fun setupSwipeRefreshLayout() = with(binding.swipeRefreshLayout) {
        // A pull-to-refresh only asks the view model; the spinner stops when a later UI state
        // arrives.
        setOnRefreshListener {
            viewModel.refreshChats()
        }
    }

    /**
     * Returns the holders of all child views the RecyclerView currently has attached.
     */
    private fun RecyclerView.getVisibleViewHolders(): List<RecyclerView.ViewHolder> {
        return (0 until childCount).map { index ->
            getChildViewHolder(getChildAt(index))
        }
    }

    private fun setupRecyclerView() = with(binding.chatsRecyclerView) {

        adapter = chatsListAdapter
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        llm = LinearLayoutManager(requireContext())

        layoutManager = llm
        // Only builds the pin helper; it is attached later, during multiselect.
        setupPinChatItemTouchHelper()

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each scroll state change that finds the list unable to move further down
                // requests more chats, including when the scroll settles at the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    viewModel.fetchChats()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val totalItemCount = llm?.itemCount ?: 0
                val lastVisibleItem = llm?.findLastVisibleItemPosition() ?: 0
                // A fetch needs a known earlier item count, so the first scroll only records the
                // current total while lastTotalItemCount is still 0. Updating the count first keeps one
                // threshold crossing from requesting twice. For example, with 20 known items,
                // scrolling down to position 20 fetches once and raises the threshold to the new
                // total.
                if (lastTotalItemCount == 0) lastTotalItemCount = totalItemCount
                if (totalItemCount > 0 && dy > 0 && lastTotalItemCount != 0 && lastVisibleItem >= lastTotalItemCount) {
                    lastTotalItemCount = totalItemCount
                    viewModel.fetchChats()
                }
            }
        })
    }

    /**
     * The archive's pinned state only matters in the all-chats folder; in any other folder the
     * helper is told there is no pinned archive.
     */
    private fun setupPinChatItemTouchHelper() {
        if (ChatCapabilityChecker.isPinCapabilityEnabled()) {
            val isArchiveExistsAndPinned = if (viewModel.isAllChatsFolder) {
                viewModel.archiveExistsAndPinned()
            } else {
                false
            }

            movePinChatItemTouchHelper =
                MovePinChatItemTouchHelper(viewModel.folderId, isArchiveExistsAndPinned)
        }
    }

    /**
     * Attaches the drag helper, then rebinds the pinned rows so they redraw for the new mode.
     */
    private fun attachPinItemTouchHelper() {
        movePinChatItemTouchHelper?.attachToRecyclerView(binding.chatsRecyclerView)

        binding.chatsRecyclerView.post {
            // Counts the pinned archive row only in the all-chats folder; with 3 pinned chats and
            // a pinned archive, rows 0 to 3 (4 items) are rebound.
            val hiddenItemsOffset = if(viewModel.isAllChatsFolder && preferences.isArchivePinned) 1 else 0
            val elementsCount = PinnedChatsStorage.getPinnedChatsInFolderSize(viewModel.folderId) + hiddenItemsOffset
            chatsListAdapter.notifyItemRangeChanged(0, elementsCount)
        }
    }

    private fun setupNavViewDoubleClick() {
        (requireActivity() as MainActivity).onDoubleClickListener = { item ->
            onNavItemDoubleClick(item)
        }
    }

    /**
     * A double tap on the chats tab scrolls to the top when the list is scrolled down or in
     * multiselect; otherwise it sends the "request_switch_page" fragment result with an empty
     * bundle.
     */
    private fun onNavItemDoubleClick(item: MenuItem) {
        val binding = _binding ?: return

        if (item.itemId == R.id.navigation_chats) {
            // canScrollVertically(-1) is true when the list is not at its top.
            val shouldScrollToTop = binding.chatsRecyclerView.canScrollVertically(-1) || session.isMultiselect()
            if (!shouldScrollToTop) {
                setFragmentResult("request_switch_page", Bundle())
            } else {
                scrollToTop(smoothScroll = true)
            }
        }
    }

    private fun isFragmentInRightPanel(): Boolean {
        if (!requireActivity().isTabletMode()) return false

        // In tablet mode this counts as the right panel only when the nearest nav controller is
        // the activity's right one. That choice decides which toolbar the toolbar property gives.
        return findNavController() == (requireActivity() as MainActivity).rightNavController
    }

    private fun getChatIntentData(bundle: Bundle): ChatIntentData? {
        // API 33 and newer use the typed getParcelable; older versions fall back to the deprecated
        // untyped call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(CustomIntent.EXTRA_CHAT_INTENT, ChatIntentData::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<ChatIntentData>(CustomIntent.EXTRA_CHAT_INTENT)
        }
    }

    private suspend fun observeForceArchiveUpdate() {
        // Phone mode returns at once, so the coroutine ends and nothing is collected.
        if(!requireActivity().isTabletMode()) return

        sharedViewModel.forceArchiveUpdateRequest.collect {
            viewModel.forceArchiveUpdate()
        }
    }

    private suspend fun observeOnFavChatCreated() {
        viewModel.onFavChatCreated.collect {
            chatsListAdapter.onFavChatCreated.invoke(it)
        }
    }

    private suspend fun observeUiState() {
        // Maps each UI state to one view setup; content is copied into a new list before it is
        // shown.
        viewModel.uiState.collect { uiState ->
            when (uiState) {
                is Loading -> showLoading()
                is Refreshing -> showRefreshing()
                is Empty -> showEmpty()
                is Content -> showChats(uiState.data.toList())
                is com.prilavel.gui.model.states.Error -> showError(uiState.exception)
            }
        }
    }

    private suspend fun observeOnMediaForShareStateChanged() {
        viewModel.onMediaForShareStateChanged.collect { isVisible ->
            if (requireActivity().isTabletMode()) {
                // In tablet mode, leaving the share state closes this screen by navigating up when
                // a back stack entry exists.
                if (isVisible == false) {
                    findNavController().currentBackStackEntry?.let {
                        findNavController().navigateUp()
                    }
                }
            }
        }
    }

    private suspend fun observeSelectionMode() {
        // Runs on every selection change, so the multiselect toolbar title follows the selected
        // count.
        session.state.collect { state ->
            when (state) {
                is SelectionMode.Idle -> {
                    disableMultiselectMode()
                }

                is SelectionMode.Multiselect -> {
                    enableMultiselectMode(state.selected.size)
                }
            }
        }
    }

    private suspend fun observeOnArchiveAppearedFlow() {
        viewModel.onArchiveAppearedFlow.collect {
            setupPinChatItemTouchHelper()
        }
    }

    override fun setTheme() {
        with(binding) {
            root.setBackgroundColor(backgroundColor)
            swipeRefreshLayout.setColorSchemeColors(primaryColor, primaryColor, primaryColor)
            swipeRefreshLayout.setBackgroundColor(backgroundColor)

            // SRC_IN tints the spinner in the disabled icon color while keeping its shape.
            progressBar.indeterminateDrawable.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(disabledIconColor, BlendModeCompat.SRC_IN)
            )

            tvEmptyChatsList.setTextColor(secondaryTextColor)

            btnStartConversation.backgroundTintList = ColorStateList.valueOf(
                primaryColor
            )
        }
    }

    private fun createAdapter(): ItemsListAdapter {
        return ItemsListAdapter().apply {
            onOpenArchiveClickListener = {
                if (!session.isMultiselect()) {
                    launchArchiveFragment()
                }
            }

            onOpenChatClickListener = { data ->
                viewModel.scrollState = llm?.onSaveInstanceState()
                launchChatFragment(data)
            }

            onPopBackStack = {
                findNavController().navigateUp()
            }

            onMultiSelectClickListener = {
                viewModel.toggleSelection(it)
            }

            // A long press on the archive row opens the archive popup; any other row goes to
            // PopupFactory with navigation callbacks.
            onItemLongClickListener = { view, chat ->

                if (chat.itemType == AddressBookItem.ItemType.ARCHIVE) {
                    showArchivePopup(view)
                } else {
                    PopupFactory.show(
                        view,
                        viewModel.folderId,
                        chat,
                        forwardAction = { launchProfileFragment(chat) },
                        leaveGroupAction = { launchGroupChatFragment(chat) },
                        callback = { destination -> launchCreateEntityFragment(destination) }
                    )
                }
            }
        }
    }

    private fun initPopupUi(binding: PopupArchiveListItemBinding, popupWindow: PopupWindow) {
        var backgroundMenu = binding.root.background
        backgroundMenu?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC_IN)

        binding.apply {
            // Mark as read is offered only when the archive has unread chats.
            itemMarkRead.visibility = if (viewModel.hasArchiveUnreadChats()) View.VISIBLE else View.GONE

            itemMarkRead.setDefaultColor()
            itemMarkRead.setOnClickListener {
                viewModel.markArchiveAsRead()
                popupWindow.dismiss()
            }

            // The pin item always reads as unpin; tapping it unpins the archive and closes the
            // popup.
            itemPin.text = getString(com.prilavel.media.R.string.unpin_archive)
            itemPin.setTextColor(primaryTextColor)
            itemPin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unpin_chat, 0, 0, 0)
            itemPin.setDefaultColor()
            itemPin.setOnClickListener {
                viewModel.unpinArchive()
                popupWindow.dismiss()
            }
        }
    }

    /**
     * Reads the selection flags from the session before submitting, so rows rebuilt by the diff
     * show the right check mark; items without a chat id are never selected.
     */
    private fun showChats(chats: List<ABPeerItem>) {
        with(binding) {
            swipeRefreshLayout.isRefreshing = false
            swipeRefreshLayout.visibility = View.VISIBLE
            chats.forEach {
                it.isSelected = it.chatData?.chatId?.let { _ -> session.isSelected(it) } ?: false
            }
            chatsListAdapter.submitList(chats as List<AddressBookItem>) {
                // Runs after the diff is applied; the non-smooth scrollToTop keeps the list at the
                // top only if it was already there.
                scrollToTop(smoothScroll = false)
            }
            progressBar.visibility = View.GONE
            tvEmptyChatsList.visibility = View.GONE
            btnStartConversation.visibility = View.GONE
        }
    }

    private fun showLoading() {
        with(binding) {
            progressBar.visibility = View.VISIBLE
            swipeRefreshLayout.isRefreshing = false
            swipeRefreshLayout.visibility = View.GONE
            tvEmptyChatsList.visibility = View.GONE
            btnStartConversation.visibility = View.GONE
        }
    }

    private fun showRefreshing() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    private fun showEmpty() {
        with(binding) {
            // In sharing mode an empty result is ignored until the permissions config has been
            // fetched.
            if(viewModel.isSharingMode && !JniChatManager.isPermissionsCfgFetched()) return

            // An empty archive closes itself instead of showing the empty view.
            if (viewModel.isArchive) {
                findNavController().navigateUp()
            } else {
                tvEmptyChatsList.visibility = View.VISIBLE
                btnStartConversation.visibility = View.VISIBLE
                btnStartConversation.setOnClickListener { launchContactsFragment() }
                swipeRefreshLayout.isRefreshing = false
                swipeRefreshLayout.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Logs the error and stops the spinners, leaving any list already shown in place.
     */
    private fun showError(exception: Throwable) {
        AppLogger.printStackTraceE(exception)
        binding.progressBar.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Rebinds only the visible range, clamped to the adapter size.
     */
    private fun updateVisibleItems() {
        val rv = binding.chatsRecyclerView
        val lm = rv.layoutManager as? LinearLayoutManager ?: return

        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()

        // Positions are NO_POSITION when nothing is laid out, for example on an empty list.
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION || first > last) return

        val adapter = chatsListAdapter
        val total = adapter.itemCount
        val count = last - first + 1

        if (first >= total || count <= 0) return

        // With first 3, last 12 and total 10, count is 10 and the range notified is 3 to 9 (7
        // items).
        adapter.notifyItemRangeChanged(first, minOf(count, total - first))
    }

    private fun launchQrScanner() {
        context?.let {
            QrScannerFragment.navigate(
                context = it,
                navController = findNavController(),
                tabletNavController = (activity as MainActivity).rightNavController
            )
        }
    }

    private fun launchProfileFragment(chat: ABPeerItem) {
        ProfileFragment.navigate(
            navController = findNavController(),
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isTabletMode = requireActivity().isTabletMode(),
            peerId = chat.peerId,
            singleTop = true
        )
    }

    private fun launchArchiveFragment() {
        navigate(
            navController = findNavController(),
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isTablet = requireActivity().isTabletMode(),
            folderId = viewModel.archiveId,
            isReplace = true
        )
    }

    private fun launchGroupChatFragment(chat: ABPeerItem) {
        GroupChatFragment.navigate(
            navController = findNavController(),
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isTablet = requireActivity().isTabletMode(),
            chatId = chat.chatData?.chatId ?: "",
            showAlways = true
        )
    }

    /**
     * Reads the restricted currentBackStack to find an open chat screen for the same chat id.
     */
    @SuppressLint("RestrictedApi")
    private fun launchChatFragment(chatIntentData: ChatIntentData) {
        val navController = findNavController()

        val existingFragment = navController.currentBackStack.value.firstOrNull { entry ->
            entry.destination.id == R.id.chatFragment
                    && entry.arguments?.let { getChatIntentData(it) }?.chatId == chatIntentData.chatId
        }

        // If that chat is already open, the back stack is popped to the chatFragment destination,
        // inclusive, before the chat is opened again.
        existingFragment?.let {
            navController.popBackStack(it.destination.id, true)
        }

        // Forward mode covers both forwarding chat items and sharing outside media.
        val isForwardMode = ChatItemsHolder.getInstance().isForwardMode || MediaForShareHolder.getInstance().hasDataToShare()

        ChatFragment.navigate(
            navController = navController,
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isToolbarReplace = requireActivity().isTabletMode(),
            chatIntentData = chatIntentData,
            isReplace = true,
            isForwardMode = isForwardMode
        )
    }

    private fun launchContactsFragment() {
        ContactsFragment.navigate(findNavController())
    }

    private fun launchCreateEntityFragment(destination: CreationDestination) {
        // Conferences go to their own creation screen; every other destination uses the generic
        // one.
        if (destination is CreationDestination.Conference) {
            launchCreateConferenceFragment(destination)
        } else {
            CreateEntityFragment.navigate(
                findNavController(),
                (requireActivity() as MainActivity).rightNavController,
                requireActivity().isTabletMode(),
                destination,
                true
            )
        }
    }

    private fun launchCreateConferenceFragment(conference: CreationDestination.Conference) {
        CreateConferenceFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode(),
            conference,
            true
        )
    }

    private fun enableMultiselectMode(count: Int) {
        val toolbar = this.toolbar
        // The old helper is detached and a new one built on each selection change.
        movePinChatItemTouchHelper?.attachToRecyclerView(null)
        setupPinChatItemTouchHelper()

        if (requireActivity() is MainActivity) {

            // Dragging to reorder pins is enabled only when exactly one chat is selected.
            if(count == 1 && movePinChatItemTouchHelper?.isAttached == false) {
                attachPinItemTouchHelper()
            }

            ToolbarHelper.setChatsMultiselectToolbar(
                toolbar,
                viewModel.folderId,
                session,
            ) { destination ->
                launchCreateEntityFragment(destination)
            }

            // The title shows the selected count, so 3 selected chats read "3".
            toolbar.title = count.toString()
            toolbar.subtitle = ""
            (requireActivity() as MainActivity).setTopDelimiterVisibility(false)
        }
        binding.swipeRefreshLayout.isMultiselect = true
        chatsListAdapter.isMultiselectOn = true
    }

    /**
     * Restores the default toolbar, turns multiselect off in the layout and adapter, detaches the
     * drag helper and clears the folder's selection.
     */
    private fun disableMultiselectMode() {
        setDefaultToolbar()
        binding.swipeRefreshLayout.isMultiselect = false
        chatsListAdapter.isMultiselectOn = false
        movePinChatItemTouchHelper?.attachToRecyclerView(null)
        viewModel.resetSelection(viewModel.folderId)
    }

    private fun setDefaultToolbar() {
        val activity = requireActivity() as? MainActivity ?: return

        val navController = findNavController()
        val isTabletMode = requireActivity().isTabletMode()
        val mainActivity = activity
        val toolbar = this.toolbar

        // Sharing mode takes precedence over archive mode, and archive mode over the plain chats
        // toolbar.
        if (viewModel.isSharingMode) {
            toolbar.isVisible = true

            ToolbarHelper.setSelectChatToolbar(
                toolbar,
                navController,
                mainActivity.rightNavController,
                isTabletMode,
                true,
                { launchQrScanner() },
                { destination -> launchCreateEntityFragment(destination) }
            )

        } else if (viewModel.isArchive) {
            toolbar.isVisible = true

            ToolbarHelper.setArchiveToolbar(
                toolbar,
                navController,
                mainActivity.rightNavController,
                isTabletMode
            ) {
                // In tablet mode the archive toolbar action goes through the shared view model,
                // which list fragments collect in observeForceArchiveUpdate.
                if (isTabletMode) {
                    sharedViewModel.requestArchiveUpdate()
                }
            }

        } else {
            ToolbarHelper.setChatPageToolbar(
                topAppBar = toolbar,
                controller = navController,
                mainController = mainActivity.rightNavController,
                isTablet = isTabletMode,
                create_group = { destination ->
                    launchCreateEntityFragment(destination)
                },
                select_chat = {
                    launchQrScanner()
                }
            )
        }
        // The top delimiter is hidden only in sharing mode.
        mainActivity.setTopDelimiterVisibility(viewModel.isSharingMode.not())
    }

    private fun hidePopups() {
        PopupHelper.dismissPopupIfShowing()
    }

    private fun showArchivePopup(view: View) {
        val binding = PopupArchiveListItemBinding.inflate(LayoutInflater.from(view.context))

        val popupWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            // With an outside-touchable, focusable PopupWindow, a tap outside it or the back key
            // dismisses it.
            isOutsideTouchable = true
            isFocusable = true
            elevation = 10f
        }

        initPopupUi(binding, popupWindow)

        // Drops the popup below the pressed row, aligned to its end.
        popupWindow.showAsDropDown(view, 0, 0, Gravity.END)

    }

    private fun scrollToTop(smoothScroll: Boolean) {
        val layoutManager = llm ?: return

        if (smoothScroll) {
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            // If the last visible row is past position 10, for example 50, the list first jumps so
            // position 10 is in view, then smooth scrolls to 0.
            if (lastVisibleItemPosition > LAST_ITEM_INDEX_BEFORE_SMOOTH_SCROLL) {
                layoutManager.scrollToPosition(LAST_ITEM_INDEX_BEFORE_SMOOTH_SCROLL)
            }

            val smoothScroller = object : LinearSmoothScroller(context) {}

            smoothScroller.targetPosition = 0
            layoutManager.startSmoothScroll(smoothScroller)
        } else {
            // Without smoothing, the list is snapped to 0 only when row 0 is already fully
            // visible, so a user scrolled further down is not moved.
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

            if(firstVisibleItemPosition == 0) {
                layoutManager.scrollToPosition(0)
            }
        }
    }

    private fun TextView.setDefaultColor() {
        setTextColor(primaryTextColor)
        // Tints only the left compound drawable, and only if one is set.
        compoundDrawables[0]?.colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        setBackgroundColor(backgroundColor)
    }
}
