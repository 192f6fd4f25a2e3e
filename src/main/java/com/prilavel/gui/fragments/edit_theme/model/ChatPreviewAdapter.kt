/*
 * Shows a list of sample chat rows that preview the current theme colors. ListAdapter diffs each
 * submitted list through DiffCallback, creates one ViewHolder per row from PreviewChatItemBinding
 * and hands every item to bind. bind pushes the item into the layout binding and then calls
 * setTheme. setTheme colors the views, toggles status, badge and subtitle icon per item, and
 * builds the subtitle text through createSubtitle.
 */
package com.prilavel.gui.fragments.edit_theme.model

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.media.R
import com.prilavel.videochat.databinding.PreviewChatItemBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine

class ChatPreviewAdapter : ListAdapter<PreviewChatData, ChatPreviewAdapter.ViewHolder>(DiffCallback) {

    /**
     * Holds one inflated row; the colors it applies (primaryColor, primaryTextColor,
     * secondaryTextColor, backgroundColor) are resolved by name inside setTheme rather than passed
     * in.
     */
    class ViewHolder(private val binding: PreviewChatItemBinding) : RecyclerView.ViewHolder(binding.root), ThemeChangeListener {
        fun bind(previewItem: PreviewChatData) {
            // Executing pending bindings now, instead of on the next frame, applies the
            // layout-bound values before setTheme makes its direct view changes below.
            binding.previewItem = previewItem
            binding.executePendingBindings()
            setTheme(previewItem)
        }

        /**
         * Views are recycled between rows, so every visibility, tint and compound drawable is set
         * on both branches here; skipping one branch would leave state from a previously bound
         * item.
         */
        fun setTheme(previewItem: PreviewChatData) {
            with(binding) {
                tvTitle.setTextColor(primaryTextColor)
                tvSubtitle.setTextColor(secondaryTextColor)
                // Group chats carry no presence, so the status views and the read-state view are
                // hidden.
                if (previewItem.isGroup) {
                    ivStatus.visibility = View.GONE
                    ivStatusBg.visibility = View.GONE
                    ivState.visibility = View.GONE
                } else {
                    ivStatus.visibility = View.VISIBLE
                    ivState.visibility = View.VISIBLE
                    ivStatusBg.visibility = View.VISIBLE
                    previewItem.statusRes?.let {
                        ivStatus.setImageResource(it)
                    }
                    ivStatusBg.imageTintList = ColorStateList.valueOf(backgroundColor)
                    ivState.setImageResource(R.drawable.ic_msg_read)
                    ivState.imageTintList = ColorStateList.valueOf(primaryColor)
                }
                // The badge is hidden first and made visible only when the item has a count.
                tvUnreadMsgCount.visibility = View.GONE
                previewItem.unreadCount?.let {
                    tvUnreadMsgCount.visibility = View.VISIBLE
                    tvUnreadMsgCount.text = it
                    tvUnreadMsgCount.backgroundTintList = ColorStateList.valueOf(primaryColor)
                }
                tvDate.setTextColor(secondaryTextColor)

                // The Pair's first part is the tinted text; its second part is a drawable only
                // when subtitleIconRes is set, otherwise null.
                val label = createSubtitle(previewItem)
                tvSubtitle.text = label.first
                // With an icon resource the tinted drawable goes at the start of the subtitle;
                // without one all compound drawables are cleared so a recycled row shows none.
                previewItem.subtitleIconRes?.let {
                    tvSubtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(label.second, null, null, null)
                } ?: tvSubtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
        }

        // Builds the subtitle text: either the message tinted with an icon, or the "you" prefix tinted before the message
        fun createSubtitle(item: PreviewChatData): Pair<SpannableStringBuilder, Drawable?> {
            val builder = SpannableStringBuilder()
            if (item.subtitleIconRes != null) {
                val text = VCEngine.appInfo().getAppCtx().getString(item.subtitleText)
                builder.append(text)
                builder.setSpan(ForegroundColorSpan(primaryColor), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                val drawable = VCEngine.appInfo().getAppCtx().getDrawable(item.subtitleIconRes)
                drawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_IN)
                return Pair(builder, drawable)
            } else {
                val youStr = VCEngine.appInfo().getAppCtx().getString(R.string.you_str)
                val msg = VCEngine.appInfo().getAppCtx().getString(item.subtitleText)
                builder.append(youStr).append(" ")
                // The span ends just after the first ": " in the prefix; for example, a prefix
                // "You:" gives label "You: ", n = 3, and the span covers indices 0 to 3, "You:",
                // leaving the trailing space and the message untinted.
                val label = builder.toString()
                val n = label.indexOf(": ")
                builder.setSpan(ForegroundColorSpan(primaryColor), 0, n + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                builder.append(msg)
                return Pair(builder, null)
            }
        }
    }

    /**
     * Rows count as the same item when itemId matches, and as unchanged only when every data-class
     * field is equal, so any field change rebinds the row.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<PreviewChatData>() {
        override fun areItemsTheSame(oldItem: PreviewChatData, newItem: PreviewChatData): Boolean {
            return oldItem.itemId == newItem.itemId
        }

        override fun areContentsTheSame(oldItem: PreviewChatData, newItem: PreviewChatData): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PreviewChatItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
