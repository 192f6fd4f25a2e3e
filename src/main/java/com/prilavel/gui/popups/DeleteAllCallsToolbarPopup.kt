/*
 * Shows an anchored popup whose delete item opens a themed confirmation dialog; accepting posts a
 * sticky EventDeleteAllCalls on the default EventBus, closes the dialog and calls onDeleted. The
 * popup binding is inflated once and reused on later show() calls, while each confirmation builds
 * a new Dialog and binding. The dialog's colours come from the ThemeChangeListener getters.
 */
package com.prilavel.gui.popups

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import com.prilavel.videochat.databinding.RemoveAllCallsDialogLayoutBinding
import com.prilavel.videochat.databinding.RemoveAllCallsPopupLayoutBinding
import com.vc.events.EventDeleteAllCalls
import com.vc.gui.logic.ThemeChangeListener
import org.greenrobot.eventbus.EventBus

/**
 * The call page's "more" popup. Its one item asks for confirmation; on accept the whole call list
 * is cleared (EventDeleteAllCalls, handled by the call page's view model) and onDeleted runs.
 */
class DeleteAllCallsToolbarPopup(
    private val anchorView: View,
    private val onDeleted: () -> Unit
) : ThemeChangeListener {

    /**
     * Null until the first show(); the getter below throws if it is read before then.
     */
    private var _binding: RemoveAllCallsPopupLayoutBinding? = null
    private val binding: RemoveAllCallsPopupLayoutBinding
        get() = _binding ?: error("RemoveAllCallsPopupLayoutBinding is null")

    fun show() {
        // Inflated only on the first show; later calls reuse the same view and just set the click
        // listener again for the new PopupWindow.
        if (_binding == null) {
            _binding = RemoveAllCallsPopupLayoutBinding.inflate(LayoutInflater.from(anchorView.context))
        }
        val popupView = binding.root
        // The window is built before the listener is set, so the listener can dismiss it;
        // PopupHelper's view settings are applied last.
        val popupWindow = PopupHelper.getInitializedPopupWindow(popupView, anchorView, PopupType.DELETE_ALL_CALLS)
        binding.deleteItem.setOnClickListener {
            // The popup closes before the dialog opens, so the two are never on screen together.
            popupWindow.dismiss()
            showConfirmDialog()
        }
        PopupHelper.setupPopupViewSettings(popupView, popupWindow, anchorView, PopupType.DELETE_ALL_CALLS)
    }

    private fun showConfirmDialog() {
        val dialog = Dialog(anchorView.context)
        val dialogBinding = RemoveAllCallsDialogLayoutBinding.inflate(LayoutInflater.from(anchorView.context))
        dialog.setContentView(dialogBinding.root)
        with(dialogBinding) {
            mainDialogLayout.setBackgroundColor(getBackgroundColor())
            title.setTextColor(getPrimaryTextColor())
            areYouSureTv.setTextColor(getPrimaryTextColor())
            cancelButton.setTextColor(getPrimaryTextColor())
            acceptButton.setTextColor(getSecondAccentColor())
            acceptButton.setOnClickListener {
                // Sticky, so the call page's view model gets it even if it registers afterwards.
                EventBus.getDefault().postSticky(EventDeleteAllCalls())
                dialog.dismiss()
                onDeleted()
            }
            // Cancel only closes the dialog; no event is posted and onDeleted does not run.
            cancelButton.setOnClickListener { dialog.dismiss() }
        }
        dialog.show()
    }
}
