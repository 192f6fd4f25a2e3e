/*
 * Shows the folders in a draggable list, where each row's "more" button opens a popup to edit or
 * delete that folder. The view model's folder flow feeds the adapter while the view is at least
 * started, and each drag reports its from and to positions back to the view model. The binding
 * exists only between onCreateView and onDestroyView, so setup and observation start from
 * onViewCreated. In tablet mode the toolbar gets a title and a close action that closes the right
 * panel, and the companion navigate picks the tablet or regular controller.
 */
package com.prilavel.gui.main.settings.view

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.creation.entity.view.CreateEntityFragment
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.editing.model.EditingDestination
import com.prilavel.gui.editing.view.EditingFragment
import com.prilavel.gui.logic.adapters.folder.FolderType
import com.prilavel.gui.logic.adapters.folder.FoldersItemTouchHelper
import com.prilavel.gui.logic.adapters.folder.FoldersListAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.main.chats.viewmodel.FoldersViewModel
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentSettingsFoldersBinding
import com.prilavel.videochat.databinding.PopupSettingsFolderBinding
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog
import com.vc.gui.logic.ThemeChangeListener
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import unnamed.ErrorLogger

class FoldersSettingsFragment : Fragment(), ThemeChangeListener {
    private val viewModel: FoldersViewModel by viewModels()
    /**
     * Being a fragment field, the adapter outlives the view and is re-attached to each new
     * RecyclerView by initUi.
     */
    private val foldersAdapter by lazy { createFoldersAdapter() }
    /**
     * Lazy because requireContext() needs an attached fragment; building it also forces the
     * adapter into existence first.
     */
    private val itemTouchHelper by lazy { createItemTouchHelper() }

    private fun createFoldersAdapter(): FoldersListAdapter =
        FoldersListAdapter(FolderType.Draggable).apply {
            // The clicked view becomes the popup's anchor and the id selects the folder to edit or
            // delete.
            onMoreClick = { view, id -> onMoreClick(view, id) }
        }

    private fun onMoreClick(view: View, id: String) {
        showPopup(view, id)
    }

    /**
     * The positions come from the touch helper; the view model owns the order, and the reordered
     * list returns through observeFolders.
     */
    private fun onFolderMoved(from: Int, to: Int) {
        viewModel.movedDraggedFolder(from, to)
    }

    private fun createItemTouchHelper() =
        FoldersItemTouchHelper(requireContext(), foldersAdapter, ::onFolderMoved)

    private fun onCreateFolderClick(view: View) {
        CreateEntityFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode(),
            CreationDestination.Folder()
        )
    }

    /**
     * Valid only between onCreateView and onDestroyView. Any access outside that window reports
     * through ErrorLogger and then throws.
     */
    val binding: FragmentSettingsFoldersBinding
        get() = _binding ?: run {
            ErrorLogger.reportError("FragmentSettingsFoldersBinding == null")
            throw NullPointerException("FragmentSettingsFoldersBinding == null")
        }

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no view hierarchy
     * after its view is destroyed.
     */
    private var _binding: FragmentSettingsFoldersBinding? = null

    private fun initUi() {
        with(binding) {
            recyclerView.adapter = foldersAdapter
            itemTouchHelper.attachToRecyclerView(recyclerView)

            btnCreateFolder.setOnClickListener(::onCreateFolderClick)

            // On phones the toolbar is left untouched; only tablets get the title and the
            // close-panel action.
            if (requireActivity().isTabletMode()) {
                toolbar.apply {
                    CommonToolbarMethods.setupTabletToolbar(
                        this,
                        getString(R.string.folders)
                    )
                    setNavigationOnClickListener(::onCloseClick)
                }
            }

            // setTheme reads binding, so it can only run here, after onCreateView has set
            // _binding.
            setTheme()
        }
    }

    private suspend fun observeFolders() {
        // collectLatest drops an unfinished block when a newer list arrives, and each submitted
        // list is diffed against the one shown.
        viewModel.folders.collectLatest {
            foldersAdapter.submitList(it)
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and restarts when it returns;
            // using viewLifecycleOwner ends it with the view rather than the fragment.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeFolders() }
            }
        }
    }

    private fun setAccentColor(tv: TextView) {
        tv.setTextColor(secondAccentColor)
        // Index 0 is the start-side drawable; when there is none, the safe call skips the tint.
        tv.compoundDrawables[0]?.setColorFilter(
            PorterDuffColorFilter(secondAccentColor, PorterDuff.Mode.SRC_IN)
        )
        tv.setBackgroundColor(backgroundColor)
    }

    private fun setDefaultColor(tv: TextView) {
        tv.setTextColor(primaryTextColor)
        tv.compoundDrawables[0]?.setColorFilter(
            PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        )
        tv.setBackgroundColor(backgroundColor)
    }

    private fun showPopup(view: View, id: String) {
        val bind = PopupSettingsFolderBinding.inflate(LayoutInflater.from(view.context))
        // Both sizes are WRAP_CONTENT, so the popup is as large as its inflated content.
        val popupWindow = PopupWindow(bind.root, POPUP_WIDTH, POPUP_HEIGHT)

        // Together with isFocusable, this lets a touch outside the popup or the back key dismiss
        // it.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.elevation = POPUP_ELEVATION

        // Sets the background color
        bind.root.background?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC_IN)

        // Edit gets the default colors and delete the accent color, which sets the destructive
        // action apart.
        bind.itemEdit.apply {
            setDefaultColor(this)
            setOnClickListener {
                EditingFragment.navigate(
                    findNavController(),
                    (requireActivity() as MainActivity).rightNavController,
                    requireActivity().isTabletMode(),
                    EditingDestination.Folder(id)
                )
                // Dismissed after navigation starts, so the popup does not stay over the editing
                // screen.
                popupWindow.dismiss()
            }
        }

        bind.itemDelete.apply {
            setAccentColor(this)
            setOnClickListener { onRemoveFolderClick(id, popupWindow, it) }
        }

        // Anchored under the "more" view with no offset, aligned to its end edge.
        popupWindow.showAsDropDown(view, 0, 0, Gravity.END)
    }

    private fun onCloseClick(view: View) {
        (requireActivity() as MainActivity).closeRightPanelFragment()
    }

    private fun onRemoveFolderClick(folderId: String, popupWindow: PopupWindow, view: View) {
        // The popup is closed once the dialog is shown; the folder is removed only after the
        // dialog is confirmed.
        showRemoveFolderDialog(folderId)
        popupWindow.dismiss()
    }

    private fun showRemoveFolderDialog(folderId: String) {
        TCAlertDialog().showAlertDialog(
            requireActivity(),
            R.string.title_agree,
            R.string.folder_will_be_deleted,
            R.string.delete_btn,
            secondAccentColor,
            secondAccentColor,
            object : DialogCallback {
                // Only the confirm button reaches removeFolder; cancelling leaves the folder in
                // place.
                override fun onComplete(result: String?, data: Any) {
                    viewModel.removeFolder(folderId)
                }
            },
            R.string.cancel_btn
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsFoldersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding access, including a late setTheme call, reports through
        // ErrorLogger and throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        observeViewModel()
    }

    /**
     * Called from initUi and as a ThemeChangeListener; it touches binding, so it must only run
     * while the view exists.
     */
    override fun setTheme() {
        with(binding) {
            delimiter1.setBackgroundColor(settingsBackgroundColor)
            delimiter2.setBackgroundColor(settingsBackgroundColor)

            tvChatsFolder.setTextColor(primaryColor)

            btnCreateFolder.backgroundTintList = ColorStateList.valueOf(secondaryMainColor)
            btnCreateFolder.iconTint = ColorStateList.valueOf(primaryColor)
            btnCreateFolder.setTextColor(primaryColor)
        }
    }

    companion object {
        // Popup menu settings
        private const val POPUP_WIDTH = WindowManager.LayoutParams.WRAP_CONTENT
        private const val POPUP_HEIGHT = WindowManager.LayoutParams.WRAP_CONTENT
        private const val POPUP_ELEVATION = 10f

        /**
         * Opens this screen through the controller that matches the device mode; a missing
         * controller is reported and nothing happens.
         */
        fun navigate(
            bu: NavController?,
            tabletBU: NavController?,
            isTablet: Boolean,
            isGroupCreation: Boolean = false,
        ) {
            // On tablets navigateSingleTop is used, and isGroupCreation is passed as withPop, so a
            // group-creation caller asks for a pop as well.
            if (isTablet) {
                tabletBU?.let { controller ->
                    controller.navigateSingleTop(
                        actionId = com.prilavel.videochat.R.id.action_to_folders_settings,
                        withPop = isGroupCreation,
                    )
                } ?: run {
                    ErrorLogger.report("TabletNavController is required in tablet mode")
                }
            } else {
                // On phones a plain navigate is used; a null controller skips it and the elvis
                // reports the error.
                bu?.navigate(com.prilavel.videochat.R.id.action_to_folders_settings)
                    ?: ErrorLogger.report("NavController is required in non-tablet mode")
            }
        }
    }
}
