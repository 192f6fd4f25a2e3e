/*
 * Shows chat folders as pages of a ViewPager2 with a custom tab strip, and gives each folder tab a
 * long-press menu of folder actions. The view is built in onViewCreated. Two collectors then run
 * while the view is at least STARTED: one feeds the folder list into the pager adapter and the
 * tabs, and the other locks page swiping during multiselect. The selected page goes to the view
 * model when the view is destroyed and is restored after the next one is built. The companion
 * object holds the result key used by child pages and the navigation entry points that other
 * screens call.
 */
package com.prilavel.gui.main.chats.view

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayoutMediator
import com.prilavel.gui.addition.chats.view.AddChatFragment
import com.prilavel.gui.addition.model.AddDestination
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.editing.model.EditingDestination
import com.prilavel.gui.editing.view.EditingFragment
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.main.chats.model.ChatKey
import com.prilavel.gui.main.chats.viewmodel.FoldersViewModel
import com.prilavel.gui.main.settings.view.FoldersSettingsFragment
import com.prilavel.media.R
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.prilavel.utills.selection.manager.SelectionManager
import com.prilavel.utills.selection.model.SelectionMode
import com.prilavel.videochat.databinding.FragmentFoldersBinding
import com.prilavel.videochat.databinding.PopupFolderTabOptionsBinding
import com.prilavel.videochat.databinding.TabItemFolderBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.JniFolderDescription
import com.vc.model.VCEngine
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import unnamed.ErrorLogger

class FoldersFragment : Fragment(), ThemeChangeListener {
    /**
     * Holds the binding only between onCreateView and onDestroyView; it is null outside that
     * window.
     */
    private var _binding: FragmentFoldersBinding? = null

    /**
     * Non-null accessor for the binding; when no view exists it calls ErrorLogger.fail instead of
     * returning null.
     */
    val binding
        get() = _binding
            ?: ErrorLogger.fail("FragmentFoldersBinding == null")

    /**
     * A null value means the tabs have not been attached for the current view, so the next folder
     * emission builds the mediator.
     */
    private var tabMediator: TabLayoutMediator? = null

    private var foldersAdapter: FoldersViewPagerAdapter? = null
    /**
     * Scoped to the activity, so the folder list and the saved page position outlive this
     * fragment's view.
     */
    private val viewModel: FoldersViewModel by activityViewModels()

    // Selected items are matched by their chat id
    val session: BaseSelectionSession<ABPeerItem> =
        SelectionManager.getSession(ChatKey) { item, other ->
            item.chatData?.chatId == other.chatData?.chatId
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFoldersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The parent call runs first, but the binding is still set at this point.
        super.onDestroyView()

        // The selected tab is read before _binding is cleared below; reading it after that point
        // would fail through ErrorLogger.
        viewModel.savePosition(binding.tabLayout.selectedTabPosition)

        _binding = null
        // Clearing these lets the next view build a fresh mediator and adapter, because
        // observeFolders only creates a mediator when this field is null.
        tabMediator = null
        foldersAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initUi must run before observeViewModel so the adapter already exists when the first
        // folder list arrives; otherwise foldersAdapter?.update would skip that list.
        initUi()
        observeViewModel()
        setTheme()

        // Child pages send this request through childFragmentManager to jump back to the first
        // folder. The listener is tied to the view lifecycle and is removed with the view.
        childFragmentManager.setFragmentResultListener(REQUEST_SWITCH_PAGE, viewLifecycleOwner) { _, _ ->
            binding.viewPager.setCurrentItem(0, true)
        }
    }

    override fun setTheme() {
        with(binding) {
            tabLayout.setBackgroundColor(getBackgroundColor())
            viewPager.setBackgroundColor(getBackgroundColor())
        }
    }

    private fun initUi() = with(binding) {
        // The adapter is kept in a field so that later folder emissions can push updates into it.
        viewPager.adapter = FoldersViewPagerAdapter(this@FoldersFragment).also { foldersAdapter = it }

        // Posting runs the restore in a later main-thread message, after view setup has finished.
        // The position is applied without animation.
        viewPager.post {
            viewModel.getSavedPosition().let {
                viewPager.setCurrentItem(it, false)
            }
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and begins again on the next
            // start. The two child launches run at the same time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeFolders() }
                launch { observeSelectionMode() }
            }
        }
    }

    private suspend fun observeFolders() {
        // collectLatest cancels the block of an older list if a newer list arrives while the block
        // is still running.
        viewModel.folders.collectLatest { folders ->
            updateFoldersAdapter(folders)
            // The tab strip is hidden when there are zero folders or one; for example, a list with
            // one folder hides it and a list with two shows it.
            binding.tabLayout.setVisibility(if (folders.size > 1) View.VISIBLE else View.GONE)

            val tabMediator = tabMediator
            if (tabMediator == null) {
                // The provider reads the current flow value each time a tab is configured, rather
                // than the list captured here. The mediator is built once per view; later lists
                // only refresh the existing tab views in place.
                setupTabMediator { viewModel.folders.value }
            } else {
                updateTabTitles(folders)
            }
        }
    }

    private suspend fun observeSelectionMode() {
        session.state.collect { mode ->
            setSwipeEnabled(mode !is SelectionMode.Multiselect)
        }
    }

    private fun setupTabMediator(foldersProvider: () -> List<JniFolderDescription>) {
        // Any previous mediator is detached first, so only one mediator drives the tab layout.
        tabMediator?.detach()
        with(binding) {
            tabMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                val folders = foldersProvider()
                // getOrNull skips positions beyond the current list, for example when the pager
                // has more pages than there are folders. Such a tab gets no custom view.
                folders.getOrNull(position)?.let {
                    tab.setCustomView(createFolderTabView(it, position, folders))
                }
            }.also { it.attach() }
        }
    }

    private fun updateTabTitles(folders: List<JniFolderDescription>) {
        val tabLayout = binding.tabLayout

        folders.forEachIndexed { index, folder ->
            val tab = tabLayout.getTabAt(index) ?: return
            val customView = tab.customView ?: return
            TabItemFolderBinding.bind(customView).apply {
                title.text = folder.Title
                // The badge text is set even while the badge is hidden, so it is already correct
                // when the badge is next shown.
                badge.setVisibility(if (folder.UnreadNumber > 0) View.VISIBLE else View.GONE)
                badge.text = folder.UnreadNumber.toString()
            }
        }
    }

    private fun updateFoldersAdapter(folders: List<JniFolderDescription>) {
        foldersAdapter?.update(folders)
    }

    private fun createFolderTabView(
        folder: JniFolderDescription,
        position: Int,
        folders: List<JniFolderDescription>
    ) = TabItemFolderBinding.inflate(LayoutInflater.from(requireContext())).apply {
        // ColorStateList uses the first state set that matches. A selected tab takes the first
        // color, and the empty set matches every other case. The colors passed to
        // getColorStateList must follow this order.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )

        container.setCardBackgroundColor(
            getColorStateList(
                states,
                getSecondaryMainColor(),
                getDisabledDarkColor()
            )
        )

        title.setTextColor(
            getColorStateList(
                states,
                getPrimaryColor(),
                getSecondaryTextColor()
            )
        )
        title.setText(folder.Title)

        badge.backgroundTintList = getColorStateList(
            states,
            getPrimaryColor(),
            getDisabledIconColor()
        )
        badge.setVisibility(if (folder.UnreadNumber > 0) View.VISIBLE else View.GONE)
        badge.text = folder.UnreadNumber.toString()

        // Switching folders is blocked while chats are being multi-selected
        root.setOnClickListener {
            // The check happens at click time, so it follows the selection mode that is current
            // then, not the mode when the tab was created.
            if (session.state.value !is SelectionMode.Multiselect) {
                // The page index comes from the folder list captured when this tab was created.
                this@FoldersFragment.binding.viewPager.setCurrentItem(folders.indexOf(folder), true)
            }
        }
        root.setOnLongClickListener {
            // Returning true consumes the long press, so no click follows it.
            showFolderPopup(it, folder)
            true
        }

        // The outer edges get wider margins than the gaps between tabs. The first tab starts at
        // 16dp, the last tab ends at 12dp, and every inner gap is 4dp on each side. A single tab
        // gets both 16dp and 12dp.
        val additionalMarginStart = if (position == 0) 16.0f else 4.0f
        val additionalMarginEnd = if (position == folders.lastIndex) 12.0f else 4.0f

        VCEngine.appInfo().guiHelper.convertDpToPx(additionalMarginStart).toInt().let { marginStart ->
            VCEngine.appInfo().guiHelper.convertDpToPx(additionalMarginEnd).toInt().let { marginEnd ->
                (container.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                    setMargins(marginStart, topMargin, marginEnd, bottomMargin)
                    container.layoutParams = this
                }
            }
        }
    }.root

    private fun showFolderPopup(view: View, description: JniFolderDescription) {
        // This local binding shadows the fragment's binding property within this method.
        val binding = PopupFolderTabOptionsBinding.inflate(LayoutInflater.from(view.context))
        val popupWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Being focusable and touchable outside lets a tap outside the popup dismiss it.
            isOutsideTouchable = true
            isFocusable = true
            elevation = 10f
        }

        initPopupUi(binding, popupWindow, description)
        // Gravity.END lines up the popup's end edge with the anchor tab's end edge, with no extra
        // offset.
        popupWindow.showAsDropDown(
            view,
            0,
            0,
            Gravity.END
        )
    }

    private fun initPopupUi(
        binding: PopupFolderTabOptionsBinding,
        popupWindow: PopupWindow,
        description: JniFolderDescription
    ) = with(binding) {
        root.background?.run {
            // SRC_IN recolors the popup background to the theme background color while keeping its
            // shape.
            setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getBackgroundColor(), BlendModeCompat.SRC_IN))
        }
        when {
            // The all-chats folder only offers folder setup; the items tied to a single folder are
            // hidden.
            description.isAllChatsFolder() -> {
                itemSetupFolder.setDefaultColor()
                itemSetupFolder.text = getString(R.string.setup_folders)
                itemSetupFolder.setOnClickListener {
                    val navController = findNavController()
                    val tabletNavController = (requireActivity() as MainActivity).rightNavController
                    FoldersSettingsFragment.navigate(navController, tabletNavController, requireActivity().isTabletMode)
                    popupWindow.dismiss()
                }

                itemAddChats.setVisibility(View.GONE)
                itemNotification.setVisibility(View.GONE)
                itemMarkRead.setVisibility(View.GONE)
                itemDelete.setVisibility(View.GONE)
            }

            else -> {
                val folderId = description.FolderId
                // The chat list is read once, when the popup is built. The add, mute and unmute
                // actions all use this snapshot.
                val folderChats = viewModel.getAllFolderChats(folderId)

                // setDefaultColor runs before any icon is assigned, so it only tints whatever
                // start drawable the layout already provides.
                itemSetupFolder.setDefaultColor()
                itemSetupFolder.text = getString(R.string.setup_folder)
                itemSetupFolder.setOnClickListener {
                    val navController = findNavController()
                    val tabletNavController = (requireActivity() as MainActivity).rightNavController
                    EditingFragment.navigate(
                        navController, tabletNavController, requireActivity().isTabletMode, EditingDestination.Folder(folderId), true)
                    popupWindow.dismiss()
                }

                itemAddChats.setDefaultColor()
                itemAddChats.text = getString(R.string.add_chats)
                itemAddChats.setOnClickListener {
                    val navController = findNavController()
                    val tabletNavController = (requireActivity() as MainActivity).rightNavController
                    AddChatFragment.navigate(navController, tabletNavController, requireActivity().isTabletMode, AddingParams.Add(folderChats, AddDestination.Folder(folderId)), true)
                    popupWindow.dismiss()
                }

                itemNotification.setDefaultColor()
                // The choice depends on the muted unread count: zero or less offers muting, and
                // any positive value offers unmuting.
                if (description.UnreadMutedNumber <= 0) {
                    itemNotification.text = getString(R.string.disable_chat_notifications)
                    // A newly set compound drawable is not covered by the earlier setDefaultColor
                    // call, so this icon is tinted here on its own.
                    val icon: Drawable? = requireContext().getDrawable(com.prilavel.videochat.R.drawable.ic_disable_notifications)?.apply {
                        setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getIconColor(), BlendModeCompat.SRC_IN))
                    }
                    itemNotification.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                    itemNotification.setOnClickListener {
                        viewModel.muteFolderChats(folderChats)
                        popupWindow.dismiss()
                    }
                } else {
                    itemNotification.text = getString(R.string.enable_chat_notifications)
                    val icon: Drawable? = requireContext().getDrawable(R.drawable.ic_menu_unmute)?.apply {
                        setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getIconColor(), BlendModeCompat.SRC_IN))
                    }
                    itemNotification.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                    itemNotification.setOnClickListener {
                        viewModel.unmuteFolderChats(folderChats)
                        popupWindow.dismiss()
                    }
                }

                // Mark-as-read is offered only when the folder has unread messages.
                itemMarkRead.setVisibility(if (description.UnreadNumber > 0) View.VISIBLE else View.GONE)
                itemMarkRead.setDefaultColor()
                itemMarkRead.setOnClickListener {
                    viewModel.markFolderAsRead(folderId)
                    popupWindow.dismiss()
                }

                itemDelete.setAccentColor()
                itemDelete.setOnClickListener {
                    // The dialog is shown from the activity, so it stays up after the popup is
                    // dismissed on the next line.
                    showRemoveFolderDialog(folderId)
                    popupWindow.dismiss()
                }

                itemChangeOrder.setDefaultColor()
                // Changing the folder order is not implemented yet
                itemChangeOrder.setOnClickListener {
                    TODO()
                }
            }
        }
    }

    private fun showRemoveFolderDialog(folderId: String) {
        TCAlertDialog().showAlertDialog(
            requireActivity(),
            R.string.title_agree,
            R.string.folder_will_be_deleted,
            R.string.delete_btn,
            getSecondAccentColor(),
            getSecondAccentColor(),
            object : DialogCallback {
                override fun onComplete(content: String?, data: Any) {
                    // The folder is removed only when the dialog completes; the cancel button has
                    // no callback here.
                    viewModel.removeFolder(folderId)
                }
            },
            R.string.cancel_btn,
        )
    }

    private fun getColorStateList(
        states: Array<IntArray>,
        selectedColor: Int,
        unselectedColor: Int
    ) = ColorStateList(states, intArrayOf(selectedColor, unselectedColor))

    private fun TextView.setDefaultColor() {
        setTextColor(getPrimaryTextColor())
        // compoundDrawables[0] is the start (left) drawable. When it is null the tint is skipped.
        compoundDrawables[0]?.colorFilter = PorterDuffColorFilter(
            getIconColor(),
            PorterDuff.Mode.SRC_IN
        )
        setBackgroundColor(getBackgroundColor())
    }

    private fun TextView.setAccentColor() {
        setTextColor(getSecondAccentColor())
        // The delete item uses the second accent color for both its text and its start icon, which
        // sets it apart from the default items.
        compoundDrawables[0]?.colorFilter = PorterDuffColorFilter(
            getSecondAccentColor(),
            PorterDuff.Mode.SRC_IN
        )
        setBackgroundColor(getBackgroundColor())
    }

    private fun setSwipeEnabled(isEnabled: Boolean) {
        with(binding) {
            viewPager.isUserInputEnabled = isEnabled
        }
    }

    companion object {
        /**
         * Child pages must set results on this fragment's childFragmentManager with this key to
         * trigger the switch to the first page.
         */
        const val REQUEST_SWITCH_PAGE = "request_switch_page"

        fun navigate(navController: NavController) {
            // Navigates to the chats destination with no arguments and no navigation options.
            navController.navigate(
                com.prilavel.videochat.R.id.navigation_chats,
                null,
                null
            )
        }

        fun navigateToSharing(
            navController: NavController?,
            tabletNavController: NavController?,
            isTabletMode: Boolean,
            showHandle: Boolean = false,
            isTabletModeActive: Boolean = true
        ) {
            // If either controller is already showing the sharing screen, nothing happens, which
            // avoids stacking a second copy.
            val isAlreadyDestination = navController?.currentDestination?.id == com.prilavel.videochat.R.id.sharingFragment ||
                    (tabletNavController?.currentDestination?.id == com.prilavel.videochat.R.id.sharingFragment)
            if (isAlreadyDestination) {
                return
            }

            // The tablet path needs both flags. With the default isTabletModeActive of true,
            // isTabletMode alone decides. For example, isTabletMode true with isTabletModeActive
            // false takes the phone path.
            if (isTabletMode && isTabletModeActive) {
                if (tabletNavController == null) {
                    ErrorLogger.log("TabletNavController is required in tablet mode")
                    return
                }

                // In tablet mode the sharing screen opens in the right panel, passing the
                // showHandle flag through.
                tabletNavController.navigateSingleTop(
                    com.prilavel.videochat.R.id.action_to_sharing,
                    Bundle(0),
                    showHandle
                )
            } else {
                if (navController == null) {
                    ErrorLogger.log("NavController is required in non-tablet mode")
                    return
                }
                navController.navigate(
                    com.prilavel.videochat.R.id.action_to_sharing,
                    null,
                    null
                )

                // On the phone path the right panel, if a controller for it is given, is reset to
                // its placeholder without a handle.
                tabletNavController?.navigateSingleTop(
                    com.prilavel.videochat.R.id.rightPanelPlaceholderFragment,
                    Bundle(0),
                    false
                )
            }
        }
    }
}
