/*
 * Hangup dialog for a conference tied to a chat: besides leaving or ending the call, it either
 * deletes the chat or opens the owner transfer screen. show offers leave and end-for-all;
 * end-for-all opens a second confirmation, and only that confirmation ends the session for
 * everyone. Both final paths pass the clicked dialog's nav controller to handleDeleteChat and then
 * dismiss that dialog.
 */
package com.prilavel.gui.dialogs.hangup

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.fragments.chat.transfer.ChatOwnerTransferFragment
import com.prilavel.media.R
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.utils.TextValue
import unnamed.FragmentHostActivity

class ConferenceChatHangupDialog(
    private val chatId: String,
    private val clearAll: Boolean,
    private val transferRights: Boolean,
) : HangupDialog, ThemeChangeListener {

    override fun hangupConference() {
        super<HangupDialog>.hangupConference()
    }

    override fun leaveConference() {
        super<HangupDialog>.leaveConference()
    }

    override fun show(activity: FragmentHostActivity) {
        val dialog = TCDialog()

        // Leaves only this user, then handles the chat; the nav controller is looked up from this
        // dialog before it is dismissed.
        val leaveCallback = object : DialogCallback {
            override fun onComplete(bundle: String?, bundleData: Any) {
                leaveConference()
                handleDeleteChat(dialog.findNavController())
                dialog.dismiss()
            }
        }

        // Opens the confirmation and then closes this dialog; the chat is not touched on this path
        // until the confirmation is accepted.
        val moderatorCallback = object : DialogCallback {
            override fun onComplete(bundle: String?, bundleData: Any) {
                showModeratorConfirmDialog(activity)
                dialog.dismiss()
            }
        }

        dialog.addMessage(R.string.hangup_dialog_text)
            .addCustomButton(
                textValue = TextValue.TextResource(R.string.hangup_dialog_negative),
                topSpace = getSecondAccentColor(),
                gravityParams = TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                margins = arrayListOf(24, 28, 0, 0),
                onClick = leaveCallback,
            )
            .addCustomButton(
                textValue = TextValue.TextResource(R.string.hangup_dialog_positive),
                padding = getSecondAccentColor(),
                gravityParams = TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS,
                margins = arrayListOf(16, 14, 0, 24),
                onClick = moderatorCallback,
            ).show(activity.supportFragmentManager, TAG)
    }

    override fun showModeratorConfirmDialog(activity: FragmentHostActivity) {
        val dialog = TCDialog()

        // Ends the session for all, then deletes or transfers the chat; the cancel button has no
        // callback here.
        val callback = object : DialogCallback {
            override fun onComplete(bundle: String?, bundleData: Any) {
                hangupConference()
                handleDeleteChat(dialog.findNavController())
                dialog.dismiss()
            }
        }

        dialog.addMessage(R.string.hangup_dialog_text_moderator2)
            .addPositiveButton(
                R.string.end_conference,
                getSecondAccentColor(),
                0,
                onClick = callback,
            ).addNegativeButton(R.string.cancel)
        dialog.show(activity.supportFragmentManager, TAG)
    }

    /**
     * With transferRights the user is sent to ChatOwnerTransferFragment for this chat instead of
     * deleting it; otherwise the chat is deleted with clearAll passed through unchanged.
     */
    private fun handleDeleteChat(navController: NavController) {
        if (transferRights) {
            transferChatRights(navController)
        } else {
            ChatManagerHelper.deleteChat(chatId, clearAll)
        }
    }

    private fun transferChatRights(navController: NavController) {
        ChatOwnerTransferFragment.navigate(navController, chatId, false)
    }

    companion object {
        private const val TAG = "ChatHangupDialog"
    }
}
