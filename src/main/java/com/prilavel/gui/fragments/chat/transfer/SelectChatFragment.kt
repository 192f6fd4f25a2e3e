/*
 * Shows a list of chats to pick from. In onCreate the fragment reads a list of strings from its
 * arguments and passes it as a set to SelectChatViewModel.fillChats. Once the view exists, it
 * binds an ItemsListAdapter to the view model's chats LiveData and to its per-item update
 * callback. Tapping a chat with a non-empty chat id opens ChatOwnerTransferFragment. Missing
 * arguments, or a true shouldCloseScreen, navigate up through MainActivity.
 */
package com.prilavel.gui.fragments.chat.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentSelectChatBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.ThemeChangeListener
import unnamed.ErrorLogger
import java.util.SortedSet

class SelectChatFragment : Fragment(), ThemeChangeListener {

    private val viewModel: SelectChatViewModel by viewModels()
    private var _binding: FragmentSelectChatBinding? = null
    /**
     * Returns the live binding, or logs to ErrorLogger and yields null; every caller applies !!,
     * so access outside the view lifecycle still throws after logging.
     */
    private val binding: FragmentSelectChatBinding?
        get() {
            val result = _binding
            return if (result != null) result else {
                ErrorLogger.reportError("FragmentSelectChatBinding == null")
                null
            }
        }

    private var chatsListAdapter: ItemsListAdapter? = null
    /**
     * Assigned only in parseParams, so duplicates in the passed list collapse; it stays
     * uninitialized when the argument is missing.
     */
    private lateinit var transferSet: Set<String>

    companion object {
        private const val TRANSFER_LIST = "TRANSFER_LIST"

        // Stores the list under TRANSFER_LIST, the key parseParams reads back with
        // getStringArrayList.
        fun navigate(navController: NavController, transferList: Collection<String>) = navController.navigate(
            R.id.action_to_selectChatFragment,
            bundleOf(TRANSFER_LIST to ArrayList(transferList)),
            null
        )
    }

    private fun navigateUp() {
        val mainActivity = requireActivity() as MainActivity
        mainActivity.onSupportNavigateUp()
    }

    private fun observeViewModel() {
        viewModel.chats.observe(viewLifecycleOwner) { onActiveChatUpdate(it) }
        viewModel.shouldCloseScreen.observe(viewLifecycleOwner) { onScreenClosing(it) }
        // Positions go straight to notifyItemChanged, so they must index the list last submitted
        // to the adapter.
        viewModel.setItemsUpdateListener(object : SelectChatViewModel.ItemsUpdateListener {
            override fun onItemUpdate(position: Int) {
                chatsListAdapter?.notifyItemChanged(position)
            }
        })
    }

    private fun onActiveChatUpdate(conversations: SortedSet<ABPeerItem>) {
        // The sorted set's iteration order becomes the on-screen order.
        chatsListAdapter?.submitList(conversations.toList())
    }

    private fun onScreenClosing(shouldClose: Boolean) {
        if (shouldClose) {
            navigateUp()
        }
    }

    private fun parseParams() {
        val params = requireArguments().getStringArrayList(TRANSFER_LIST)
        if (params != null) {
            transferSet = params.toSet()
            viewModel.fillChats(transferSet)
        } else {
            // This runs in onCreate, before any view exists, so the screen closes without showing
            // the list.
            navigateUp()
        }
    }

    private fun setupItemClickListener() {
        chatsListAdapter?.onItemClickListener = {
            onChatItemClicked(it)
        }
    }

    private fun onChatItemClicked(abPeerItem: ABPeerItem) {
        val chatId = abPeerItem.chatData?.chatId
        // Items with no chat data or an empty id ignore taps.
        if (!chatId.isNullOrEmpty()) {
            ChatOwnerTransferFragment.navigate(findNavController(), chatId, true)
        }
    }

    private fun setupRecyclerView() {
        chatsListAdapter = ItemsListAdapter()
        binding!!.apply {
            rvChats.adapter = chatsListAdapter
        }
        // Must follow adapter creation, since setupItemClickListener does nothing while
        // chatsListAdapter is null.
        setupItemClickListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseParams()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSelectChatBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Runs after setupRecyclerView so the first chats emission reaches an existing adapter.
        observeViewModel()
        setTheme()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Afterwards, the binding getter logs an error on any access.
        _binding = null
    }

    override fun setTheme() {
        binding!!.tvCaution.apply {
            setTextColor(disabledTextColor)
            setBackgroundColor(secondaryDarkColor)
        }
    }
}
