/*
 * Shows the settings screen as two lists fed by SettingsPageViewModel flows, plus an About row and
 * an optional cloud warning row, and routes each tapped item to its screen. onCreateView inflates
 * the binding, onViewCreated attaches the adapters and click listeners and then starts collecting
 * the view model, and onStart requests the user's own contact details and reapplies theme colors.
 * Every click handler resolves both the fragment's own NavController and the activity's
 * rightNavController and passes them, with isTabletMode, to the target's navigate helper, which
 * picks one of the two. The binding exists only between onCreateView and onDestroyView, while both
 * adapters live as long as the fragment instance.
 */
package com.prilavel.gui.main.settings.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.extended_status.view.ExtendedStatusFragment
import com.prilavel.gui.fragments.chat.view.ChatFragment
import com.prilavel.gui.fragments.edit_theme.view.EditThemeFragment
import com.prilavel.gui.logic.adapters.SettingsItemAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.main.chats.view.ChatsListFragment
import com.prilavel.gui.main.settings.model.SettingsItem
import com.prilavel.gui.main.settings.viewmodel.SettingsPageViewModel
import com.prilavel.gui.pincode.model.EnterPasswordScreen
import com.prilavel.gui.pincode.view.activity.PinCodeActivity
import com.prilavel.gui.pincode.view.fragment.PinCodeSettingsFragment
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentSettingsPageBinding
import com.vc.data.chat.ChatIntentData
import com.vc.data.contacts.MyProfile
import com.vc.data.preference.PreferencesManager
import com.vc.gui.fragments.settings.SettingsType
import com.vc.gui.logic.ThemeChangeListener
import com.vc.interfaces.IContactsManager
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine
import kotlinx.coroutines.launch
import unnamed.ErrorLogger

/**
 * Implements ThemeChangeListener through setTheme, which recolors the toolbar, scroll background,
 * About row and cloud subtitle; onStart also calls it, so colors are reapplied on every start.
 */
class SettingsPageFragment : Fragment(), ThemeChangeListener {
    private var _binding: FragmentSettingsPageBinding? = null
    /**
     * Throws IllegalStateException through error() when read while no view exists, for example
     * before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding ?: error("FragmentSettingsPageBinding == null")

    /**
     * Read once when the fragment instance is constructed; it is both the target of the details
     * request in onStart and the peer id used to find the favourites chat.
     */
    private val contactId = MyProfile.GetContact().GetId()
    /**
     * A getter, so the manager is looked up through VCEngine on each access instead of being
     * cached in a field.
     */
    private val contactsManager: IContactsManager
        get() = VCEngine.getManagers().data.contactsManager

    private val viewModel: SettingsPageViewModel by viewModels()

    /**
     * Created at construction and kept across view recreations; each new view gets the same two
     * adapters again in setupFirstBlock and setupSecondBlock.
     */
    private val firstBlockAdapter = createFirstBlockAdapter()
    private val secondBlockAdapter = createSecondBlockAdapter()


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSettingsPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters outlive the view, so they are detached from the old RecyclerViews before
        // the binding reference is dropped.
        binding.firstListBlock.adapter = null
        binding.secondListBlock.adapter = null

        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the own-contact details are requested again each time the screen
        // becomes visible.
        contactsManager.RequestDetails(contactId)
        setTheme()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        observeViewModel()
    }

    override fun setTheme() {
        val binding = this.binding
        // Casts the host to MainActivity, so hosting this fragment in any other activity throws
        // ClassCastException here.
        CommonToolbarMethods.setToolbarBackground((requireActivity() as MainActivity).materialToolbar)
        binding.settingsScroll.run {
            setBackgroundColor(getSettingsBackgroundColor())
        }

        binding.lAbout.setBackgroundColor(getBackgroundColor())
        binding.aboutIcon.imageTintList = ColorStateList.valueOf(getIconColor())
        binding.tvAbout.setTextColor(getPrimaryTextColor())
        this.binding.cloudSubtitle.setTextColor(getSecondaryTextColor())
    }

    private fun createFirstBlockAdapter() = SettingsItemAdapter().apply {
        onItemClickListener = { item ->
            onFirstBlockItemClick(item)
        }
    }

    private fun onFirstBlockItemClick(item: SettingsItem) {
        when (item.settingsType) {
            SettingsType.FAVOURITES -> {
                // When no favourites chat exists, a tap only asks JniChatManager to create it and
                // opens nothing; the chat opens on a later tap, once isFavouriteChatCreated
                // returns true.
                if (!ChatManagerHelper.isFavouriteChatCreated()) {
                    JniChatManager.GetInstance().CreateFavoritesChat()
                } else {
                    launchFavouriteChat()
                }
            }

            SettingsType.EXT_STATUSES -> {
                val mainNavController = findNavController()
                val tabletNavController = (requireActivity() as MainActivity).rightNavController
                // Both controllers are passed, and the target's navigate helper chooses between
                // them using the tablet flag.
                ExtendedStatusFragment.navigate(
                    mainNavController, tabletNavController,
                    requireActivity().isTabletMode
                )
            }

            SettingsType.ARCHIVE -> {
                launchArchiveFragment()
            }

            else -> {

            }
        }
    }

    private fun createSecondBlockAdapter() = SettingsItemAdapter().apply {
        onItemClickListener = { item ->
            onSecondBlockItemClick(item)
        }
    }

    private fun onSecondBlockItemClick(item: SettingsItem) {
        when (item.settingsType) {
            SettingsType.APPEARANCE -> openEditThemeFragment()
            SettingsType.FOLDERS -> openFoldersSettingsFragment()
            SettingsType.PIN_CODE -> {
                val preferenceManager = PreferencesManager.getInstance()
                // Three cases: no PIN set opens PinCodeActivity without a screen argument; a PIN
                // that is set and enabled opens it on EnterPasswordScreen; a PIN that is set but
                // disabled goes straight to PinCodeSettingsFragment.
                if (!viewModel.isPinSet()) {
                    PinCodeActivity.launch(requireContext(), isLockForSend = true)
                } else if (preferenceManager.isPinCodeEnable) {
                    PinCodeActivity.launch(requireContext(), EnterPasswordScreen, isLockForSend = true)
                } else {
                    val mainNavController = findNavController()
                    val tabletNavController = (requireActivity() as MainActivity).rightNavController
                    PinCodeSettingsFragment.navigate(mainNavController, tabletNavController, requireActivity().isTabletMode)
                }
            }

            else -> {
                // Every type without its own branch, in this block, shares the generic
                // honeySettingsFragment destination, told apart only by the type argument.
                val mainNavController = findNavController()
                val tabletNavController = (requireActivity() as MainActivity).rightNavController
                navigateToSpecificSettings(mainNavController, tabletNavController, requireActivity().isTabletMode, item.settingsType)
            }
        }
    }

    private fun navigateToSpecificSettings(
        mainNavController: NavController?,
        tabletNavController: NavController?,
        isTabletMode: Boolean,
        settingsType: SettingsType
    ) {
        // The type travels as its toString() under the key "SETTINGS_TYPE", so the destination
        // must read that same key and parse the same string form.
        val args = bundleOf("SETTINGS_TYPE" to settingsType.toString())

        when {
            // In tablet mode it navigates only on the right-pane controller with navigateSingleTop
            // and withPop = false; otherwise it calls plain navigate on the main controller. A
            // missing controller is logged and the tap does nothing, with no exception.
            isTabletMode -> {
                if (tabletNavController != null) {
                    tabletNavController.navigateSingleTop(R.id.honeySettingsFragment, args, withPop = false)
                } else {
                    ErrorLogger.log("TabletNavController is required in tablet mode")
                }
            }

            else -> {
                if (mainNavController != null) {
                    mainNavController.navigate(R.id.honeySettingsFragment, args)
                } else {
                    ErrorLogger.log("NavController is required in non-tablet mode")
                }
            }
        }
    }

    private fun launchArchiveFragment() {
        val mainNavController = findNavController()
        val tabletNavController = (requireActivity() as MainActivity).rightNavController
        // The archive is opened as a ChatsListFragment scoped to the folder id returned by
        // GetArchiveID, with isReplace = false.
        val archiveChatId = JniChatManager.GetInstance().GetArchiveID()
        ChatsListFragment.navigate(mainNavController, tabletNavController, requireActivity().isTabletMode,
            folderId = archiveChatId, isReplace = false)
    }

    private fun launchFavouriteChat() {
        // The favourites chat is found by using the user's own contact id as the peer id, and the
        // same id goes into ChatIntentData.
        val favouriteChatId = ChatManagerHelper.getChatIdByPeerId(contactId)
        val mainNavController = findNavController()
        val tabletNavController = (requireActivity() as MainActivity).rightNavController
        ChatFragment.navigate(mainNavController, tabletNavController, requireActivity().isTabletMode, ChatIntentData(favouriteChatId, false, contactId),
            withAnim = false)
    }

    private fun initUi() {
        setupNavigation()
        setupFirstBlock()
        setupSecondBlock()
        setupCloudVersionLayout()
        setupToolbar()
    }

    private fun setupCloudVersionLayout() {
        // The warning row is kept only when IsCloud() is true and the free server URL is
        // non-empty; if either check fails it is GONE and gets no click listener.
        if (VCEngine.getManagers().appLogic.jniManager.IsCloud() && PropertiesChecker.getFreeServerUrl().isNotEmpty()) {
            binding.cloudWarningLayout.setOnClickListener { view ->
                onCloudWarningClick(view)
            }
        } else {
            binding.cloudWarningLayout.visibility = View.GONE
        }
    }

    private fun onCloudWarningClick(view: View) {
        // Navigates on the fragment's own controller only, with no tablet-pane branch like the
        // other destinations.
        AdvantagesPageFragment.navigate(findNavController())
    }

    private fun setupNavigation() {
        binding.lAbout.setOnClickListener { view ->
            onAboutClick(view)
        }
    }

    private fun onAboutClick(view: View) {
        openAboutFragment()
    }

    private fun setupFirstBlock() {
        this.binding.firstListBlock.adapter = firstBlockAdapter
    }

    private fun setupSecondBlock() {
        this.binding.secondListBlock.adapter = secondBlockAdapter
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar
        // Only in tablet mode does the toolbar get the settings title and a navigation click that
        // closes the right panel; in phone mode it is left as inflated.
        if (requireActivity().isTabletMode) {
            toolbar.let {
                CommonToolbarMethods.setupTabletToolbar(it, getString(com.prilavel.media.R.string.menu_settings))
                it.setNavigationOnClickListener { view -> onToolbarNavigationClick(view) }
            }
        }
    }

    private fun onToolbarNavigationClick(view: View) {
        (requireActivity() as MainActivity).closeRightPanelFragment()
    }

    // Both blocks are collected in parallel while the fragment is resumed
    private fun observeViewModel() {
        // observeViewModel runs from onViewCreated, so each new view starts its own collection in
        // the view's scope, which ends when that view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Dropping below RESUMED cancels both child collectors, and each return to RESUMED
            // starts them again, so each flow is collected anew from the start.
            this@SettingsPageFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    observeFirstBlock()
                }
                launch {
                    observeSecondBlock()
                }
            }
        }
    }

    private suspend fun observeFirstBlock() {
        // collect suspends until the coroutine is cancelled, and each emitted list replaces the
        // whole content of the first block.
        viewModel.settingsListFirstBlock.collect { settingsListFirstBlock ->
            updateSettingsBlock(
                view = binding.firstListBlock,
                adapter = firstBlockAdapter,
                settingsListFirstBlock
            )
        }
    }

    private suspend fun observeSecondBlock() {
        viewModel.settingsListSecondBlock.collect { settingsListSecondBlock ->
            updateSettingsBlock(
                view = binding.secondListBlock,
                adapter = secondBlockAdapter,
                settingsListSecondBlock
            )
        }
    }

    private fun updateSettingsBlock(view: RecyclerView, adapter: SettingsItemAdapter, collection: Collection<SettingsItem>) {
        // An empty list hides the RecyclerView and leaves the adapter's old items in place. For
        // example, emitting [] hides the block; emitting three items later makes it visible again
        // with three rows.
        if (collection.isEmpty()) {
            view.visibility = View.GONE
            return
        }

        view.visibility = View.VISIBLE
        // The collection is copied into a new ArrayList and the adapter then redraws all rows,
        // with no diffing.
        adapter.settingItems = ArrayList(collection)
        adapter.notifyDataSetChanged()
    }

    private fun openAboutFragment() {
        val mainNavController = findNavController()
        val tabletNavController = (requireActivity() as MainActivity).rightNavController
        AboutFragment.navigate(mainNavController, tabletNavController, requireActivity().isTabletMode)
    }

    private fun openEditThemeFragment() {
        val mainNavController = findNavController()
        val tabletNavController = (requireActivity() as MainActivity).rightNavController
        EditThemeFragment.navigate(mainNavController, tabletNavController, requireActivity().isTabletMode)
    }

    private fun openFoldersSettingsFragment() {
        val mainNavController = findNavController()
        val tabletNavController = (requireActivity() as MainActivity).rightNavController
        // Uses the same two-controller pattern as the other open helpers, passing false as the
        // helper's fourth argument.
        FoldersSettingsFragment.navigate(mainNavController, tabletNavController, requireActivity().isTabletMode, false)
    }

    companion object {
        /**
         * Entry point other screens use to open settings: in tablet mode it uses navigateSingleTop
         * with withPop = true, unlike the false used for honeySettingsFragment. In phone mode it
         * calls plain navigate, and a missing controller is only logged.
         */
        fun navigate(mainNavController: NavController?, tabletNavController: NavController?, isTabletMode: Boolean) {
            when {
                isTabletMode -> {
                    if (tabletNavController != null) {
                        tabletNavController.navigateSingleTop(R.id.settingsFragment, withPop = true)
                    } else {
                        ErrorLogger.log("TabletNavController is required in tablet mode")
                    }
                }
                else -> {
                    if (mainNavController != null) {
                        mainNavController.navigate(R.id.settingsFragment)
                    } else {
                        ErrorLogger.log("NavController is required in non-tablet mode")
                    }
                }
            }
        }
    }
}
