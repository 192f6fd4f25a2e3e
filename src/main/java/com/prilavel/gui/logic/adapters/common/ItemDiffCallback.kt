/*
 * Tells RecyclerView's list differ whether two address book entries are the same entry and whether
 * their shown contents changed. Identity uses a key that depends on the item type, while a change
 * in contents is decided by the items' own equality.
 */
package com.prilavel.gui.logic.adapters.common

import androidx.recyclerview.widget.DiffUtil

import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.AddressBookItem

class ItemDiffCallback : DiffUtil.ItemCallback<AddressBookItem>() {
    /**
     * Every branch compares with equals, so whether contents count as the same depends entirely on
     * how each item class defines equality.
     */
    override fun areContentsTheSame(oldItem: AddressBookItem, newItem: AddressBookItem): Boolean {
        return when{
            oldItem is ABPeerItem && newItem is ABPeerItem -> {
                oldItem == newItem
            }
            oldItem is ABGroupItem && newItem is ABGroupItem -> {
                oldItem == newItem
            }
            else -> {
                oldItem == newItem
            }
        }
    }

    override fun areItemsTheSame(oldItem: AddressBookItem, newItem: AddressBookItem): Boolean {
        // Checking the exact runtime classes first means the casts below cannot fail, and an entry
        // never matches an entry of another type.
        if (oldItem::class.java != newItem::class.java) return false
        return when {
            oldItem is ABPeerItem -> {
                oldItem.itemId == (newItem as ABPeerItem).itemId
            }
            oldItem is ABGroupItem -> {
                oldItem.groupInfo.GetId() == (newItem as ABGroupItem).groupInfo.GetId()
            }
            oldItem is ABTitleItem ->  {
                oldItem.titleType == (newItem as ABTitleItem).titleType
            }
            else -> {
                oldItem == newItem
            }
        }
    }


}
