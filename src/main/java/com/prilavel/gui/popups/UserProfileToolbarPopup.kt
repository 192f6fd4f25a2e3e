/*
 * Builds and runs the overflow popup menu shown from a user profile toolbar for one peer. show
 * inflates the binding on the first call only, gets a PopupWindow from PopupHelper, fills in the
 * menu items, and then applies PopupHelper's view settings. Each item's visibility depends on
 * client rights, the contact's address-book and editable flags, the ban list, and whether folders
 * exist and the chat is non-empty. The add-to-folder item can switch the menu to show only itself
 * and then switch back. Switching back re-runs the default setup. The chat id, contact and folder
 * list are each looked up once per instance and reused by every later show.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.widget.PopupWindow
import com.prilavel.gui.fragments.edit.profile.view.EditProfileFragment
import com.prilavel.gui.popups.folder.Direction
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.prilavel.videochat.databinding.UserProfileToolbarMoreLayoutBinding
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniFolderDescription
import com.vc.model.ClientRights
import com.vc.model.VCEngine
import com.vc.utils.LibUtils
import unnamed.AppContextProvider
import unnamed.ErrorLogger
import unnamed.ContactsManagerProvider
import unnamed.JniManagerProvider
import androidx.navigation.NavController

/**
 * The toolbar is both the popup anchor and the source of the inflation context. The peerId selects
 * the contact, the chat and the navigation target.
 */
class UserProfileToolbarPopup(
    private var toolbar: View,
    private var peerId: String,
    private var navController: NavController
) : ThemeChangeListener {

    private var _binding: UserProfileToolbarMoreLayoutBinding? = null
    /**
     * Accessing the binding before show has inflated it reports a failure through ErrorLogger
     * and then throws IllegalStateException.
     */
    private val binding get() = _binding ?: run {
        ErrorLogger.reportError("UserProfileToolbarMoreLayoutBinding is null")
        error("UserProfileToolbarMoreLayoutBinding is null")
    }

    /**
     * Because this is a lazy property, it is resolved on first access and cached. A change to the
     * peer's chat after that is not seen by this instance.
     */
    private val chatId by lazy { ChatManagerHelper.getChatIdByPeerId(peerId) }
    /**
     * This can be null. Every use goes through a safe call, so a missing contact leaves the edit
     * and delete items hidden.
     */
    private val contact by lazy { ContactsManagerProvider.getManager().GetContact(peerId) }
    private val allFolders: Array<JniFolderDescription> by lazy { JniChatManager.GetInstance().GetFolderDescriptions() }
    private var increasedFont = false

    /**
     * All three conditions must hold. A null contact turns both comparisons false. A contact that
     * is in the address book but not editable also yields false.
     */
    private fun isContactDeletable(): Boolean {
        return ClientRights.currentRights().addOrDeleteContacts &&
                contact?.IsInAB() == true &&
                contact?.IsEditable() == true
    }

    fun show() {
        // The binding is kept across calls, so repeated show calls reuse the same views and the
        // binding getter stops failing after this point.
        if (_binding == null) {
            _binding = UserProfileToolbarMoreLayoutBinding.inflate(LayoutInflater.from(toolbar.context))
        }
        val view = binding.root
        val window = PopupHelper.getInitializedPopupWindow(view, toolbar, PopupType.USER_PROFILE_TOOLBAR)
        setupUserProfileToolbarPopup(window, view)
        PopupHelper.setupPopupViewSettings(view, window, toolbar, type = PopupType.USER_PROFILE_TOOLBAR)
    }

    private fun setupUserProfileToolbarPopup(window: PopupWindow, mainView: View) {
        // The flag is true only when fontScale is strictly above 1.0: a scale of 1.15 gives true,
        // while 1.0 gives false.
        increasedFont = VCEngine.appInfo().appCtx.resources.configuration.fontScale > 1.0f
        showDefaultPopupUi(window, mainView)
        mainView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun showDefaultPopupUi(popupWindow: PopupWindow, mainView: View) {
        // initAddToFolder sets the same line again from the same check. Its result therefore
        // always matches this one.
        binding.grayLine.visibility = if (shouldHideAddToFolderOption()) GONE else View.VISIBLE
        initAddToFolder(popupWindow, mainView)
        initTimedMuteItem(popupWindow, mainView)

        // Edit and delete are only ever switched on here, never off. When their condition fails,
        // they keep the visibility from the layout or from an earlier hideDefaultPopupUi.
        contact?.let {
            if (it.IsEditable()) {
                binding.editProfile.visibility = View.VISIBLE
                binding.editProfile.setOnClickListener {
                    EditProfileFragment.navigate(navController, peerId)
                    popupWindow.dismiss()
                }
            }
        }
        if (isContactDeletable()) {
            binding.deleteItem.visibility = View.VISIBLE
            binding.deleteItem.setOnClickListener {
                showDeleteFromAbDialog(mainView)
                popupWindow.dismiss()
            }
        }
        // Unlike edit and delete, the block item is set in both directions, so it disappears once
        // the peer is on the ban list.
        if (!JniManagerProvider.getManager().IsInBanListWithLog(peerId)) {
            binding.blockContact.visibility = View.VISIBLE
            binding.blockContact.setOnClickListener {
                showBlockUserDialog(mainView)
                popupWindow.dismiss()
            }
        } else {
            binding.blockContact.visibility = GONE
        }
    }

    private fun initAddToFolder(popupWindow: PopupWindow, mainView: View) {
        // Returning early means no chat id or listeners are attached to a hidden item.
        if (shouldHideAddToFolderOption()) {
            binding.itemAddToFolder.visibility = GONE
            binding.grayLine.visibility = GONE
            return
        }
        binding.itemAddToFolder.visibility = View.VISIBLE
        binding.grayLine.visibility = View.VISIBLE
        binding.itemAddToFolder.setChatId(chatId)
        // Forward restores the default items, backward leaves only the folder item visible
        binding.itemAddToFolder.directionChangeListener = {
            when (binding.itemAddToFolder.direction) {
                Direction.FORWARD -> { showDefaultPopupUi(popupWindow, mainView) }
                Direction.BACKWARD -> { hideDefaultPopupUi(arrayOf<View>(binding.itemAddToFolder)) }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Choosing a folder closes the whole popup, not just the folder view.
        binding.itemAddToFolder.onFolderClicked = {
            popupWindow.dismiss()
        }
    }

    private fun shouldHideAddToFolderOption(): Boolean {
        // The option is hidden if there are no folders at all, or if ChatManagerHelper reports the
        // chat as empty even when folders exist.
        return allFolders.isEmpty() || ChatManagerHelper.isChatEmpty(chatId)
    }

    private fun initTimedMuteItem(popupWindow: PopupWindow, mainView: View) {
        binding.itemTimedMute.apply {
            // The timed-mute item is shown unconditionally. Its completion callback closes the
            // popup.
            setupPopup(chatId) { popupWindow.dismiss() }
            visibility = View.VISIBLE
        }
    }

    /**
     * The dialog is attached to the fragment manager of the activity unwrapped from the view's
     * context, tagged with this class name. The contact's display name is formatted into the
     * message.
     */
    private fun showDeleteFromAbDialog(mainView: View) {
        TCDialog()
            .addMessage(String.format(
                VCEngine.appInfo().appCtx.getString(R.string.delete_contact_dialog),
                contact?.GetDisplayName()
            ))
            .addPositiveButton(R.string.delete_btn, getSecondAccentColor(), 0, object : DialogCallback {
                override fun onComplete(id: String?, btn: Any) {
                    // Removal happens only when the positive button is pressed. The popup was
                    // already dismissed when the item was tapped.
                    ContactActions.removeFromAddressBook(peerId)
                }
            })
            .addNegativeButton(R.string.cancel)
            .show(CommonToolbarMethods.unwrap(mainView.context).supportFragmentManager, UserProfileToolbarPopup::class.java.name)
    }

    private fun showBlockUserDialog(mainView: View) {
        // The contact is fetched again here instead of reusing the cached lazy contact, and the
        // message text comes from AppContextProvider's context.
        TCDialog()
            .addMessage(String.format(
                AppContextProvider.getContext().getString(R.string.block_user_question),
                ContactsManagerProvider.getManager().GetContact(peerId)?.GetDisplayName()
            ))
            .addPositiveButton(R.string.block,
                getSecondAccentColor(),
                0,
                object : DialogCallback {
                    override fun onComplete(result: String?, data: Any) {
                        LibUtils.getInstance().blockUser(peerId)
                    }
                })
            .addNegativeButton(R.string.cancel)
            .show(CommonToolbarMethods.unwrap(mainView.context).supportFragmentManager, UserProfileToolbarPopup::class.java.name)
    }

    // Hides all default items and shows only the given views
    private fun hideDefaultPopupUi(idsList: Array<View>) {
        binding.grayLine.visibility = GONE
        binding.editProfile.visibility = GONE
        binding.deleteItem.visibility = GONE
        binding.blockContact.visibility = GONE
        binding.itemTimedMute.visibility = GONE
        // itemAddToFolder is hidden along with the others, and then the loop below makes any
        // passed view visible again. In backward mode, the folder item therefore ends up as the
        // only visible entry.
        binding.itemAddToFolder.visibility = GONE

        idsList.forEach { it.visibility = View.VISIBLE }
    }
}
