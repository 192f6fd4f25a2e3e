/*
 * Shows the contacts toolbar popup with a show or hide groups toggle, an optional create-group
 * entry and a QR scanner entry. show inflates the binding once, reads the preferences singleton,
 * gets a window from PopupHelper, wires the entries and then applies placement through
 * PopupHelper.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.media.R
import com.prilavel.videochat.databinding.ContactsPopupBinding
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventShowGroupsChanged
import com.vc.jnilib.chat.ChatManagerHelper
import org.greenrobot.eventbus.EventBus

class ContactsToolbarPopup(
    private var toolbar: View,
    private val openQrScanner: () -> Unit,
    private var createEntityCallback: (CreationDestination) -> Unit,
) {
    private var _binding: ContactsPopupBinding? = null

    private val binding get() = _binding ?: error("ContactsPopupBinding is null")

    /**
     * Assigned in show before setup runs; setup reads it directly.
     */
    private lateinit var preferences: PreferencesManager

    private fun setupContactsToolbarPopup(
        popupView: View,
        popupWindow: PopupWindow,
    ) {
        binding.sortingItem.setVisibility(View.VISIBLE)

        // Read once per setup; for example, when it is true the item reads as hide groups and a
        // tap stores false and posts EventShowGroupsChanged(false).
        val isShowGroups = preferences.isShowGroups
        binding.sortingItem.setText(
            popupView.context.getString(
                if (preferences.isShowGroups) R.string.pr_list_title_hide_groups else R.string.pr_list_title_show_groups,
            ),
        )

        binding.sortingItem.setOnClickListener(View.OnClickListener {
            preferences.putShowGroups(!isShowGroups)
            // Posted sticky so subscribers that register later still receive the latest setting.
            EventBus.getDefault().postSticky(EventShowGroupsChanged(!isShowGroups))
            popupWindow.dismiss()
        })

        // The create-group entry is made visible only with the new chat API; otherwise its
        // visibility stays as the layout defines it.
        if (ChatManagerHelper.isNewChatApi()) {
            binding.createGroupItem.setVisibility(View.VISIBLE)
            binding.createGroupItem.setOnClickListener(View.OnClickListener {
                createEntityCallback.invoke(CreationDestination.Group())
                popupWindow.dismiss()
            })
        }

        binding.openQrScanner.setVisibility(View.VISIBLE)
        binding.openQrScanner.setOnClickListener(View.OnClickListener { openQrScanner() })

        popupView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun show() {
        if (_binding == null) {
            _binding = ContactsPopupBinding.inflate(LayoutInflater.from(toolbar.context))
        }

        preferences = PreferencesManager.getInstance()

        val popupView = binding.root
        val popupWindow =
            PopupHelper.getInitializedPopupWindow(popupView, toolbar, PopupType.CONTACTS_TOOLBAR)

        setupContactsToolbarPopup(popupView, popupWindow)
        PopupHelper.setupPopupViewSettings(popupView, popupWindow, toolbar, PopupType.CONTACTS_TOOLBAR)
    }
}
