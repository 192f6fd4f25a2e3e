/*
 * Holds the data binding of one RecyclerView row for the adapters.
 */
package com.prilavel.gui.logic.adapters.common

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
