/*
 * Fills an expanded chat header that is the custom action view of a single menu item, with a
 * title, subtitle, avatar, status indicator and search icon. Peer-to-peer chats show the peer's
 * display name, an activity-time status line and a combined presence status. Group chats hide the
 * status view and show the group title with a pluralised participant count from the native chat
 * manager. The search icon is made visible and wired to the callback only on the participants and
 * files tabs.
 */
package com.prilavel.gui.toolbars

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.profile.model.type.TabType
import com.prilavel.videochat.R
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.FullStatus
import com.vc.data.contacts.PeerStatusHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.StatusView
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.utils.DrawableHelper
import unnamed.AppContextProvider

object ChatExpandedToolbar : ThemeChangeListener {
    fun createChatExpandedToolbar(toolbar: MaterialToolbar, peerId: String, peerInfo: ContactInfo? = null, tabType: TabType, bitmap: Bitmap?, onSearchClickAction: () -> Unit) {
        val menu = toolbar.menu ?: return

        menu.clear()
        toolbar.inflateMenu(R.menu.expanded_group_chat_top_bar)
        // The menu resource must give action_custom_view a LinearLayout action view, or this cast
        // throws ClassCastException.
        val actionView = menu.findItem(R.id.action_custom_view).actionView as LinearLayout

        val ivSearch = actionView.findViewById<ImageView>(R.id.iv_search)
        val avatar = actionView.findViewById<ImageView>(R.id.avatar)
        val status = actionView.findViewById<StatusView>(R.id.status)
        val title = actionView.findViewById<TextView>(R.id.title)
        val subtitle = actionView.findViewById<TextView>(R.id.subtitle)

        title.setTextColor(getPrimaryTextColor())
        subtitle.setTextColor(getSecondaryTextColor())

        // The search icon is tinted from the headerElements theme attribute.
        ivSearch.setImageDrawable(DrawableHelper.getColoredDrawable(R.drawable.ic_search, com.prilavel.media.R.attr.headerElements))

        if (ChatManagerHelper.isP2PChat(peerId)) {
            // Stays null when peerInfo or its full status is missing, and setStatus then receives
            // null.
            var combinedStatus: FullStatus.CombinedStatus? = null
            title.text = peerInfo?.GetDisplayName()
            subtitle.text = PeerStatusHelper.getPeerStatusDescActiveTime(peerInfo)
            val peerStatus = peerInfo?.GetFullStatus()
            if (peerStatus != null) {
                combinedStatus = peerStatus.GetCombinedStatus()
            }
            status.setStatus(combinedStatus)
        } else {
            status.visibility = View.GONE
            title.text = ChatManagerHelper.getGroupChatTitle(peerId)
            val participantsCount = JniChatManager.GetInstance().GetParticipantsCount(peerId)

            // With 3 participants, the count both selects the plural form (quantity 3) and fills
            // the format argument, giving the "3 participants" form.
            subtitle.text = AppContextProvider.getResources().getQuantityString(com.prilavel.media.R.plurals.participant, participantsCount, participantsCount)
        }

        avatar.setImageBitmap(bitmap)

        // On any other tab the icon keeps its inflated visibility and gets no click listener.
        if (tabType == TabType.PARTICIPANTS || tabType == TabType.FILES) {
            ivSearch.visibility = View.VISIBLE
            ivSearch.setOnClickListener { onSearchClickAction() }
        }
    }
}
