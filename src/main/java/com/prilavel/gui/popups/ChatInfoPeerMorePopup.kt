/*
 * Shows a small popup of actions for one participant of a group chat, and sends the chosen action
 * through a confirmation dialog to the native chat manager. showChatInfoPeerMorePopup inflates the
 * binding once, builds the PopupWindow, sets button labels and visibility from the current user's
 * and the peer's roles, and then wires the click handlers. Picking remove, moderator or owner
 * closes the popup and opens a Dialog whose texts depend on a ChatInfoDialogType. Only that
 * dialog's accept button calls ChangeRole, TransferOwnership or RemoveParticipant, and roles are
 * read from JniChatManager each time they are needed rather than cached.
 */
package com.prilavel.gui.popups

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.ChatInfoPeerPopupBinding
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine

/**
 * anchorView supplies both the inflater's context and the popup's anchor, and onOpenProfile runs
 * before the popup is dismissed when the profile row is tapped.
 */
class ChatInfoPeerMorePopup(
    private val anchorView: View,
    private val abPeerItem: ABPeerItem,
    private val onOpenProfile: () -> Unit,
) : ThemeChangeListener {

    /**
     * Null until the first showChatInfoPeerMorePopup call, then kept and reused by later calls on
     * the same instance.
     */
    private var _binding: ChatInfoPeerPopupBinding? = null
    /**
     * Throws if read before showChatInfoPeerMorePopup has inflated the layout, so every setup
     * method below depends on being called from there.
     */
    private val binding: ChatInfoPeerPopupBinding
        get() = _binding ?: throw RuntimeException("ChatInfoPeerPopupBinding is null")

    /**
     * Asks the native chat manager for the current user's role id in the given chat, and callers
     * compare the result against ABPeerItem.GroupRole ids.
     */
    private fun getMyRoleInGroupChat(chatId: String?): Int {
        return JniChatManager.GetInstance().GetRoleId(chatId, MyProfile.GetInfo().GetId())
    }

    /**
     * Colours the dialog's background and three text views, and upper-cases the cancel and accept
     * labels as they stand in the layout; accept labels set later in showDialogInChatInfo are
     * upper-cased there on their own.
     */
    private fun setThemeToDialog(dialog: Dialog) {
        dialog.findViewById<ConstraintLayout>(R.id.main_dialog_layout).setBackgroundColor(getBackgroundColor())
        dialog.findViewById<TextView>(R.id.title).setTextColor(getPrimaryTextColor())
        dialog.findViewById<TextView>(R.id.are_you_sure_tv).setTextColor(getPrimaryTextColor())
        dialog.findViewById<TextView>(R.id.cancel_button).setTextColor(getPrimaryTextColor())
        dialog.findViewById<TextView>(R.id.cancel_button).text = dialog.findViewById<TextView>(R.id.cancel_button).text.toString().uppercase()
        dialog.findViewById<TextView>(R.id.accept_button).text = dialog.findViewById<TextView>(R.id.accept_button).text.toString().uppercase()
    }

    @SuppressLint("SetTextI18n")
    private fun setupChatInfoPopup(popupView: View, popupWindow: PopupWindow, abPeerItem: ABPeerItem) {
        with(binding) {
            openProfile.setOnClickListener {
                onOpenProfile()
                popupWindow.dismiss()
            }

            // Remove and moderator handlers are attached only when the current user is admin or
            // moderator; for any other role these rows get no listener here.
            if (getMyRoleInGroupChat(abPeerItem.chatData?.chatId) == ABPeerItem.GroupRole.ADMIN.groupRoleId
                || getMyRoleInGroupChat(abPeerItem.chatData?.chatId) == ABPeerItem.GroupRole.MODERATOR.groupRoleId
            ) {
                deleteItem.setOnClickListener {
                    showDialogInChatInfo(
                        ChatInfoDialogType.REMOVE_FROM_CHAT,
                        abPeerItem,
                        popupView.context
                    )
                    popupWindow.dismiss()
                }

                // The peer's role is read again at click time, so the dialog type follows the role
                // at that moment, not the label chosen when the popup was built.
                appointAsAModerator.setOnClickListener {
                    if (JniChatManager.GetInstance()
                            .GetRoleId(abPeerItem.chatData?.chatId, abPeerItem.peerId) == ABPeerItem.GroupRole.MODERATOR.groupRoleId
                    ) {
                        showDialogInChatInfo(
                            ChatInfoDialogType.REMOVE_FROM_MODERATORS,
                            abPeerItem,
                            popupView.context
                        )
                    } else {
                        showDialogInChatInfo(
                            ChatInfoDialogType.ADD_TO_MODERATORS,
                            abPeerItem,
                            popupView.context
                        )
                    }
                    popupWindow.dismiss()
                }

                // Only an admin gets a handler for transferring ownership.
                if (getMyRoleInGroupChat(abPeerItem.chatData?.chatId) == ABPeerItem.GroupRole.ADMIN.groupRoleId) {
                    appointAsAnOwner.setOnClickListener {
                        showDialogInChatInfo(
                            ChatInfoDialogType.ADD_TO_OWNER,
                            abPeerItem,
                            popupView.context
                        )
                        popupWindow.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Binds the accept button to the native call for the dialog type, so nothing changes until the
     * user accepts; every branch, including types with no call, ends by dismissing the dialog.
     */
    private fun setupLogicForAcceptDialogButton(
        acceptButton: TextView,
        chatInfoDialogType: ChatInfoDialogType,
        abPeerItem: ABPeerItem,
        chatInfoDialog: Dialog,
    ) {
        acceptButton.setOnClickListener {
            when (chatInfoDialogType) {
                ChatInfoDialogType.ADD_TO_MODERATORS -> {
                    JniChatManager.GetInstance()
                        .ChangeRole(
                            abPeerItem.chatData?.chatId,
                            abPeerItem.peerId,
                            ABPeerItem.GroupRole.MODERATOR.groupRoleId
                        )
                }

                // Demotion sets the peer's role back to the MEMBER id.
                ChatInfoDialogType.REMOVE_FROM_MODERATORS -> {
                    JniChatManager.GetInstance()
                        .ChangeRole(
                            abPeerItem.chatData?.chatId,
                            abPeerItem.peerId,
                            ABPeerItem.GroupRole.MEMBER.groupRoleId
                        )
                }

                ChatInfoDialogType.ADD_TO_OWNER -> {
                    JniChatManager.GetInstance()
                        .TransferOwnership(abPeerItem.chatData?.chatId, abPeerItem.peerId)
                }

                // Removes the peer from the chat named by chatData's chatId.
                ChatInfoDialogType.REMOVE_FROM_CHAT -> {
                    JniChatManager.GetInstance()
                        .RemoveParticipant(abPeerItem.chatData?.chatId, abPeerItem.peerId, false)
                }

                else -> Unit
            }
            chatInfoDialog.dismiss()
        }
    }

    /**
     * Sets the moderator row's label and makes rows visible but never hides any, so a row not made
     * VISIBLE here keeps the visibility it had from the layout or from an earlier call on the
     * reused binding.
     */
    @SuppressLint("CutPasteId")
    private fun setupViewOfChatInfoPopupButtons(viewPopup: View, abPeerItem: ABPeerItem) {
        // When the peer is the current user, labels, visibility and the layout params below are
        // all skipped.
        if (abPeerItem.peerId == MyProfile.getMyId()) {
            return
        }

        // Reads the throwing getter once into a local for the rest of the method.
        val binding = binding

        // If the peer's role equals the MODERATOR id the row reads as removal, for example a
        // moderator peer shows remove_from_moderators; any other role shows the appoint text.
        binding.appointAsAModerator.text = VCEngine.appInfo().appCtx.getString(if (JniChatManager.GetInstance()
                .GetRoleId(abPeerItem.chatData?.chatId, abPeerItem.peerId) == ABPeerItem.GroupRole.MODERATOR.groupRoleId
        ) R.string.remove_from_moderators else R.string.menu_appoint_as_moderator)

        // An admin sees all three actions; a moderator sees remove and the moderator toggle only
        // when the peer is not an admin; any other role makes nothing visible here.
        if (getMyRoleInGroupChat(abPeerItem.chatData?.chatId) == ABPeerItem.GroupRole.ADMIN.groupRoleId) {
            binding.appointAsAModerator.visibility = View.VISIBLE
            binding.appointAsAnOwner.visibility = View.VISIBLE
            binding.deleteItem.visibility = View.VISIBLE
        } else if (getMyRoleInGroupChat(abPeerItem.chatData?.chatId) == ABPeerItem.GroupRole.MODERATOR.groupRoleId) {
            if (JniChatManager.GetInstance().GetRoleId(abPeerItem.chatData?.chatId, abPeerItem.peerId) != ABPeerItem.GroupRole.ADMIN.groupRoleId) {
                binding.deleteItem.visibility = View.VISIBLE
                binding.appointAsAModerator.visibility = View.VISIBLE
            }
        }

        // Gives the popup root wrap-content layout params before it is passed to
        // PopupHelper.setupPopupViewSettings.
        viewPopup.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Builds a new Dialog on each call from the given context, fills its texts for the dialog
     * type, and shows it with cancel and accept wired.
     */
    private fun showDialogInChatInfo(
        chatInfoDialogType: ChatInfoDialogType,
        abPeerItem: ABPeerItem,
        peerItemContext: Context,
    ) {
        val chatInfoDialog = Dialog(peerItemContext)
        chatInfoDialog.setContentView(R.layout.dialog_in_chat_info_layout)
        val title = chatInfoDialog.findViewById<TextView>(R.id.title)
        val areYouSureDialogTextView = chatInfoDialog.findViewById<TextView>(R.id.are_you_sure_tv)
        val acceptButton = chatInfoDialog.findViewById<TextView>(R.id.accept_button)
        val cancelButton = chatInfoDialog.findViewById<TextView>(R.id.cancel_button)
        // Measure the dialog so the accept button can be limited to half its width with large fonts
        chatInfoDialog.window?.decorView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Worked case: with fontScale 1.3 and a decor view measured at 640 px, the accept button
        // is capped at 320 px and may wrap; if the window is null the cap becomes 0.
        if (peerItemContext.resources.configuration.fontScale > 1.0f) {
            acceptButton.maxWidth = chatInfoDialog.window?.decorView?.measuredWidth?.div(2) ?: 0
            acceptButton.isSingleLine = false
        }
        // Theme is applied before the per-type texts, so the title and message colours hold
        // whatever text is set below.
        setThemeToDialog(chatInfoDialog)
        // Only ADD_TO_OWNER changes the title. The two appoint-style types tint the accept
        // background with the primary colour using SRC_IN, which keeps the drawable's alpha shape
        // while replacing its colours; the two delete-style types keep the layout's background.
        when (chatInfoDialogType) {
            ChatInfoDialogType.ADD_TO_MODERATORS -> {
                areYouSureDialogTextView.text =
                    String.format(
                        VCEngine.appInfo().appCtx.getString(R.string.add_to_moderators_dialog),
                        abPeerItem.contactInfo?.GetDisplayName()
                    )
                acceptButton.text = VCEngine.appInfo().appCtx.getString(R.string.appoint).uppercase()
                acceptButton.background.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        getPrimaryColor(),
                        BlendModeCompat.SRC_IN
                    )
            }

            ChatInfoDialogType.REMOVE_FROM_MODERATORS -> {
                areYouSureDialogTextView.text =
                    String.format(
                        VCEngine.appInfo().appCtx.getString(R.string.remove_from_moderators_dialog),
                        abPeerItem.contactInfo?.GetDisplayName()
                    )
                // Both removal dialogs reuse the delete label from the media module's resources.
                acceptButton.text = VCEngine.appInfo().appCtx.getString(com.prilavel.media.R.string.btn_delete).uppercase()
            }

            ChatInfoDialogType.ADD_TO_OWNER -> {
                title.text = VCEngine.appInfo().appCtx.getString(R.string.transfer_of_rights)
                areYouSureDialogTextView.text =
                    String.format(
                        VCEngine.appInfo().appCtx.getString(R.string.transfer_of_rights_dialog),
                        abPeerItem.contactInfo?.GetDisplayName()
                    )
                acceptButton.text = VCEngine.appInfo().appCtx.getString(R.string.transfer_of_rights_button).uppercase()
                acceptButton.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    getPrimaryColor(),
                    BlendModeCompat.SRC_IN
                )
            }

            ChatInfoDialogType.REMOVE_FROM_CHAT -> {
                areYouSureDialogTextView.text = String.format(
                    VCEngine.appInfo().appCtx.getString(R.string.remove_from_chat_dialog),
                    abPeerItem.contactInfo?.GetDisplayName()
                )
                acceptButton.text = VCEngine.appInfo().appCtx.getString(com.prilavel.media.R.string.btn_delete).uppercase()
            }

            else -> Unit
        }
        // Cancel only closes the dialog and makes no chat call.
        cancelButton.setOnClickListener {
            chatInfoDialog.dismiss()
        }
        // The accept handler gets the dialog so it can dismiss it after running the chat call.
        setupLogicForAcceptDialogButton(acceptButton, chatInfoDialogType, abPeerItem, chatInfoDialog)
        chatInfoDialog.show()
    }

    /**
     * Entry point: each call builds a new PopupWindow around the same inflated view and reapplies
     * labels, visibility and listeners.
     */
    fun showChatInfoPeerMorePopup() {
        // Inflation happens only once per instance, so later calls reuse the same views and their
        // earlier visibility.
        if (_binding == null) {
            _binding = ChatInfoPeerPopupBinding.inflate(LayoutInflater.from(anchorView.context))
        }

        binding.root.let { popupView ->
            val popupWindow = PopupHelper.getInitializedPopupWindow(
                view = popupView,
                anchorView = anchorView,
                type = PopupType.CHAT_INFO_PEER_MORE
            )
            // The popup window must exist first because the handlers attached next dismiss it, and
            // labels and visibility are set before those handlers.
            setupViewOfChatInfoPopupButtons(popupView, this.abPeerItem)
            setupChatInfoPopup(popupView, popupWindow, this.abPeerItem)

            // Final popup settings are applied after the view is fully configured, with the same
            // PopupType used to create the window.
            PopupHelper.setupPopupViewSettings(popupView, popupWindow, anchorView, PopupType.CHAT_INFO_PEER_MORE)
        }
    }
}
