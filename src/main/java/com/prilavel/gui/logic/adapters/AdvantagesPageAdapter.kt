/*
 * Shows a list of AdvantagesItem rows in a RecyclerView. Each row is inflated through data binding
 * from the advantages_item layout and held in an ItemViewHolder. On bind, the row's theme colors
 * are applied first and then the item is handed to the binding. Callers fill advantagesItems
 * directly, and nothing here notifies the adapter, so the caller must issue the notify calls.
 */
package com.prilavel.gui.logic.adapters

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.prilavel.gui.logic.adapters.common.ItemViewHolder
import com.prilavel.gui.main.settings.model.AdvantagesItem
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.AdvantagesItemBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.ThemeHelper
import com.vc.model.VCEngine

class AdvantagesPageAdapter : RecyclerView.Adapter<ItemViewHolder>(), ThemeChangeListener {

    /**
     * Public and mutable, with no setter. Replacing or editing the list does not refresh the
     * RecyclerView until a notify method is called.
     */
    var advantagesItems: MutableList<AdvantagesItem> = mutableListOf()

    override fun getItemCount(): Int = advantagesItems.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = advantagesItems[position]
        val binding = holder.binding
        // Colors are applied on every bind, because a recycled holder may still carry colors from
        // an earlier theme.
        updateItemColors(holder, item)
        if (binding is AdvantagesItemBinding) {
            binding.advantagesItem = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, R.layout.advantages_item, parent, false
        )
        return ItemViewHolder(itemBinding)
    }

    fun updateItemColors(holder: ItemViewHolder, item: AdvantagesItem) {
        // Unchecked cast: the holder's binding must be an AdvantagesItemBinding or this throws
        // ClassCastException. onCreateViewHolder always inflates advantages_item, so holders made
        // there meet this rule.
        val binding = holder.binding as AdvantagesItemBinding
        binding.apply {
            root.setBackgroundColor(backgroundColor)
            icon.backgroundTintList = ColorStateList.valueOf(primaryColor)
            title.setTextColor(primaryTextColor)
            subtitle.setTextColor(secondaryTextColor)

            // Only items with neither a title resource nor a subtitle resource get a tinted icon.
            // It is the fixed white text color in a dark theme and primaryColor otherwise. SRC_IN
            // keeps the icon's shape and alpha but replaces its color.
            if (item.resTitle == null && item.resSubtitle == null) {
                icon.setColorFilter(PorterDuffColorFilter(
                    if (ThemeHelper.isDarkTheme(true)) VCEngine.appInfo().appCtx.getColor(com.prilavel.media.R.color.TextWhiteColor) else
                        primaryColor,
                    PorterDuff.Mode.SRC_IN)
                )
            }
        }
    }
}
