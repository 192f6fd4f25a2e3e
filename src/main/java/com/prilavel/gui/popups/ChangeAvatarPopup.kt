/*
 * Shows an anchored popup with load, make and delete avatar actions. Each action calls a callback
 * the caller supplied and then dismisses the window. show inflates the binding once, builds the
 * window through PopupHelper, wires the listeners through setup and then applies PopupHelper's
 * view settings.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.prilavel.videochat.databinding.ChangeAvatarPopupBinding
import unnamed.ErrorLogger

class ChangeAvatarPopup(
    private val anchorView: View,
    private var loadCallback: () -> Unit,
    private var makeAvatar: () -> Unit,
    var deleteAvatar: () -> Unit,
) {
    private var _binding: ChangeAvatarPopupBinding? = null

    fun show() {
        if (_binding == null) {
            _binding = ChangeAvatarPopupBinding.inflate(
                LayoutInflater.from(
                    anchorView.getContext()
                )
            )
        }
        val popupView = getBinding()!!.root
        val popupWindow = PopupHelper.getInitializedPopupWindow(
            popupView,
            anchorView,
            PopupType.SELECT_AVATAR
        )

        setup(popupWindow)
        PopupHelper.setupPopupViewSettings(
            popupView, popupWindow, anchorView, PopupType.SELECT_AVATAR
        )
    }

    /**
     * Needs the binding that show creates; called before any show, getBinding returns null and the
     * !! throws.
     */
    fun setup(popupWindow: PopupWindow) {
        getBinding()!!.apply {
            tvLoadAvatar.setOnClickListener {
                loadCallback.invoke()
                popupWindow.dismiss()
            }
            tvMakeAvatar.setOnClickListener {
                makeAvatar.invoke()
                popupWindow.dismiss()
            }
            deleteItem.setOnClickListener {
                deleteAvatar.invoke()

                popupWindow.dismiss()
            }
        }
    }

    private fun getBinding(): ChangeAvatarPopupBinding? {
        return if (_binding == null) {
            ErrorLogger.reportNull("ChangeAvatarPopupBinding is null")
            null
        } else _binding
    }
}
