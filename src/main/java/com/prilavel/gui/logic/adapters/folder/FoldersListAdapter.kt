/*
 * Shows chat folders in one of three modes given by FolderType. The type fixes a single layout for
 * the whole adapter, and onBindViewHolder dispatches on the inflated binding's class to fill drag
 * rows or select rows. Clicks leave through the nullable onFolderSelect and onMoreClick hooks,
 * which do nothing until they are set. Row colors are reapplied on each bind.
 */
package com.prilavel.gui.logic.adapters.folder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.ItemDragFolderBinding
import com.prilavel.videochat.databinding.ItemSelectFolderBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.JniFolderDescription
import unnamed.ErrorLogger

class FoldersListAdapter(private val type: FolderType) : ListAdapter<JniFolderDescription, FoldersListAdapter.FolderViewHolder>(FoldersDiffCallback()),
    ThemeChangeListener {

    /**
     * Default and Selectable share the select layout; they differ only in how
     * bindSelectableViewHolder treats the check mark.
     */
    @LayoutRes
    private fun getLayoutByType(type: FolderType) = when (type) {
        is FolderType.Draggable -> R.layout.item_drag_folder
        is FolderType.Selectable -> R.layout.item_select_folder
        is FolderType.Default -> R.layout.item_select_folder
    }

    /**
     * Both hooks are read when the click happens, so assigning them after rows are bound still
     * takes effect.
     */
    var onFolderSelect: ((JniFolderDescription) -> Unit)? = null
    var onMoreClick: ((View, String) -> Unit)? = null

    inner class FolderViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Rows are matched by FolderId and redrawn only when Title changes, so a folder whose other
     * fields change is not rebound.
     */
    class FoldersDiffCallback : DiffUtil.ItemCallback<JniFolderDescription>() {

        override fun areItemsTheSame(
            oldItem: JniFolderDescription,
            newItem: JniFolderDescription
        ): Boolean {
            return oldItem.FolderId == newItem.FolderId
        }

        override fun areContentsTheSame(
            oldItem: JniFolderDescription,
            newItem: JniFolderDescription
        ): Boolean {
            return oldItem.Title == newItem.Title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        // viewType is ignored, so every holder gets the layout for the adapter's type.
        @LayoutRes val layout = getLayoutByType(type)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            layout,
            parent,
            false
        )

        return FolderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val data = getItem(position)

        // Dispatch goes by the generated binding class, which follows from the layout chosen in
        // onCreateViewHolder.
        when (val binding = holder.binding) {
            is ItemDragFolderBinding -> {
                binding.bindDraggableViewHolder(data)
            }
            is ItemSelectFolderBinding -> {
                binding.bindSelectableViewHolder(data)
            }
            else -> {
                ErrorLogger.fail("Unknown folder binding")
            }
        }
    }

    private fun ItemDragFolderBinding.bindDraggableViewHolder(description: JniFolderDescription) {
        this.ivDragHandle.setColorFilter(iconColor)
        this.tvFolderName.text = description.Title
        this.tvFolderName.setTextColor(primaryTextColor)

        // The all-chats folder gets no more button; for any other folder the click passes the
        // button as the anchor view along with the FolderId.
        this.ivMore.visibility = if (description.isAllChatsFolder()) View.GONE else View.VISIBLE
        this.ivMore.setColorFilter(iconColor)
        this.ivMore.setOnClickListener {
            onMoreClick?.invoke(this.ivMore, description.FolderId)
        }
    }

    private fun ItemSelectFolderBinding.bindSelectableViewHolder(description: JniFolderDescription) {
        // The whole row is the click target and reports the full folder description.
        this.root.setOnClickListener {
            onFolderSelect?.invoke(description)
        }

        this.ivFolder.setColorFilter(iconColor)
        this.tvFolderName.text = description.Title
        this.tvFolderName.setTextColor(primaryTextColor)

        when (type) {
            /*
            * Default type hides the 'selected' flag.
            */
            is FolderType.Default -> {
                this.ivSelected.visibility = View.GONE
            }

            /*
            * Selectable type shows the 'selected' flag
            * based on what folder list is passed on
            */
            is FolderType.Selectable -> {
                // Membership is checked by FolderId: with chatFolders ["a", "b"], folder "b" shows
                // the tinted check and folder "c" hides it.
                val showCheck = type.chatFolders.contains(description.FolderId)
                this.ivSelected.apply {
                    visibility = View.VISIBLE
                    setColorFilter(primaryColor)
                    visibility = if (showCheck) View.VISIBLE else View.GONE
                }
            }

            /*
            * Draggable type is reported as not supported here
            */
            is FolderType.Draggable -> ErrorLogger.fail("This type is not supported")
        }
    }
}
