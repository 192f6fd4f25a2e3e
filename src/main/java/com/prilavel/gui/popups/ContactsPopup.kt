/*
 * Shows the action popup for one address-book contact: open chat, call, invite to the current
 * call, multi-select and join conference. show inflates the binding once and reuses it later,
 * binds the contact, gets a window from PopupHelper, wires the actions and lets PopupHelper apply
 * placement. Every wired action closes the popup after running.
 */
package com.prilavel.gui.popups

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.videochat.databinding.ContactPopupBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem

class ContactsPopup(
    private var anchorView: View,
    private var item: ABPeerItem,
    private val isSearch: Boolean,
    private var launchChatFragment: () -> Unit,
) {
    /**
     * Created on the first show and kept, so listeners set during one show stay on the views for
     * the next.
     */
    private var _binding: ContactPopupBinding? = null

    private val binding get() = _binding ?: error("ContactPopupBinding is null")

    private fun setupContactsPopup(
        popupView: View,
        popupWindow: PopupWindow,
        activity: Activity,
    ) {
        if (item.isConference()) {
            binding.openChatItem.setVisibility(View.GONE)
        } else {
            binding.openChatItem.setVisibility(View.VISIBLE)
            binding.openChatItem.setOnClickListener(View.OnClickListener {
                launchChatFragment()
                popupWindow.dismiss()
            })
        }

        // Cleared first because the binding is reused; otherwise a call listener from an earlier
        // show would remain when the branches below set none.
        binding.audioCallItem.setOnClickListener(null)
        binding.videoCallItem.setOnClickListener(null)
        // At most one action set is wired: inviting when the contact can join the running call,
        // direct calls when no call is active, neither otherwise.
        if (ConferenceInvitationHandler.canInviteToCall(item)) {
            binding.inviteToConfItem.setOnClickListener(View.OnClickListener {
                invitePeersToConf(item)
                popupWindow.dismiss()
            })
        } else if (!ConferenceInvitationHandler.isCallNow()) {
            binding.audioCallItem.setOnClickListener(View.OnClickListener {
                CommonPopupsMethods.makeAudioCall(activity, item.peerId)
                popupWindow.dismiss()
            })

            binding.videoCallItem.setOnClickListener(View.OnClickListener {
                CommonPopupsMethods.makeVideoCall(activity, item.peerId)
                popupWindow.dismiss()
            })
        }

        // Hidden in search results; otherwise it hands the contact to the shared multi-select
        // listener, only closing if none is set.
        if (isSearch) {
            binding.selectItemLayout.setVisibility(View.GONE)
        } else {
            binding.selectItemLayout.setVisibility(View.VISIBLE)
            binding.selectItemLayout.setOnClickListener(View.OnClickListener { v ->
                val onMultiSelectClickListener: ((AddressBookItem) -> Unit)? = CommonPopupsMethods.onMultiSelectClickListener
                onMultiSelectClickListener?.invoke(item)
                popupWindow.dismiss()
            })
        }

        binding.joinConference.setOnClickListener(View.OnClickListener {
            ConferenceInvitationHandler.makeCall(item.peerId)
            popupWindow.dismiss()
        })

        popupView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun show(activity: Activity) {
        if (_binding == null) {
            _binding = ContactPopupBinding.inflate(LayoutInflater.from(anchorView.context))
        }
        binding.contact = item

        val popupView = binding.root
        val popupWindow =
            PopupHelper.getInitializedPopupWindow(popupView, anchorView, PopupType.CONTACTS)

        setupContactsPopup(popupView, popupWindow, activity)
        PopupHelper.setupPopupViewSettings(popupView, popupWindow, anchorView, PopupType.CONTACTS)
    }

    /**
     * In a P2P call the peers expand the call into a conference; otherwise they are invited only
     * when the local user has conference rights.
     */
    private fun invitePeersToConf(item: ABPeerItem) {
        val uris = ConferenceInvitationHandler.getPeersIdToInvite(item)
        if (ConferenceInvitationHandler.isP2P()) {
            ConferenceInvitationHandler.expandP2PToConference(uris)
        } else if (ConferenceInvitationHandler.hasMeConferenceRights()) {
            ConferenceInvitationHandler.invitePeers(uris)
        }
    }
}
