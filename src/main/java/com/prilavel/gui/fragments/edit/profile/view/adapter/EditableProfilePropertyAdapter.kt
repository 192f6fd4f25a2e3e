package com.prilavel.gui.fragments.edit.profile.view.adapter

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.fragments.edit.profile.model.EditableProfilePropertyItem
import com.prilavel.videochat.databinding.EditableProfilePropertyItemBinding

/**
 * One titled text field per profile property. Typing writes the text into the item's value, so
 * currentList holds what is to be saved, and reports the edit to the callback: blank, over the
 * field's counter limit, or accepted.
 */
class EditableProfilePropertyAdapter(private val callback: EditableCallback) :
    ListAdapter<EditableProfilePropertyItem, EditableProfilePropertyAdapter.ViewHolder>(
        EditableProfilePropertyDiffCallback
    ) {

    class ViewHolder(val binding: EditableProfilePropertyItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var watcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        EditableProfilePropertyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            // The old row's watcher goes first, so setting this row's text reports nothing.
            etValue.removeTextChangedListener(holder.watcher)
            tilProperty.hint = item.title
            etValue.setText(item.value)
            etValue.isEnabled = item.editable
            holder.watcher = etValue.doAfterTextChanged { text ->
                item.value = text?.toString() ?: ""
                when {
                    item.value.isBlank() -> callback.onEmpty()
                    tilProperty.isCounterEnabled && item.value.length > tilProperty.counterMaxLength ->
                        callback.onLimitExceeded()
                    else -> callback.onSuccess()
                }
            }
        }
    }
}
