/*
 * Builds contact chips from a contact id: the id is looked up in the engine's contacts manager,
 * and the contact found is wrapped in a ContactChip.
 */
package com.prilavel.gui.views.chip.contact

import android.content.Context
import android.util.AttributeSet
import com.prilavel.gui.views.chip.BaseChipGroup
import com.vc.data.contacts.ContactInfo
import com.vc.model.VCEngine

class ContactChipsGroup : BaseChipGroup<ContactInfo, ContactChip> {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs,
        defStyleAttr)

    /**
     * Returns null, creating no chip, when no contact exists for the id.
     */
    override fun createChip(id: String): ContactChip? {
        val data = VCEngine.getManagers().data.contactsManager.GetContact(id) ?: return null
        return ContactChip.create(context, data)
    }
}
