/*
 * Shows conference modes as a diffed list: each ConferenceProperty becomes a ModeViewHolder
 * inflated from ConferenceModeItemBinding, and every bind hands that holder the click callback
 * passed to the constructor.
 */
package com.prilavel.gui.logic.adapters.conference

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.prilavel.videochat.databinding.ConferenceModeItemBinding
import com.vc.data.ConferenceProperty

class ConferenceModesAdapter(private val onItemClicked: (ConferenceProperty) -> Unit) :
    ListAdapter<ConferenceProperty, ModeViewHolder>(DiffCallback()) {

    /**
     * Rows keep their identity by type plus isAutoSelector, so two ROLE entries, one with
     * isAutoSelector true and one false, are separate rows. Any other difference found by equals
     * counts as a content change and rebinds the row.
     */
    private class DiffCallback : DiffUtil.ItemCallback<ConferenceProperty>() {

        override fun areItemsTheSame(
            oldItem: ConferenceProperty,
            newItem: ConferenceProperty
        ): Boolean {
            return oldItem.type == newItem.type && oldItem.isAutoSelector == newItem.isAutoSelector
        }

        override fun areContentsTheSame(
            oldItem: ConferenceProperty,
            newItem: ConferenceProperty
        ): Boolean {
            return oldItem == newItem
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder {
        return ModeViewHolder(
            ConferenceModeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ModeViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onItemClicked)
    }

}
