/*
 * A popup row that lets the user put chats into folders, switching between two states. In FORWARD
 * it shows only the "add to folder" entry. Tapping it sets `direction` to BACKWARD, which hides
 * that entry and shows a back entry, a delimiter and the folder list. The caller fills the list
 * beforehand with `setChatId`, where a tap adds or removes one chat and shows a snackbar, or with
 * `setChats`, where a tap only adds. Both paths then fire `onFolderClicked`.
 */
package com.prilavel.gui.popups.folder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isVisible

import com.prilavel.gui.logic.adapters.folder.FolderType
import com.prilavel.gui.logic.adapters.folder.FoldersListAdapter
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.prilavel.videochat.databinding.PopupItemFolderBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.SnackBar
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniFolderDescription
import com.vc.utils.log.AppLogger

import kotlin.properties.Delegates

class FolderPopupItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ThemeChangeListener {

    var directionChangeListener: ((Direction) -> Unit)? = null
    var onFolderClicked: (() -> Unit)? = null

    /**
     * The observer runs only on a real change, so assigning the current value neither reapplies
     * visibility nor notifies `directionChangeListener`. The starting FORWARD value never calls
     * `updateUiForDirection`, so the first visibility comes from the inflated layout.
     */
    var direction: Direction by Delegates.observable(Direction.FORWARD) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateUiForDirection(newValue)
            directionChangeListener?.invoke(newValue)
        }
    }

    /**
     * Nullable so it can be dropped on detach; every use goes through `?.`, so later calls to
     * `setChats`, `setChatId`, `setTheme` or a direction change do nothing to the views.
     */
    private var binding: PopupItemFolderBinding? =
        PopupItemFolderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This runs after `binding` is initialised because it is declared below it, so the listeners
     * and the theme are applied to inflated views.
     */
    init {
        binding?.itemAddToFolder?.setOnClickListener(::onAddToFolderClicked)
        binding?.itemBack?.setOnClickListener(::onBackClicked)
        setTheme()
    }

    private fun addChatToFolder(chatId: String, folderDescription: JniFolderDescription) {
        val folderId = folderDescription.FolderId
        JniChatManager.GetInstance().AddChatToFolder(chatId, folderId)
        showSnackBar(chatId, folderDescription, isRemove = false)
    }

    private fun removeChatFromFolder(chatId: String, folderDescription: JniFolderDescription) {
        val folderId = folderDescription.FolderId
        JniChatManager.GetInstance().RemoveChatFromFolder(chatId, folderId)
        showSnackBar(chatId, folderDescription, isRemove = true)
    }

    private fun showSnackBar(chatId: String, folderDescription: JniFolderDescription, isRemove: Boolean) {
        // When no chat data is found, the snackbar is skipped, but the folder change has already
        // been sent. Any exception while building or showing the snackbar is logged and swallowed.
        val chatData = ChatManagerHelper.getChatData(chatId) ?: return
        try {
            val chatTitle = chatData.title
            val folderTitle = folderDescription.Title
            val messageResId = if (isRemove) {
                R.string.user_deleted_from_folder
            } else {
                R.string.user_added_to_folder
            }
            SnackBar.Builder(CommonToolbarMethods.unwrap(context))
                .setDrawable(com.prilavel.videochat.R.drawable.pro_license_success)
                .setText(context.getString(messageResId, chatTitle, folderTitle))
                .build()
                .show()

        } catch (e: Exception) {
            AppLogger.printStackTraceE(e)
        }
    }

    private fun updateBackwardUi() {
        binding?.apply {
            itemAddToFolder.isVisible = false
            itemBack.isVisible = true
            delimiter.isVisible = true
            rvFolders.isVisible = true
        }
    }

    private fun updateForwardUi() {
        binding?.apply {
            itemAddToFolder.isVisible = true
            itemBack.isVisible = false
            delimiter.isVisible = false
            rvFolders.isVisible = false
        }
    }

    private fun updateUiForDirection(direction: Direction) {
        when (direction) {
            Direction.FORWARD -> updateForwardUi()
            Direction.BACKWARD -> updateBackwardUi()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reattaching does not inflate the views again, so this view stays inert afterwards.
        binding = null
    }

    fun setChats(chatIds: Collection<String>) {
        // Each call takes a fresh snapshot of the folders and installs a new adapter, replacing
        // any earlier one.
        val folders = JniChatManager.GetInstance().GetFolderDescriptions().asList()
        binding?.rvFolders?.let {
            val adapter = FoldersListAdapter(FolderType.Default)
            adapter.submitList(folders)
            adapter.onFolderSelect = { item -> onFolderSelectedForChats(chatIds, item) }
            it.adapter = adapter
        }
    }

    fun setChatId(chatId: String) {
        val folders = JniChatManager.GetInstance().GetFolderDescriptions().asList()
        // The click lambda chooses between add and remove from this snapshot, not from a fresh
        // query, so it reflects membership as of this call.
        val checkedFolders = JniChatManager.GetInstance().GetFoldersForChat(chatId).asList()
        binding?.rvFolders?.let {
            val adapter = FoldersListAdapter(FolderType.Selectable(checkedFolders))
            adapter.submitList(folders)
            adapter.onFolderSelect = { folder ->
                if (checkedFolders.contains(folder.FolderId)) {
                    removeChatFromFolder(chatId, folder)
                } else {
                    addChatToFolder(chatId, folder)
                }
                onFolderClicked?.invoke()
            }
            it.adapter = adapter
        }
    }

    override fun setTheme() {
        binding?.apply {
            root.setBackgroundColor(backgroundColor)
            delimiter.setBackgroundColor(secondaryDarkColor)
            // Both icons are fetched again on each theme change and tinted with `iconColor` before
            // being set as start drawables. A missing drawable leaves the current icon in place.
            val addToFolderIcon = context.getDrawable(com.prilavel.videochat.R.drawable.ic_add_to_folder)
            itemAddToFolder.setTextColor(primaryTextColor)
            addToFolderIcon?.let {
                it.setTint(iconColor)
                itemAddToFolder.setCompoundDrawablesRelativeWithIntrinsicBounds(it, null, null, null)
            }

            val backIcon = context.getDrawable(com.prilavel.videochat.R.drawable.ic_back)
            itemBack.setTextColor(primaryTextColor)
            backIcon?.let {
                it.setTint(iconColor)
                itemBack.setCompoundDrawablesRelativeWithIntrinsicBounds(it, null, null, null)
            }
        }
    }

    // Adds every chat that is not yet in the selected folder
    private fun onFolderSelectedForChats(
        chatIds: Collection<String>,
        folderDescription: JniFolderDescription
    ) {
        // Example: with chats A and B, where only A is already in folder F, only B is added.
        // Nothing is removed, no snackbar is shown, and `onFolderClicked` fires once even if
        // nothing was added.
        chatIds.forEach { chatId ->
            val chatFolders = JniChatManager.GetInstance().GetFoldersForChat(chatId)
            if (!chatFolders.contains(folderDescription.FolderId)) {
                JniChatManager.GetInstance().AddChatToFolder(chatId, folderDescription.FolderId)
            }
        }
        onFolderClicked?.invoke()
    }

    private fun onBackClicked(v: View?) {
        direction = Direction.FORWARD
    }

    private fun onAddToFolderClicked(v: View?) {
        direction = Direction.BACKWARD
    }
}
