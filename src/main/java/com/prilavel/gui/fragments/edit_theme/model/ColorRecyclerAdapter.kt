/*
 * Lists selectable theme colors as swatches and tracks which one is selected. Colors arrive as a
 * submitted list of Ints; selectedColor starts at initialPrimaryColor and is compared with each
 * item at bind time. The three callbacks are passed unchanged to every ColorViewHolder, which
 * decides which one a click or long click fires.
 */
package com.prilavel.gui.fragments.edit_theme.model

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.prilavel.videochat.databinding.ColorViewHolderBinding

class ColorRecyclerAdapter(
    private val initialPrimaryColor: Int,
    private val onColorSelected: (color: Int) -> Unit,
    private val onColorPickerClick: () -> Unit,
    private val onColorDelete: (color: Int) -> Unit
) : ListAdapter<Int, ColorViewHolder>(DiffCallback) {

    private var selectedColor = initialPrimaryColor

    companion object {
        /**
         * The Int itself is both identity and content, so two equal colors in one list count as
         * the same item.
         */
        private val DiffCallback = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Selection is not part of the list data, so DiffUtil sees no change; every row is rebound so
     * the old and new selection both redraw. If a color appears twice, both copies show as
     * selected.
     */
    fun setSelectedColor(selectedColor: Int) {
        this.selectedColor = selectedColor
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val color = getItem(position)
        val isSelected = color == selectedColor
        holder.bind(color, isSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val binding = ColorViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ColorViewHolder(binding, onColorSelected, onColorPickerClick, onColorDelete)
    }
}
