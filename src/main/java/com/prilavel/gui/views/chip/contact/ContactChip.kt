/*
 * Shows one contact as a chip, using the contact's display name as its label, its rounded bitmap
 * as its icon and its id as its item id.
 */
package com.prilavel.gui.views.chip.contact

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.prilavel.gui.views.chip.BaseChip
import com.vc.data.contacts.ContactInfo

@SuppressLint("ViewConstructor")
class ContactChip(context: Context, data: ContactInfo) : BaseChip<ContactInfo>(context, data) {

    override val displayName: String get() {
        return data.GetDisplayName()
    }

    /**
     * Each read builds a new drawable from the contact's rounded bitmap.
     */
    override val icon: Drawable get() {
        val bitmap = data.GetRoundedBitmap()
        return BitmapDrawable(resources, bitmap)
    }

    override val itemId: String get() {
        return data.GetId()
    }

    companion object {
        fun create(context: Context, data: ContactInfo) = ContactChip(context, data)
    }
}
