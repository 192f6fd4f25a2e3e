/*
 * Builds the menu shown from the conference overlay, offering screen sharing, hiding the overlay
 * and leaving the call. show() inflates the layout once and gets a PopupWindow from PopupHelper
 * for the anchor. It then configures the three items against that window and finishes with
 * PopupHelper.setupPopupViewSettings. Every item acts through the OverlayConferenceViewManager
 * held by the engine's GUI helper and then dismisses the window.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.prilavel.media.R
import com.prilavel.videochat.databinding.OverlayConferencePopupLayoutBinding
import com.vc.gui.logic.OverlayConferenceViewManager
import com.vc.model.ClientRights
import com.vc.model.VCEngine
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.isP2P

class OverlayConferencePopup(private var anchorView: View) {

    private var _binding: OverlayConferencePopupLayoutBinding? = null

    private val binding: OverlayConferencePopupLayoutBinding
        get() = _binding ?: error("OverlayConferencePopupLayoutBinding is null")

    /**
     * The manager is looked up from VCEngine on every access rather than stored, so each click
     * uses whichever manager the GUI helper holds at that moment.
     */
    private val overlayViewManager: OverlayConferenceViewManager
        get() = VCEngine.appInfo().guiHelper.overlayViewManager

    private fun setupContactsToolbarPopup(popupView: View, window: PopupWindow) {
        // Screen sharing is offered only when the current client rights allow desktop sharing, and
        // those rights are read once per show().
        binding.itemStartSharing.let { shareView ->
            shareView.visibility =
                if (ClientRights.currentRights().useDesktopSharing) View.VISIBLE else View.GONE
            shareView.setOnClickListener {
                overlayViewManager.initiateScreenSharing()
                window.dismiss()
            }
        }

        binding.itemClosePopup.let { hideView ->
            hideView.visibility = View.VISIBLE
            hideView.setOnClickListener {
                VCEngine.appInfo().guiHelper.overlayViewManager.hideAndSaveOverlay()
                window.dismiss()
            }
        }

        binding.itemLeaveConference.let { leaveView ->
            leaveView.visibility = View.VISIBLE
            // The label is chosen when the popup is shown: hang-up text in a peer-to-peer session,
            // leave-conference text otherwise.
            leaveView.text = VCEngine.appInfo().appCtx.getString(
                if (SessionManager.isP2P) {
                    R.string.hangup_call
                } else {
                    R.string.leave_the_conference
                }
            )
            leaveView.setOnClickListener {
                overlayViewManager.leaveConference()
                window.dismiss()
            }
        }

        popupView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun show() {
        if (_binding == null) {
            _binding = OverlayConferencePopupLayoutBinding.inflate(LayoutInflater.from(anchorView.context))
        }

        val popupWindow = PopupHelper.getInitializedPopupWindow(
            binding.root,
            anchorView, PopupType.OVERLAY_WINDOW
        )

        setupContactsToolbarPopup(binding.root, popupWindow)

        PopupHelper.setupPopupViewSettings(
            binding.root,
            popupWindow,
            anchorView,
            PopupType.OVERLAY_WINDOW
        )
    }
}
