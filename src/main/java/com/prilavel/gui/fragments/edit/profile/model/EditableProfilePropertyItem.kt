package com.prilavel.gui.fragments.edit.profile.model

import com.vc.interfaces.IContactsManager
import com.vc.model.VCEngine

/**
 * The editable default is computed when the item is constructed, and copy() keeps the old flag
 * unless it is passed in. Value is var, so it may change after the item is built.
 */
data class EditableProfilePropertyItem(
    val title: String,
    var value: String,
    val type: IContactsManager.EditableFields?,
    // By default the contacts manager decides whether this field may be edited
    val editable: Boolean = VCEngine.getManagers().getData()
        .getContactsManager()
        .IsEditable(type)
)
