/*
 * Shows a chat's participants in a list, lets the user select one, and wires a button whose click
 * calls the view model's deleteChat, with an optional toolbar search that filters the list. The
 * chat id and a FROM_SELECT_CHAT flag arrive as arguments built by the companion's navigate; the
 * view model is created from the chat id. LiveData observers push participants, search results,
 * the selection and the search mode into the adapter, the button and the toolbar. The toolbar
 * belongs to MainActivity, so the search view is added and removed as search mode changes and when
 * the view is destroyed.
 */
package com.prilavel.gui.fragments.chat.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavOptions

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.views.TCSearchView
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentChatOwnerTransferBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.intent.CustomIntent
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.SoftKeyboardUtils

import java.util.SortedSet

import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import unnamed.ErrorLogger

/*
 Fragment is used to transfer chat ownership to another participant
 */
class ChatOwnerTransferFragment : Fragment(), ThemeChangeListener {

    /**
     * Created lazily on first access. The factory reads the chat id from the arguments. When the
     * id is missing, the result of ErrorLogger.fail is passed to viewModels in place of a factory.
     */
    private val viewModel: ChatOwnerTransferViewModel by viewModels {
        val chatId = requireArguments().getString(CustomIntent.EXTRA_CHAT_ID)

        if (chatId != null)
            ChatOwnerTransferViewModel.provideFactory(chatId)
        else
            ErrorLogger.fail(
                "Chat id argument is required"
            )
    }

    private var participantsAdapter: ItemsListAdapter? = null

    private var _binding: FragmentChatOwnerTransferBinding? = null
    private var searchView: TCSearchView? = null
    private var toolbar: MaterialToolbar? = null

    /**
     * Read by initUi to show or hide the caution block; parseParams sets it from the arguments.
     */
    private var showCaution = true

    //region LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so showCaution is already set when initUi reads it.
        parseParams()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatOwnerTransferBinding.inflate(
            inflater,
            container,
            false
        )

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The toolbar outlives this view, so the search view must be detached here or it would
        // stay in the activity's toolbar.
        removeSearchView()

        _binding = null
    }

    //endregion

    //region SEARCH

    private fun configureSearchView() {
        val searchView = TCSearchView(requireContext())
        searchView.setOnQueryTextListener(object : TCSearchView.TCOnQueryTextListener {
            override fun onQueryTextChange(query: String?): Boolean {
                // An empty query restores the full participant list instead of searching. If
                // participants has no value yet, null is submitted.
                if (query.isNullOrEmpty()) participantsAdapter?.submitList(
                    viewModel.participants.value?.let { it.toList() }
                )
                else viewModel.search(query)

                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Uses the fragment's searchView field, which is only assigned after this listener
                // is registered.
                SoftKeyboardUtils.hideSoftKeyboard(this@ChatOwnerTransferFragment.searchView)
                viewModel.search(query)

                return false
            }

        })
        searchView.onActionViewExpanded()
        searchView.withoutExtraBtns(true)
        searchView.cancelBtn.setOnClickListener { onSearchCancelClick(it) }
        searchView.backBtn.setOnClickListener { onSearchBackClick(it) }
        // Kept so searchModeOn can add it to the toolbar and removeSearchView can detach the same
        // instance.
        this.searchView = searchView
    }

    private fun onSearchBackClick(view: View) {
        // Only changes the view model state; the searchMode observer then runs searchModeOff,
        // which restores the toolbar.
        viewModel.closeSearchMode()
    }

    private fun onSearchCancelClick(view: View) {
        // Unlike back, cancel stays in search mode and only clears the query and the list filter.
        resetSearch()
    }

    private fun configureToolbarMenu() {
        configureSearchView()
        val searchItem = toolbar?.menu?.findItem(R.id.search)
        searchItem?.apply {
            isVisible = true
            setOnMenuItemClickListener {
                // Search mode is opened through the view model, and the toolbar is rebuilt by the
                // observer rather than here.
                viewModel.openSearchMode()
                return@setOnMenuItemClickListener true
            }
        }
    }

    //endregion

    //region UI

    private fun disableButton() {
        with(getBinding().btnAppointDelete) {
            // isClickable doubles as the button's state, and setTheme reads it to repaint the
            // button in the matching colors.
            isClickable = false
            setBackgroundColor(disabledLightColor)
            setTextColor(disabledTextColor)
        }
    }

    private fun updateButtonState(string: String) {
        // The selected value is non-empty once a participant is chosen, for example "" disables
        // and any non-empty id enables.
        if(string.isNotEmpty()) {
            enableButton()
        } else {
            disableButton()
        }
    }

    private fun enableButton() {
        with(getBinding().btnAppointDelete) {

            isClickable = true
            setBackgroundColor(secondAccentColor)
            setTextColor(requireContext().getColor(com.prilavel.media.R.color.TextWhiteColor))
            icon = null
        }
    }
    /**
     * Valid only between onCreateView and onDestroyView; outside that window it returns
     * ErrorLogger.fail's result.
     */
    private fun getBinding(): FragmentChatOwnerTransferBinding {
        _binding?.let {
            return it
        }

        return ErrorLogger.fail(
            "FragmentChatOwnerTransferBinding == null"
        )
    }

    private fun initUi() {
        setupToolbar()
        with(getBinding()) {
            // Hidden when the screen was opened with FROM_SELECT_CHAT set to true.
            tvCaution.isVisible = showCaution
            tvCaution.text =
                getString(
                    if (viewModel.isChannel()) com.prilavel.media.R.string.msg_appoint_new_channel_owner
                    else com.prilavel.media.R.string.msg_appoint_new_chat_owner
                )

            btnAppointDelete.setOnClickListener {
                viewModel.deleteChat()
                // Disabled right after the call, so repeated taps do nothing until the selected
                // observer enables it again.
                disableButton()
            }
        }

        setupRecyclerView()
        // setTheme paints the button in the colors of its current state; the selected observer
        // registered afterwards switches it on once a participant is chosen.
        setTheme()
    }

    override fun setTheme() {
        with(getBinding()) {
            layoutCaution.setBackgroundColor(disabledDarkColor)
            tvCaution.setTextColor(primaryTextColor)
            // Keeps the current enabled or disabled state while applying the theme colors.
            if (btnAppointDelete.isClickable) enableButton() else disableButton()
        }
    }

    //endregion

    //region VIEW MODEL OBSERVERS

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUi creates the adapter before observeViewModel registers observers, so the first
        // participants update has somewhere to go.
        initUi()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.participants.observe(viewLifecycleOwner) { items -> onParticipantsChanged(items) }
        viewModel.selected.observe(viewLifecycleOwner) { selected -> updateButtonState(selected) }
        viewModel.searchResult.observe(viewLifecycleOwner) { items -> onSearchResultChanged(items) }
        viewModel.searchMode.observe(viewLifecycleOwner) { enabled -> onSearchModeChanged(enabled) }

        // Lets the view model refresh one row by adapter position without resubmitting the whole
        // list.
        viewModel.itemsUpdateListener = (object : ChatOwnerTransferViewModel.ItemsUpdateListener {
            override fun onItemUpdate(position: Int) {
                participantsAdapter?.notifyItemChanged(position)
            }
        })

        viewModel.shouldCloseScreen.observe(viewLifecycleOwner) { shouldCloseScreen ->
            onNavigateUpRequested(
                shouldCloseScreen
            )
        }
    }

    private fun onParticipantsChanged(items: List<ABPeerItem>) {
        // toList passes a new list instance to the adapter, not the observed list itself.
        participantsAdapter?.submitList(items.toList())
    }

    private fun onSearchResultChanged(items: SortedSet<ABPeerItem>) {
        // Results that arrive after search mode is closed are dropped, so they cannot replace the
        // restored full list.
        if (viewModel.searchMode.value == true) participantsAdapter?.submitList(items.toList())
    }

    private fun onSearchModeChanged(enabled: Boolean) {
        if (enabled) searchModeOn()
        else searchModeOff()
    }

    private fun onNavigateUpRequested(shouldCloseScreen: Boolean) {
        (requireActivity() as MainActivity).onSupportNavigateUp()
    }

    //endregion

    private fun parseParams() {
        val bundle = requireArguments()

        // Absent or false gives true, so the caution is shown; true gives false.
        showCaution = !bundle.getBoolean(FROM_SELECT_CHAT, false)
    }

    private fun removeSearchView() {
        toolbar?.let {
            // Without a stored instance, any TCSearchView child of the toolbar is removed instead.
            if (searchView != null) it.removeView(searchView as View)
            else {
                for (i in 0..it.childCount) {
                    val child = it.getChildAt(i)
                    if (child is TCSearchView) it.removeViewAt(i)
                }
            }
        }
    }

    private fun resetSearch() {
        // Clears the typed query and puts back the unfiltered participant list.
        searchView?.searchET?.setText("")
        participantsAdapter?.submitList(viewModel.participants.value?.let { it.toList() })
    }

    private fun searchModeOff() {
        toolbar?.apply {
            // Restores the title, the search menu item and the back icon, tinted with
            // headerElementsColor through SRC_IN.
            setTitle(requireContext()
                    .getString(com.prilavel.media.R.string.transfer_of_rights))
            val searchItem = menu?.findItem(R.id.search)
            searchItem?.apply {
                isVisible = true
            }
            val backButton = requireContext().getDrawable(R.drawable.ic_back)
            backButton?.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(headerElementsColor, BlendModeCompat.SRC_IN)
            setNavigationIcon(backButton)
            // The query and list are reset before the view is detached, so the next search starts
            // empty.
            resetSearch()
            removeSearchView()
        }

        // Called after the toolbar is restored, using the field that still refers to the detached
        // view.
        SoftKeyboardUtils.hideSoftKeyboard(searchView)
    }

    private fun searchModeOn() {
        toolbar?.apply {
            setTitle("")
            val searchItem = menu?.findItem(R.id.search)
            searchItem?.apply {
                isVisible = false
            }
            // The search view is appended as the last toolbar child. The title and navigation icon
            // are cleared so the search view takes their place.
            addView(searchView, childCount)
            setNavigationIcon(null)
        }

        // Focuses the search field's keyboard so the user can type at once.
        SoftKeyboardUtils.showSoftKeyboard(searchView?.searchET)
    }

    private fun setupItemClickListener() {
        // Every tap goes to the view model, which decides the selection and reports it through
        // selected.
        participantsAdapter?.onItemClickListener = { item ->
            viewModel.changeSelectedState(item)
        }
    }

    private fun setupRecyclerView() {
        participantsAdapter = ItemsListAdapter()
        with(getBinding().rvParticipants) {
            adapter = participantsAdapter
        }

        setupItemClickListener()
    }

    private fun setupToolbar() {
        // If the activity is not a MainActivity, toolbar stays null and all toolbar work is
        // skipped through the safe calls.
        val mainActivity = requireActivity() as? MainActivity ?: return
        toolbar = mainActivity.materialToolbar
        configureToolbarMenu()
    }

    //region NAVIGATION

    companion object {

        private const val FROM_SELECT_CHAT = "FROM_SELECT_CHAT"

        /**
         * Builds the argument bundle read by the view model factory and parseParams, then
         * navigates with slide animations.
         */
        fun navigate(navController: NavController, chatId: String, fromSelectChat: Boolean) {
            val bundle = bundleOf(
                CustomIntent.EXTRA_CHAT_ID to chatId,
                FROM_SELECT_CHAT to fromSelectChat
            )
            val options = NavOptions.Builder()
                .setEnterAnim(R.animator.slide_in_right)
                .setExitAnim(R.animator.slide_out_left)
                .setPopEnterAnim(R.animator.slide_in_left)
                .setPopExitAnim(R.animator.slide_out_right)
                .apply {
                    // When the screen is not opened from chat selection, entries above
                    // navigation_chats are popped (that destination itself is kept), so going back
                    // lands on it.
                    if (!fromSelectChat) this.setPopUpTo(R.id.navigation_chats, false, false)
                }
                .build()

            navController.navigate(
                R.id.chatOwnerTransferFragment,
                bundle,
                options
            )
        }
    }

    //endregion
}
