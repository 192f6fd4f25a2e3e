/*
 * Offers a choice between inviting everyone and disconnecting everyone in a dialog forced to the
 * dark theme. The positive button sends the choice to SessionManager.changeWaitingState, true for
 * invite-all and false otherwise, and then dismisses the dialog; the negative button only
 * dismisses it. The binding exists from createContentView until the dismiss callback sets it back
 * to null.
 */
package com.vc.gui.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.prilavel.media.R
import com.prilavel.media.databinding.WaitingRoomCloseDialogBinding
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.dialogs.tc_dialogs.elements.DialogController
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.session_manager.SessionManager
import unnamed.tcPaddingsDp

class WaitingRoomCloseDialog : ThemeChangeListener {

    var _binding: WaitingRoomCloseDialogBinding? = null
    /**
     * Reading this outside the time between inflation and dismissal throws IllegalStateException.
     */
    val binding get() = _binding ?: error("WaitingRoomCloseDialogBinding is null")

    fun show(activity: FragmentActivity) {
        // All four margins are zero, so the custom view fills the full-width slot without insets.
        val positionDlgParams = arrayOf<Int?>(0, 0, 0, 0)
        val dialog = TCDialog()
        dialog.addView(
            { context, dc -> createContentView(activity, this, context, dc) }, true,
            TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW, tcPaddingsDp(*positionDlgParams), null
        )
            .setOnlyDarkTheme()
            .addOnDismissCallback(object : DialogCallback{
                override fun onComplete(key: String?, value: Any) {
                    // Dropping the binding on dismiss releases the inflated views; setTheme after
                    // this point fails.
                    _binding = null
                }
            })
            .show(activity.supportFragmentManager, "")
    }

    private fun createContentView(
        activity: FragmentActivity, wrcd: WaitingRoomCloseDialog,
        context: Context, dc: DialogController
    ): View {
        _binding = WaitingRoomCloseDialogBinding.inflate(LayoutInflater.from(activity))
        with(binding) {
            negativeButton.setOnClickListener {
                dc.dismiss()
            }
            positiveButton.setOnClickListener {
                // Only a checked radioInviteAll sends true. A checked disconnect option, or no
                // option checked at all, sends false.
                if (binding.radioInviteAll.isChecked) {
                    SessionManager.changeWaitingState(true)
                    dc.dismiss()
                } else {
                    SessionManager.changeWaitingState(false)
                    dc.dismiss()
                }
            }
        }
        return binding.root
    }

    /**
     * The radio labels use primaryTextColor, while the other views read theme attributes through
     * getColorAttr. This needs the binding, so it only works while the dialog's view is inflated.
     */
    override fun setTheme() {
        with(binding) {
            radioInviteAll.setTextColor(primaryTextColor)
            radioDisconnectAll.setTextColor(primaryTextColor)
            root.setBackgroundColor(getColorAttr(R.attr.background_1))
            title.setBackgroundColor(getColorAttr(R.attr.background_1))
            title.setTextColor(getColorAttr(R.attr.primaryText))
            text.setTextColor(getColorAttr(R.attr.primaryText))
            text.setBackgroundColor(getColorAttr(R.attr.background_1))
            radioGroup.setBackgroundColor(getColorAttr(R.attr.background_1))
            positiveButton.setTextColor(getColorAttr(R.attr.primary_1))
            negativeButton.setTextColor(getColorAttr(R.attr.primaryText))
        }
    }
}
