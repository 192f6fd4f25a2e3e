/*
 * Shows the chat list that ChatPageViewModel supplies and lets the user open a chat or start a new
 * conversation. The view model's loading state decides which of the progress bar, the empty-list
 * text and button, or the list is visible, and each new sorted set goes to the adapter.
 * Swipe-refresh calls updateChats, and scrolling to the bottom calls fetchChats. onCreateView must
 * create the view model before onViewCreated wires the views and observers, and unsubscribe clears
 * the binding, adapter, layout manager and listener. A sticky EventShowChatFragment that arrives
 * between onStart and onStop opens the chat screen.
 */
package com.prilavel.gui.fragments.chat

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentChatPageBinding
import com.vc.data.MediaForShareHolder
import com.vc.data.chat.ChatIntentData
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.intent.CustomIntent
import com.vc.events.EventShowChatFragment
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.ChatItemsHolder

import java.util.SortedSet

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class SharingFragment : Fragment(), ChatPageViewModel.OnChatItemChangeListener, ThemeChangeListener {

    /**
     * Set in onCreateView and cleared in unsubscribe; callbacks that may fire after the view is
     * gone use this nullable field instead of binding.
     */
    var _binding: FragmentChatPageBinding? = null
    /**
     * Throws if used before onCreateView or after unsubscribe.
     */
    val binding: FragmentChatPageBinding
        get() = _binding ?: throw RuntimeException("FragmentChatPageBinding == null")

    /**
     * Item count recorded at the last scroll-triggered fetch. Starting at 0, a downward scroll
     * with 20 items stores 20 and fetches; no more fetch comes from onScrolled until the last
     * visible position reaches 20, which needs the list to have grown.
     */
    private var lastTotalItemCount: Int = 0

    var recyclerViewLayoutManager: LinearLayoutManager? = null
    var chatsListAdapter: ItemsListAdapter? = null

    /**
     * Assigned in onCreateView; unsubscribe checks isInitialized because it can run before that.
     */
    lateinit var chatPageViewModel: ChatPageViewModel

    private fun initSwipeRefreshLayout() {
        binding.swipeRefreshLayout.apply {
            setColorSchemeColors(primaryColor, primaryColor, primaryColor)
            setBackgroundColor(backgroundColor)
            setOnRefreshListener {
                onSwipeRefresh()
            }
        }
    }

    /**
     * The spinner is hidden as soon as updateChats returns, not when new data is observed.
     */
    private fun onSwipeRefresh() = with(binding) {
        swipeRefreshLayout.isRefreshing = true
        chatPageViewModel.updateChats()
        swipeRefreshLayout.isRefreshing = false
    }

    private fun onStartConversationClick() {
        launchContactsFragment()
    }

    /**
     * Called from onDestroyView, onDestroy and onDetach, so it must tolerate repeated calls. The
     * listener is cleared only if it still points at this fragment, so another listener set on a
     * shared view model is kept.
     */
    private fun unsubscribe() {
        if (::chatPageViewModel.isInitialized && chatPageViewModel.onChatItemChangeListener === this) {
            chatPageViewModel.onChatItemChangeListener = null
        }
        _binding = null
        recyclerViewLayoutManager = null
        chatsListAdapter = null
    }

    /**
     * Passes chatIntentData under CustomIntent.EXTRA_CHAT_INTENT; open so subclasses can change
     * the destination.
     */
    open fun launchChatFragment(chatIntentData: ChatIntentData) {
        findNavController().navigate(
            R.id.action_navigation_sharing_to_chatFragment,
            bundleOf(CustomIntent.EXTRA_CHAT_INTENT to chatIntentData)
        )
    }

    open fun launchContactsFragment() {
        findNavController().navigate(
            R.id.action_navigation_sharing_to_contactsFragment
        )
    }

    /**
     * Needs chatPageViewModel and viewLifecycleOwner, so it runs from onViewCreated; both
     * observers stop with the view lifecycle.
     */
    open fun observeViewModel() = with(chatPageViewModel) {
        onChatItemChangeListener = this@SharingFragment
        loadingChatsState.observe(viewLifecycleOwner) {
            // Loading shows only the progress bar, ChatsEmpty shows only the empty text and start
            // button, and ChatsFetched shows only the list.
            when (it) {
                is Loading -> {
                    _binding?.progressBar?.visibility = View.VISIBLE
                    _binding?.tvEmptyChatsList?.visibility = View.GONE
                    _binding?.btnStartConversation?.visibility = View.GONE
                    _binding?.chatsRecyclerView?.visibility = View.GONE
                }
                is ChatsEmpty -> {
                    _binding?.progressBar?.visibility = View.GONE
                    _binding?.tvEmptyChatsList?.visibility = View.VISIBLE
                    _binding?.btnStartConversation?.visibility = View.VISIBLE
                    _binding?.chatsRecyclerView?.visibility = View.GONE
                }
                is ChatsFetched -> {
                    _binding?.progressBar?.visibility = View.GONE
                    _binding?.tvEmptyChatsList?.visibility = View.GONE
                    _binding?.btnStartConversation?.visibility = View.GONE
                    _binding?.chatsRecyclerView?.visibility = View.VISIBLE
                }
            }
        }
        // The sorted set is copied into a list for submitList. If the adapter is still null, the
        // update is dropped. After the diff is applied, scrollToTop(false) keeps the list at
        // position 0 only when the first row was already fully visible.
        chatsList.observe(viewLifecycleOwner) { list: SortedSet<ABPeerItem> ->
            chatsListAdapter?.let {
                val items = list.toMutableList()
                it.submitList(items) {
                    this@SharingFragment.scrollToTop(false)
                }
            }
        }
    }

    /**
     * Rebinds a single row at the position the view model reports, without a new list diff.
     */
    override fun onChatItemChange(position: Int) {
        chatsListAdapter?.notifyItemChanged(position)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentChatPageBinding.inflate(inflater, container, false)
        // In forward mode, or when media is waiting to be shared, the view model is scoped to this
        // fragment and starts fresh; otherwise it is scoped to the activity and shared with its
        // other fragments.
        val lifecycleOwner =
            if (ChatItemsHolder.getInstance().isForwardMode || MediaForShareHolder.getInstance().hasDataToShare()) {
                this
            } else {
                requireActivity()
            }
        chatPageViewModel = ViewModelProvider(lifecycleOwner)[ChatPageViewModel::class.java]
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unsubscribe()
    }

    override fun onDetach() {
        super.onDetach()
        unsubscribe()
    }

    /**
     * Because the event is sticky, one posted before register is delivered in onStart. Removing it
     * after navigating stops it from reopening the chat on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventShowChatFragment) {
        val chatIntentData = event.chatIntentData
        launchChatFragment(chatIntentData)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Events are received only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * setupRecyclerView must run before observeViewModel, or chatsListAdapter is null and the
     * first list is skipped. setTheme runs last, once all views exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressBar.visibility = View.VISIBLE
        setupRecyclerView()
        initSwipeRefreshLayout()
        observeViewModel()
        _binding?.btnStartConversation?.setOnClickListener { onStartConversationClick() }
        setTheme()
    }

    /**
     * With toTop true, the list first jumps to index 10 if the last visible item is beyond it, so
     * the smooth scroll covers at most about ten rows to position 0. With false, it only jumps to
     * 0, and only when item 0 is already completely visible.
     */
    fun scrollToTop(toTop: Boolean) {
        val movePosition = 0
        with(recyclerViewLayoutManager) {
            if (toTop) {
                if (this != null && findLastVisibleItemPosition() > LAST_ITEM_INDEX_BEFORE_SMOOTH_SCROLL) {
                    scrollToPosition(LAST_ITEM_INDEX_BEFORE_SMOOTH_SCROLL)
                }
                val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context) {
                    private var TARGET_SEEK_SCROLL_DISTANCE_PX = 10
                    private val TARGET_SEEK_EXTRA_SCROLL_RATIO = 1.2f
                    override fun getVerticalSnapPreference(): Int {
                        // Prefer to snap to the top of the screen
                        return -1
                    }

                    // Used while the target row is not laid out. The scroller moves in short steps
                    // along the normalized direction. For a vector (0, -1), the interim dy is -10
                    // and each action scrolls -12 px over 1 ms. With no usable direction, it jumps
                    // straight to the target and stops.
                    override fun updateActionForInterimTarget(action: RecyclerView.SmoothScroller.Action?) {
                        val scrollVector = computeScrollVectorForPosition(targetPosition)
                        if (scrollVector == null || scrollVector.x == 0f && scrollVector.y == 0f) {
                            val target = targetPosition
                            action!!.jumpTo(target)
                            stop()
                            return
                        }

                        // Send a partial normalized scroll vector.
                        normalize(scrollVector)


                        // This will be used to partially scroll towards the target position
                        mTargetVector = scrollVector
                        mInterimTargetDx =
                            (TARGET_SEEK_SCROLL_DISTANCE_PX * scrollVector.x).toInt()
                        mInterimTargetDy =
                            (TARGET_SEEK_SCROLL_DISTANCE_PX * scrollVector.y).toInt()
                        action!!.update(
                            (mInterimTargetDx * TARGET_SEEK_EXTRA_SCROLL_RATIO).toInt(),
                            (mInterimTargetDy * TARGET_SEEK_EXTRA_SCROLL_RATIO).toInt(),
                            1,
                            mLinearInterpolator
                        )
                    }
                }
                smoothScroller.targetPosition = movePosition
                // Nothing starts when the layout manager is null.
                this?.startSmoothScroll(smoothScroller)
            } else {
                if (this != null && findFirstCompletelyVisibleItemPosition() == 0) {
                    scrollToPosition(movePosition)
                }
            }
        }
    }

    override fun setTheme() {
        super<ThemeChangeListener>.setTheme()
        with(binding) {
            root.setBackgroundColor(backgroundColor)
            // The spinner drawable takes disabledIconColor through SRC_IN tinting.
            progressBar.indeterminateDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(disabledIconColor, BlendModeCompat.SRC_IN)
            tvEmptyChatsList.setTextColor(secondaryTextColor)
            btnStartConversation.backgroundTintList = ColorStateList.valueOf(primaryColor)
        }
    }

    open fun setupRecyclerView() {
        with(binding) {
            chatsListAdapter = ItemsListAdapter()
            chatsRecyclerView.adapter = chatsListAdapter
            (chatsRecyclerView.itemAnimator as SimpleItemAnimator).apply { supportsChangeAnimations = false }
            // Keeps 20 off-screen row views for reuse.
            chatsRecyclerView.setItemViewCacheSize(20)
            recyclerViewLayoutManager =
                chatsRecyclerView.layoutManager as LinearLayoutManager
            chatsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // canScrollVertically(1) is false at the bottom, so every scroll-state change
                    // there fetches, whatever lastTotalItemCount holds.
                    if (!recyclerView.canScrollVertically(1)) {
                        chatPageViewModel.fetchChats()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // This is the total item count from the layout manager, not only the visible
                    // rows.
                    val visibleItemCount = recyclerViewLayoutManager?.itemCount ?: 0
                    val lastVisibleItem =
                        recyclerViewLayoutManager?.findLastVisibleItemPosition() ?: 0
                    // Only downward scrolls (dy > 0) can trigger a fetch here.
                    if (visibleItemCount > 0 && dy > 0 && lastVisibleItem >= lastTotalItemCount) {
                        lastTotalItemCount = visibleItemCount
                        chatPageViewModel.fetchChats()
                    }
                }
            })
        }
    }

    companion object {

        /**
         * Threshold index in scrollToTop: a smooth scroll starts from this row at most.
         */
        private const val LAST_ITEM_INDEX_BEFORE_SMOOTH_SCROLL = 10
    }


}
