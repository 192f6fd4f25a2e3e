/*
 * Binds one conference mode row: it stores the item in the binding, routes clicks to the given
 * callback, and styles the card, arrow and texts from the item's expand and selected flags and its
 * type. The colors are reapplied on every bind, so a recycled holder picks up the current values.
 */
package com.prilavel.gui.logic.adapters.conference

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.ConferenceModeItemBinding
import com.vc.data.ConferenceProperty
import com.vc.data.enums.ConferenceType
import com.vc.gui.logic.ThemeChangeListener

class ModeViewHolder(val binding: ConferenceModeItemBinding) :
    RecyclerView.ViewHolder(binding.root), ThemeChangeListener {

    @SuppressLint("SetTextI18n")
    fun bind(item: ConferenceProperty, onItemClicked: (ConferenceProperty) -> Unit) = with(binding) {
        property = item
        root.setOnClickListener {
            onItemClicked.invoke(item)
        }

        container.setCardBackgroundColor(secondaryMainColor)
        // The stroke uses primaryColor only when the item is both expanded and selected; any other
        // combination leaves it transparent.
        container.strokeColor = if (!item.expand || !item.selected) Color.TRANSPARENT else primaryColor

        // The reveal arrow animates over 500 ms to 180 degrees when expanded and back to 0
        // otherwise, so a rebind with an unchanged state animates to where the arrow already is.
        if (item.expand) {
            ivReveal.animate().rotation(180f).setDuration(500).start()
        } else {
            ivReveal.animate().rotation(0f).setDuration(500).start()
        }

        // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
        // when selection changes.
        ivReveal.visibility = if (!item.selected) View.INVISIBLE else View.VISIBLE

        title.setTextColor(primaryTextColor)
        subtitle.setTextColor(secondaryTextColor)

        ivReveal.setColorFilter(iconColor)

        // ROLE picks autoselect or moderated-role assets by isAutoSelector; any type other than
        // ROLE, ONE2ALL and ALL2ALL sets no image or text, so these keep what the holder's
        // previous bind set.
        when (item.type) {
            ConferenceType.ROLE -> {
                binding.imageView.setImageResource(if (item.isAutoSelector) R.drawable.ic_type_autoselect else R.drawable.ic_type_moderated_role)
                title.setText(if (item.isAutoSelector) com.prilavel.media.R.string.autoselect else com.prilavel.media.R.string.role_conf)
                subtitle.setText(if (item.isAutoSelector) com.prilavel.media.R.string.smart_meeting_description else com.prilavel.media.R.string.role_conf_descr_new)
            }
            ConferenceType.ONE2ALL -> {
                binding.imageView.setImageResource(R.drawable.ic_type_lesson)
                title.setText(com.prilavel.media.R.string.video_lecture)
                subtitle.setText(com.prilavel.media.R.string.video_lecture_conf_descr)
            }
            ConferenceType.ALL2ALL -> {
                binding.imageView.setImageResource(R.drawable.ic_type_symmetric)
                title.setText(com.prilavel.media.R.string.symmetric)
                subtitle.setText(com.prilavel.media.R.string.all_to_screen_conf_descr)
            }
            else -> {}
        }
    }
}
