/*
 * Shows the chats whose ids arrive in the fragment's TRANSFER_LIST argument so the user can pick
 * one for the owner transfer screen. The ids are read in onCreate, then onViewCreated builds the
 * adapter, asks the view model to fill the list and subscribes to its updates. Tapping a chat
 * navigates with that chat's id, and a signal from the view model closes the screen through the
 * activity's up navigation.
 */
package com.prilavel.gui.fragments.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.fragments.chat.transfer.SelectChatViewModel
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentSelectChatBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.ThemeChangeListener

class SelectChatFragment : Fragment(), ThemeChangeListener {

    /**
     * Set in onCreate before any view exists, so observeViewModel can always read it; repeated ids
     * collapse into one entry.
     */
    private lateinit var transferSet: Set<String>

    private var _binding: FragmentSelectChatBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val binding: FragmentSelectChatBinding
        get() = _binding ?: throw RuntimeException("FragmentSelectChatBinding == null")

    private lateinit var viewModel: SelectChatViewModel
    private var chatsListAdapter: ItemsListAdapter? = null
    companion object {
        const val TRANSFER_LIST = "TRANSFER_LIST"
    }
    //region Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parseParams()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectChatBinding.inflate(inflater, container, false)

        viewModel = ViewModelProvider(this)[SelectChatViewModel::class.java]

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before observeViewModel runs, because the observers reach it
        // through safe calls and would silently drop the first list otherwise.
        setupRecyclerView()
        observeViewModel()

        setTheme()
    }

    override fun setTheme() {
        super<ThemeChangeListener>.setTheme()

        binding.tvCaution.apply {
            setTextColor(disabledTextColor)

            setBackgroundColor(secondaryDarkColor)
        }
    }
    //endregion

    //region Private
    private fun setupRecyclerView() {
        chatsListAdapter = ItemsListAdapter()
        binding.rvChats.adapter = chatsListAdapter

        setupItemClickListener()
    }

    private fun setupItemClickListener() {
        // CHAT_ID goes into the bundle as null when the tapped item has no chatData.
        chatsListAdapter?.onItemClickListener = { item: ABPeerItem ->
            findNavController().navigate(
                R.id.action_to_chatOwnerTransfer,
                bundleOf(
                    Pair("CHAT_ID", item.chatData?.chatId),
                    Pair("FROM_SELECT_CHAT", true)
                ),
                null
            )
        }
    }

    private fun parseParams() {
        // Throws IllegalStateException if the fragment was created without an arguments bundle.
        val args = requireArguments()

        // A missing list gives an empty set, which is still passed to fillChats.
        transferSet = args.getStringArrayList(TRANSFER_LIST)?.toSet() ?: emptySet()
    }

    private fun observeViewModel() {
        viewModel.fillChats(transferSet)

        viewModel.chats.observe(viewLifecycleOwner) {
            // Hands the adapter a fresh List copy of whatever collection the LiveData emits.
            chatsListAdapter?.submitList(it.toList())
        }

        viewModel.shouldCloseScreen.observe(viewLifecycleOwner) {
            (requireActivity() as MainActivity).onSupportNavigateUp()
        }

        // Maps a view model position straight to an adapter row redraw; it is replaced each time
        // the view is recreated.
        viewModel.itemsUpdateListener = object : SelectChatViewModel.ItemsUpdateListener {
            override fun onItemUpdate(position: Int) {
                chatsListAdapter?.notifyItemChanged(position)
            }
        }
    }
    //endregion
}
