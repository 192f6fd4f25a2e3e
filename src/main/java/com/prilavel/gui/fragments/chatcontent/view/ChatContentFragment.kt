/*
 * Shows the items of one chat for one tab and filters them through a search field placed in a
 * toolbar. onCreate parses the tab and chat id from the arguments and uses them to build the view
 * model, and later to pick the adapter. onViewCreated adds the search view, wires the adapter and
 * collects the view model's content and query while the view is resumed. Typed text goes to
 * viewModel.search, and the resulting list and query flow back into the adapter and the field.
 * onDestroyView removes the search view from the toolbar and then drops the binding.
 */
package com.prilavel.gui.fragments.chatcontent.view

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.fragments.chat.ChatItemDetailsFragment
import com.prilavel.gui.fragments.chatcontent.viewmodel.ChatContentViewModel
import com.prilavel.gui.fragments.groupchat.view.adapter.GroupChatAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.profile.model.type.TabType
import com.prilavel.gui.profile.view.adapter.ChatItemsAdapter
import com.prilavel.gui.profile.view.adapter.ProfileAdapter
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.gui.views.TCSearchView
import com.prilavel.utils.StoragePermission
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.ChatContentFragmentBinding
import com.vc.intent.CustomIntent
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.utils.SoftKeyboardUtils
import kotlinx.coroutines.launch

/**
 * Отображает содержимое чата для выбранной вкладки (TabType).
 *
 * Владеет собственным SearchView (TCSearchView) для фильтрации внутри вкладки.
 *
 * Адаптер выбирается по типу чата:
 *  - P2P-чат       → ProfileAdapter
 *  - групповой чат → GroupChatAdapter
 */
class ChatContentFragment : Fragment() {

    companion object {
        const val ARG_TAB_TYPE = "ARG_TAB_TYPE"

        /**
         * The tab is passed as its enum name so that parseParams can rebuild it with
         * TabType.valueOf, and the chat id is passed under CustomIntent.EXTRA_CHAT_ID.
         */
        fun navigate(navController: NavController, tabType: TabType, chatId: String) {
            navController.navigate(
                R.id.action_to_chat_content,
                bundleOf(
                    ARG_TAB_TYPE to tabType.name,
                    CustomIntent.EXTRA_CHAT_ID to chatId,
                ),
                null
            )
        }
    }

    private var _binding: ChatContentFragmentBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding ?: error("ChatContentFragmentBinding is null")

    private lateinit var viewModel: ChatContentViewModel
    private var tab: TabType? = null
    private var chatId: String = ""

    private lateinit var searchView: TCSearchView
    private var storagePermission: StoragePermission? = null

    /**
     * The adapter is lazy so that it is first built in setupAdapter, after parseParams has set
     * chatId and tab. Building it earlier would test an empty chatId. It is created once per
     * fragment instance, so a recreated view reuses the same adapter.
     */
    private val contentAdapter: ChatItemsAdapter<Any, *> by lazy {
        if (ChatManagerHelper.isP2PChat(chatId)) {
            ProfileAdapter(tab) as ChatItemsAdapter<Any, *>
        } else {
            GroupChatAdapter(chatId, tab) as ChatItemsAdapter<Any, *>
        }
    }

    // region Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChatContentFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parseParams()

        // parseParams throws when the tab argument is missing, so this block runs whenever
        // onCreate returns normally.
        tab?.let { type ->
            viewModel = ViewModelProvider(
                this,
                ChatContentViewModel.provideFactory(type, chatId)
            )[ChatContentViewModel::class.java]
        }

        // Before Android 10 a StoragePermission helper with an empty callback is created. On newer
        // versions the field stays null, and the adapter receives null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            storagePermission = StoragePermission(this) {}
        }
    }

    /**
     * setupSearchView must run before observeViewModel, because the query collector reads
     * searchView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSearchView()
        setupAdapter()
        setupRecyclerView()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideSoftKeyboard()
        // On phones the toolbar belongs to MainActivity and outlives this view, so the search view
        // has to be removed or it would stay there. This must happen before _binding is cleared,
        // because in tablet mode getToolbar reads binding.
        getToolbar()?.removeView(searchView)
        _binding = null
    }

    // endregion

    // region Setup

    private fun setupAdapter() {
        contentAdapter.openFileClick = { item ->
                showItemDetails(item)
        }
        contentAdapter.storagePermission = storagePermission
    }

    private fun showItemDetails(item: JniChatItem) {
        ChatItemDetailsFragment.newInstance(arrayListOf(item), item.id)
            .show(childFragmentManager, "ChatItemDetailsFragment")
    }

    private fun setupRecyclerView() {
        binding.rvContent.adapter = contentAdapter
    }

    private fun setupSearchView() {
        // In tablet mode the fragment's own layout toolbar is used, so it needs a background and
        // has to be made visible.
        if (requireActivity().isTabletMode()) {
            CommonToolbarMethods.setToolbarBackground(getToolbar())
            getToolbar().visibility = View.VISIBLE
        }

        searchView = TCSearchView(requireContext()).apply {
            setOnQueryTextListener(searchTextListener)
            onActionViewExpanded()
            cancelBtn.setOnClickListener { clearSearchText() }
            backBtn.setOnClickListener {
                findNavController().navigateUp()
            }
            directoryBnt.visibility = View.GONE
            settingsBtn.visibility = View.GONE
        }

        // Using childCount as the index appends the search view after the toolbar's existing
        // children. The -1 fallback also appends.
        getToolbar()?.addView(searchView, getToolbar()?.childCount ?: -1)

        // Показываем клавиатуру после того, как поле поиска добавлено в тулбар.
        searchView.post {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(searchView.searchET, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    // endregion

    // region ViewModel

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // toList copies the content, so submitList always receives a fresh list instance.
                launch { viewModel.content.collect { contentAdapter.submitList(it.toList()) } }
                launch {
                    // The comparison skips echoes of the user's own typing. For example, after
                    // typing "ab" the query flow emits "ab", which equals the field, so nothing is
                    // reset. A different value replaces the text and moves the cursor to the end.
                    viewModel.query.collect { query ->
                        if (searchView.query != query) {
                            searchView.searchET.setText(query)
                            searchView.searchET.setSelection(query.length)
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region Helpers

    @Suppress("DEPRECATION")
    private fun hideSoftKeyboard() {
        // If there is no root view, the method returns without hiding the keyboard.
        val root = requireActivity().window.decorView.rootView ?: return
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(root.windowToken, 0)
    }

    /**
     * In tablet mode this is the layout's toolbar. Otherwise the host activity is cast to
     * MainActivity, and the cast throws if the fragment is hosted anywhere else.
     */
    private fun getToolbar(): MaterialToolbar =
        if (requireActivity().isTabletMode()) binding.toolbar
        else (activity as MainActivity).materialToolbar

    private val searchTextListener = object : TCSearchView.TCOnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            // This runs in the fragment's lifecycleScope rather than the view's, so a search can
            // continue after the view is destroyed.
            lifecycleScope.launch { viewModel.search(newText) }
            return true
        }

        // Submitting only hides the keyboard. Filtering has already happened on each text change.
        override fun onQueryTextSubmit(query: String): Boolean {
            SoftKeyboardUtils.hideSoftKeyboard(searchView)
            return true
        }
    }

    private fun clearSearchText() {
        searchView.searchET.setText("")
    }

    private fun parseParams() {
        // A missing argument fails in requireNotNull, and an unknown name makes valueOf throw
        // IllegalArgumentException.
        tab = requireNotNull(requireArguments().getString(ARG_TAB_TYPE)?.let { TabType.valueOf(it) }) {
            "ARG_TAB_TYPE argument is required"
        }
        // A missing chat id becomes an empty string rather than an error.
        chatId = requireArguments().getString(CustomIntent.EXTRA_CHAT_ID, "")
    }

    // endregion
}
