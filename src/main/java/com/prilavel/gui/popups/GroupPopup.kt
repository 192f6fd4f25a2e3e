/*
 * Shows an anchored popup for one address-book group with an edit item and a create-conference
 * item, reusing the contacts toolbar's popup layout. show() inflates the binding once, builds a
 * new PopupWindow, wires the items to that window and then applies PopupHelper's settings. Both
 * callbacks may be null, and then an item only closes the popup.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.editing.model.EditingDestination
import com.prilavel.videochat.databinding.ContactsPopupBinding
import com.vc.data.contacts.abitems.ABGroupItem

/**
 * Long-press popup of a contacts group: edit the group (only an editable one) or create a
 * conference with its members. The contacts toolbar's items of the shared layout stay hidden.
 */
class GroupPopup(
    private val anchorView: View,
    private val item: ABGroupItem,
    private val onEdit: ((EditingDestination) -> Unit)?,
    private val onCreateConference: ((CreationDestination.Conference) -> Unit)?
) {

    /**
     * Null before the first show(); the getter throws if read earlier.
     */
    private var _binding: ContactsPopupBinding? = null
    private val binding: ContactsPopupBinding
        get() = _binding ?: error("ContactsPopupBinding is null")

    private fun setupButtons(window: PopupWindow) = with(binding) {
        // The layout belongs to the contacts toolbar, so its other items are hidden here on every
        // show.
        createGroupItem.visibility = View.GONE
        openQrScanner.visibility = View.GONE
        sortingItem.visibility = View.GONE
        deleteItem.visibility = View.GONE
        val groupInfo = item.groupInfo
        // A group that is not editable gets no edit item; its listener is still set but cannot be
        // clicked while the item is gone.
        editItem.visibility = if (groupInfo.Editable()) View.VISIBLE else View.GONE
        editItem.setOnClickListener {
            window.dismiss()
            onEdit?.invoke(EditingDestination.Group(groupInfo.GetId()))
        }
        // Create-conference is always shown and prefills the conference with the group's name as
        // its title and its peers as members.
        createConferenceItem.visibility = View.VISIBLE
        createConferenceItem.setOnClickListener {
            window.dismiss()
            onCreateConference?.invoke(
                CreationDestination.Conference(title = groupInfo.GetName(), members = groupInfo.GetPeers())
            )
        }
    }

    fun show() {
        if (_binding == null) {
            _binding = ContactsPopupBinding.inflate(LayoutInflater.from(anchorView.context))
        }
        val popupWindow = PopupHelper.getInitializedPopupWindow(binding.root, anchorView, PopupType.GROUP)
        setupButtons(popupWindow)
        PopupHelper.setupPopupViewSettings(binding.root, popupWindow, anchorView, PopupType.GROUP)
    }
}
