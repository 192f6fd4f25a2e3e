/*
 * Lets DiffUtil match profile property rows by title and redraw a matched row only when its value
 * text changes.
 */
package com.prilavel.gui.fragments.edit.profile.view.adapter

import androidx.recyclerview.widget.DiffUtil

import com.prilavel.gui.fragments.edit.profile.model.EditableProfilePropertyItem

object EditableProfilePropertyDiffCallback : DiffUtil.ItemCallback<EditableProfilePropertyItem>() {
    override fun areItemsTheSame(
        oldItem: EditableProfilePropertyItem,
        newItem: EditableProfilePropertyItem
    ): Boolean {
        // Two items with the same title count as one row, even if their types differ.
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(
        oldItem: EditableProfilePropertyItem,
        newItem: EditableProfilePropertyItem
    ): Boolean {
        // Changes to editable or type alone are ignored, so such a row is not redrawn.
        return oldItem.value == newItem.value
    }
}
