/*
 * Binds one color swatch and its click handling. A color value of 0 marks the "add color" picker
 * item, which shows a fixed icon and opens the picker on click. Any other value gets a selected or
 * plain background tinted with that color, a click that reports the color, and a long click that
 * may open EditColorPopup to delete it.
 */
package com.prilavel.gui.fragments.edit_theme.model

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.fragments.edit_theme.view.EditColorPopup
import com.prilavel.media.R
import com.prilavel.videochat.databinding.ColorViewHolderBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import java.util.Objects

class ColorViewHolder(
    private val binding: ColorViewHolderBinding,
    private val onColorSelected: (color: Int) -> Unit,
    private val onAddColorClick: () -> Unit,
    private val onColorDelete: (color: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root), ThemeChangeListener {
    fun bind(color: Int, isSelected: Boolean) {
        val context = binding.root.context
        // A zero color stands for the "add color" item
        val isPickerColor = color == 0

        if (isPickerColor) {
            binding.colorIV.setBackgroundResource(com.prilavel.videochat.R.drawable.ic_colors)
            binding.root.setOnLongClickListener(null)
        } else {
            val drawable = if (isSelected) {
                context.getDrawable(com.prilavel.videochat.R.drawable.color_item_background_selected)
            } else {
                context.getDrawable(com.prilavel.videochat.R.drawable.color_item_background)
            }

            // For a LayerDrawable only layer 0 is tinted, so the other layers keep their own
            // colors; any other drawable is tinted as a whole with SRC_IN.
            drawable?.apply {
                when {
                    this is LayerDrawable -> getDrawable(0).colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                    this is Drawable -> colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                }

                binding.colorIV.background = this
                // The long-click listener is only attached to color items; the picker item clears
                // any one left from a previous bind.
                binding.root.setOnLongClickListener {
                    if (!isSelected
                        && color != VCEngine.appInfo().getAppCtx().getColor(R.color.Primary)
                    ) {
                        showDeletePopup(color)
                    }
                    true
                }
            }
        }

        // The click listener is replaced on every bind, so it always captures the current color
        // and picker state.
        binding.root.setOnClickListener {
            if (isPickerColor) {
                onAddColorClick.invoke()
            } else {
                onColorSelected.invoke(color)
            }
        }
    }

    /**
     * The popup is anchored on the row view, and its delete callback reports the color this row
     * was bound with.
     */
    private fun showDeletePopup(color: Int) {
        EditColorPopup(Objects.requireNonNull(binding.root), onColorDelete = { onColorDelete.invoke(color) }).show()
    }
}
