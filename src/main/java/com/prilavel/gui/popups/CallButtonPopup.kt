/*
 * Shows a popup anchored to a view for one address-book peer, with either a conference-invite
 * button or audio and video call buttons. show inflates the binding once and reuses it on later
 * calls. It then builds the window through PopupHelper, sets up the buttons for the peer and hands
 * the view and window back to PopupHelper for its display settings. ConferenceInvitationHandler
 * decides which buttons to show each time show runs. Each button runs its action and then
 * dismisses the popup.
 */
package com.prilavel.gui.popups

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.videochat.databinding.AbCallMenuBinding
import com.vc.data.contacts.abitems.ABPeerItem
import unnamed.ErrorLogger

class CallButtonPopup(
    private var anchorView: View,
    private var abPeerItem: ABPeerItem?
) {
    private var _binding: AbCallMenuBinding? = null

    fun show(activity: Activity) {
        // Inflation happens only on the first show, so visibility and click listeners set by an
        // earlier show stay in place unless a later show overwrites them.
        if (_binding == null) {
            _binding = AbCallMenuBinding.inflate(
                LayoutInflater.from(
                    anchorView.getContext()
                )
            )
        }
        // The binding was made non-null just above, so the !! here cannot fail.
        val popupView = getBinding()!!.root
        val popupWindow = PopupHelper.getInitializedPopupWindow(
            popupView,
            anchorView,
            PopupType.CALL_BUTTON
        )

        // With a null peer no buttons are set up and the layout params are left alone, but the
        // popup is still passed to setupPopupViewSettings.
        abPeerItem?.let {
            setupCallButtonPopup(
                activity,
                it,
                popupView,
                popupWindow
            )
        }
        PopupHelper.setupPopupViewSettings(
            popupView, popupWindow, anchorView, PopupType.CALL_BUTTON
        )
    }

    private fun setupCallButtonPopup(
        activity: Activity,
        abPeerItem: ABPeerItem,
        popupView: View,
        popupWindow: PopupWindow
    ) {
        // Inviting takes priority over calling. If the peer cannot be invited and a call is
        // already in progress, neither branch runs, and the buttons keep their inflated or
        // previously set visibility.
        if (ConferenceInvitationHandler.canInviteToCall(abPeerItem)) {
            callInvitePopupButtonLogic(
                popupWindow,
                abPeerItem
            )
        } else if (!ConferenceInvitationHandler.isCallNow()) {
            callDefaultPopupButtonLogic(
                activity,
                popupWindow,
                abPeerItem
            )
        }
        // Wrap content in both directions, so the popup takes the size of whichever buttons are
        // visible.
        popupView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun callInvitePopupButtonLogic(
        popupWindow: PopupWindow, abPeerItem: ABPeerItem
    ) {
        getBinding()!!.apply {
            displayName.text = getShownNameOnPopup(abPeerItem)
            btnInviteToConf.visibility = View.VISIBLE
            audioCallFirst.visibility = View.GONE
            videoCall.visibility = View.GONE
            btnInviteToConf.setOnClickListener {
                invitePeersToConf(abPeerItem)
                popupWindow.dismiss()
            }
        }
    }

    private fun callDefaultPopupButtonLogic(
        activity: Activity,
        popupWindow: PopupWindow, abPeerItem: ABPeerItem
    ) {
        getBinding()!!.apply {
            displayName.text = getShownNameOnPopup(abPeerItem)
            btnInviteToConf.visibility = View.GONE
            audioCallFirst.visibility = View.VISIBLE
            videoCall.visibility = View.VISIBLE
            audioCallFirst.setOnClickListener {
                CommonPopupsMethods.makeAudioCall(
                    activity,
                    abPeerItem.itemId
                )
                popupWindow.dismiss()
            }
            videoCall.setOnClickListener {
                CommonPopupsMethods.makeVideoCall(
                    activity,
                    abPeerItem.itemId
                )
                popupWindow.dismiss()
            }
        }
    }

    /**
     * Returns the cached binding, or reports through ErrorLogger and returns null if show has not
     * inflated it yet. Every caller applies !!, so a null here throws.
     */
    private fun getBinding(): AbCallMenuBinding? {
        return if (_binding == null) {
            ErrorLogger.reportNull("AbCallMenuBinding is null")
            null
        } else _binding
    }

    /**
     * Falls back to the item id when the display name is empty: an empty name shows the id, and
     * any non-empty name shows that name.
     */
    private fun getShownNameOnPopup(abPeerItem: ABPeerItem): String {
        val displayName = abPeerItem.itemDisplayName

        return if (displayName.isEmpty()) {
            abPeerItem.itemId
        } else {
            displayName
        }
    }

    private fun invitePeersToConf(abPeerItem: ABPeerItem) {
        val peersIdList = ConferenceInvitationHandler.getPeersIdToInvite(abPeerItem)

        // In a peer-to-peer call the peers expand it into a conference. Otherwise they are invited
        // only when this user has conference rights, and nothing happens without them.
        if (ConferenceInvitationHandler.isP2P()) {
            ConferenceInvitationHandler.expandP2PToConference(peersIdList)
        } else if (ConferenceInvitationHandler.hasMeConferenceRights()) {
            ConferenceInvitationHandler.invitePeers(peersIdList)
        }
    }
}
