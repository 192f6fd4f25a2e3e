/*
 * Tells ListAdapter how to diff profile items: a matching type means the same row, and full
 * equality decides whether it is redrawn.
 */
package com.prilavel.gui.profile.view.adapter

import androidx.recyclerview.widget.DiffUtil

import com.prilavel.gui.profile.model.items.ProfileItem

object ProfileItemDiffCallback : DiffUtil.ItemCallback<ProfileItem>() {

    override fun areItemsTheSame(oldItem: ProfileItem, newItem: ProfileItem): Boolean {
        // Only one item per type can be tracked, so two items of the same type count as the same
        // row.
        return oldItem.type == newItem.type
    }

    override fun areContentsTheSame(oldItem: ProfileItem, newItem: ProfileItem): Boolean {
        return oldItem == newItem
    }
}
