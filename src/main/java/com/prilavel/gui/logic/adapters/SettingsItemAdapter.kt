/*
 * Shows SettingsItem rows and decides what a tap on each row does. A tap on FAVOURITES shows a
 * spinner while no favourites chat exists yet. A tap on WEB_TOOL opens WebActivity if the
 * connection state is normal and shows a snackbar otherwise. After those checks the external
 * onItemClickListener runs, unless a call is in progress and the row's type is one of those
 * disabled during calls. As in the other list adapters, settingItems is filled by the caller, who
 * also issues the notify calls.
 */
package com.prilavel.gui.logic.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.gui.logic.adapters.common.ItemViewHolder
import com.prilavel.gui.main.settings.model.SettingsItem
import com.prilavel.media.R
import com.prilavel.videochat.databinding.SettingsItemBinding
import com.vc.intent.CustomIntent
import com.vc.gui.activities.WebActivity
import com.vc.gui.fragments.settings.SettingsType
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.SnackBar
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.utils.DrawableHelper

class SettingsItemAdapter : RecyclerView.Adapter<ItemViewHolder>(), ThemeChangeListener {

    var settingItems: MutableList<SettingsItem> = mutableListOf()
    /**
     * Receives the tapped item after the type-specific handling in the click handler has run. If
     * it is null, taps do only that built-in handling.
     */
    var onItemClickListener: ((SettingsItem) -> Unit)? = null

    /**
     * A null url starts nothing. The window name, which is the item's text, goes to WebActivity as
     * an extra.
     */
    private fun loadToolUrl(url: String?, windowName: String?, context: Context) {
        url?.let {
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra(CustomIntent.EXTRA_WINDOW_NAME, windowName)
                putExtra(CustomIntent.EXTRA_URL, url)
            }
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = settingItems.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = settingItems[position]
        val binding = holder.binding

        binding.root.setBackgroundColor(backgroundColor)
        if (binding is SettingsItemBinding) {
            binding.settingsItem = item
        }

        // The listener is replaced on every bind and captures the current item, so a recycled row
        // never acts for its previous item.
        binding.root.setOnClickListener { view ->
            if (item.settingsType == SettingsType.FAVOURITES && !ChatManagerHelper.isFavouriteChatCreated()) {
                if (binding is SettingsItemBinding) {
                    binding.progressBar.apply {
                        indeterminateDrawable = DrawableHelper.getColoredDrawable(
                            indeterminateDrawable,
                            R.attr.icon_color
                        )
                        visibility = View.VISIBLE
                    }
                }
            }

            if (item.settingsType == SettingsType.WEB_TOOL) {
                // A web tool opens only in the normal FSM state. In any other state the
                // no_network_connection snackbar is shown instead.
                if (FSM.GetRealState() == FSM.State.normal) {
                    loadToolUrl(item.actionUrl, item.text, view.context)
                } else {
                    SnackBar.Builder(binding.root.context)
                        .setText(R.string.no_network_connection)
                        .build()
                        .show()
                }
            }

            // The listener is skipped only when both conditions hold. For example, tapping CHATS
            // during a call does nothing here, while the same tap outside a call reaches the
            // listener. WEB_TOOL and FAVOURITES are not in the disabled set.
            if (!ConferenceInvitationHandler.isCallNow() || !isTypeNeededToBeDisabled(item.settingsType)) {
                onItemClickListener?.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            com.prilavel.videochat.R.layout.settings_item,
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    /**
     * The five types blocked during a call. Identity comparison works here because enum constants
     * are singletons.
     */
    fun isTypeNeededToBeDisabled(type: SettingsType): Boolean =
        type === SettingsType.CALLS_AND_CONFERENCES
                || type === SettingsType.MEMORY_AND_NETWORK
                || type === SettingsType.NOTIFICATIONS_AND_SOUNDS
                || type === SettingsType.ADVANCED_SETTINGS
                || type === SettingsType.CHATS
}
