/*
 * Lists the contacts who viewed a message, keyed by contact id. Each row loads an avatar by id and
 * looks up a display name in the contacts manager, and a tap passes the id to onOpenProfile.
 * Assigning whoViewedArray swaps in the data and refreshes every row at once.
 */
package com.prilavel.gui.logic.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.AvatarView
import com.vc.model.VCEngine

class WhoViewedMessageAdapter : RecyclerView.Adapter<WhoViewedMessageAdapter.WhoViewedMessageViewHolder>(), ThemeChangeListener {

    /**
     * Only assigning a new array refreshes the list. Writing into an element of the current array
     * does not trigger notifyDataSetChanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    var whoViewedArray: Array<String> = arrayOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onOpenProfile: ((String) -> Unit)? = null

    override fun getItemCount(): Int = whoViewedArray.size

    override fun onBindViewHolder(holder: WhoViewedMessageViewHolder, position: Int) {
        val viewerNameId = whoViewedArray[position]
        holder.viewerAvatar.setRoundedBitmapById(viewerNameId)
        // If no contact exists for the id, the lookup yields null and the name field is left
        // empty.
        holder.viewerName.text = VCEngine.getManagers().data.contactsManager.GetContact(viewerNameId)?.GetDisplayName()

        // The click listener is rebuilt on each bind, so a recycled row passes on the id of its
        // current viewer.
        holder.viewerLayout.setOnClickListener { onViewerClick(it, viewerNameId) }
        updateItemColors(holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhoViewedMessageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(com.prilavel.videochat.R.layout.who_viewed_message_item, parent, false)
        return WhoViewedMessageViewHolder(itemView)
    }

    private fun onViewerClick(view: View, contactId: String) {
        onOpenProfile?.invoke(contactId)
    }

    /**
     * The views are looked up once when the holder is created. As an inner class, the holder keeps
     * a reference to the adapter.
     */
    inner class WhoViewedMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewerName: TextView = itemView.findViewById(com.prilavel.videochat.R.id.viewerName)
        val viewerAvatar: AvatarView = itemView.findViewById(com.prilavel.videochat.R.id.viewerAvatar)
        val viewerLayout: ConstraintLayout = itemView.findViewById(com.prilavel.videochat.R.id.viewerLayout)
    }

    private fun updateItemColors(itemView: View) {
        // The name view is looked up again by id and colored from the primaryText attribute on
        // every bind.
        itemView.findViewById<TextView>(com.prilavel.videochat.R.id.viewerName).setTextColor(getColorAttr(com.prilavel.media.R.attr.primaryText))
    }
}
