/*
 * Shows conference participants as rows in a TV RecyclerView list. Each row has an avatar, a
 * display name, the peer id with the server address removed, a role badge, and a header with a
 * participant count when the row starts a new order group. ListAdapter diffs items through
 * ConferenceMembersDiffCallback. Partial rebinds read its PeerPayload flags and refresh only the
 * parts that changed. Clicks, and Enter, D-pad center or Call key presses, go to
 * ItemClickKeyListener, with the add button reported apart from the peer row. Focus changes swap
 * the row background and retint the status badge.
 */
package com.prilavel.tv.gui.adapters

import android.content.Context
import android.text.SpannableString
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.logic.adapters.conference.ConferenceMembersDiffCallback
import com.prilavel.media.R
import com.prilavel.tv.gui.widget.TvStatusView
import com.prilavel.tv.utils.TvAdaptersUtils
import com.prilavel.videochat.databinding.TvContactListItemBinding
import com.vc.data.conference.ParticipantItem
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.InstanceInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.preference.PreferencesManager
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.FSM
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.isP2P
import com.vc.utils.convertvalues.MeasurementsHelper

class TvConferencePeerAdapter(val context: Context, val clickKeyListener: ItemClickKeyListener) :
    ListAdapter<ParticipantItem, TvConferencePeerAdapter.ViewHolder>
        (ConferenceMembersDiffCallback()), ThemeChangeListener{

    /**
     * Receives row activations. Plain clicks report KEYCODE_DPAD_CENTER as their key code, so
     * callers can handle clicks and key presses the same way.
     */
    interface ItemClickKeyListener {
        fun onPeerItemClickKey(view: View?, peerPosition: Int, keyCode: Int)
        fun onAddPeerItemClickKey(view: View, keyCode: Int)
    }

    /**
     * Read once when the adapter is built, and used in onBindViewHolder to strip the server part
     * from each peer id.
     */
    private val serverId = PreferencesManager.getInstance().serverIp

    /**
     * Listeners are set once in init and stay with the holder through recycling, so they read the
     * position when the event fires instead of capturing it.
     */
    inner class ViewHolder(val binding: TvContactListItemBinding):
        RecyclerView.ViewHolder(binding.root), View.OnKeyListener {
        init {
            binding.addButtonContainer.setOnKeyListener(this)
            binding.contactContainer.setOnKeyListener(this)
            binding.addButtonContainer.setOnClickListener { v ->
                clickKeyListener.onAddPeerItemClickKey(v, KeyEvent.KEYCODE_DPAD_CENTER) }

            binding.contactContainer.setOnClickListener { view ->
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION)
                    return@setOnClickListener
                clickKeyListener.onPeerItemClickKey(view, pos, KeyEvent.KEYCODE_DPAD_CENTER)
            }
        }
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Only ACTION_DOWN is handled, so one press gives one callback; key-up events return
            // false and pass on.
            if (event == null || event.action != KeyEvent.ACTION_DOWN)
                return false
            // Any other key, such as a D-pad arrow, returns false so focus navigation keeps
            // working.
            val enterPressed = KeyEvent.KEYCODE_ENTER == keyCode ||
                    KeyEvent.KEYCODE_DPAD_CENTER == keyCode ||
                    KeyEvent.KEYCODE_CALL == keyCode
            if (!enterPressed)
                return false
            // The add button is recognised by its view id; any other view, including a null one,
            // is treated as the peer row.
            if (v != null && v.id == com.prilavel.videochat.R.id.add_button_container) {
                clickKeyListener.onAddPeerItemClickKey(v, keyCode)
            } else {
                // Still returns true here, so the key is consumed without a callback.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION)
                    return true
                clickKeyListener.onPeerItemClickKey(v, bindingAdapterPosition, keyCode)
            }
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates the row with a fixed theme layered over the parent's context.
        val wrapContext = ContextThemeWrapper(parent.context, 2132149127)
        val layoutInflater = LayoutInflater.from(wrapContext)
        val binding =
            TvContactListItemBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads this does a full bind. Otherwise only the parts flagged in each
        // PeerPayload are refreshed, and payloads of other types are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val item = getItem(position)
        payloads.forEach { payload ->
            if (payload is ConferenceMembersDiffCallback.PeerPayload) {
                // A changed order can change whether this row starts a group, so the header is
                // checked again against the previous item.
                if (payload.orderChanged) {
                    holder.binding.sortingLetter.apply {
                        setHeaderVisibility(this, item, position)
                    }
                }
                if (payload.snapShotChanged) {
                    holder.binding.statusView.apply {
                        configureStatusView(this, item)
                    }
                }
                if (payload.avatarChanged) {
                    holder.binding.contactAvatar.setImageBitmap(item.contactInfo.GetRoundedBitmap())
                }
                if (payload.displayNameChanged) {
                    holder.binding.displayName.text = item.contactInfo.GetDisplayName()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // True for the first row, and also for any row whose item equals the first item.
        val firstConferenceMemberInList = item == getItem(0)
        val isP2P = SessionManager.isP2P
        holder.binding.addButtonContainer.apply {
            // The invite button shows only there, and only when the local user is leader or the
            // session is peer-to-peer.
            setInviteButtonVisibility(
                this,
                firstConferenceMemberInList && (MyProfile.GetInfo().IsLeader() || isP2P)
            )
        }
        holder.binding.sortingLetter.apply {
            setHeaderVisibility(this, item, position)
        }
        holder.binding.statusView.apply {
            configureStatusView(this, item)
        }
        holder.binding.contactAvatar.setImageBitmap(item.contactInfo.GetRoundedBitmap())
        holder.binding.displayName.text = item.contactInfo.GetDisplayName()
        val userId = SpannableString.valueOf(item.id)
        // The server address is removed from the id before display, using the serverId read at
        // construction.
        val userIdNoServer = TvAdaptersUtils.removeServerAddressOnPeerId(userId, serverId)
        holder.binding.contactId.text = userIdNoServer.toString()

        // A new focus listener is attached on each full bind so it points at this holder; partial
        // binds keep the existing one.
        holder.binding.contactContainer.onFocusChangeListener = PeerFocusListener(holder, this)
    }

    /**
     * Only owner, leader or operator rows get a badge; all other rows keep the status view hidden.
     */
    private fun isImportantRoleInTheConference(instanceInfo: InstanceInfo): Boolean = with(instanceInfo){
        IsOwner() ||
        IsLeader() ||
        IsOperator()
    }

    /**
     * mutate() gives this view its own drawable state, so tinting one badge does not tint others
     * that share the drawable. The tint is the unfocused colour, as in contactFocusChangeActions.
     */
    private fun setStatus(view: TvStatusView, @DrawableRes resId: Int){
        view.visibility = View.VISIBLE
        view.setConferenceStatus(resId)
        view.background.mutate().setTint(
            context.getColor(com.prilavel.videochat.R.color.tv_contact_item_background_color)
        )
    }


    private fun configureStatusView(view: TvStatusView, participantItem: ParticipantItem){

        // Hidden first so a recycled row does not keep an earlier badge; a null info also leaves
        // it hidden.
        view.visibility = View.GONE
        participantItem.info?.let { instanceInfo ->
            if (isImportantRoleInTheConference(instanceInfo)){
                // The owner icon is used when this participant's real id matches the conference
                // owner; other leaders and operators get the moderator icon.
                if (instanceInfo.GetRealId() == FSM.GetConferenceOwner()) {
                    setStatus(view, R.drawable.ic_group_chat_owner)
                } else {
                    setStatus(view, R.drawable.ic_group_chat_moderator)
                }
            }
        }
    }

    /**
     * A header shows at position 0 and wherever the order differs from the previous item. For
     * example, orders A, A, B put headers at 0 and 2, so the list must be grouped by order.
     */
    private  fun isHeaderShow(position: Int) = if (position == 0) {
        true
    } else {
        getItem(position).order != getItem(position - 1).order
    }

    private fun setHeaderVisibility(view: TextView, item: ParticipantItem, position: Int) {
        view.visibility = View.GONE
        if (isHeaderShow(position)) {
            with(item) {
                view.visibility = View.VISIBLE
                // The group name is a format string that is filled with the count of participants
                // sharing this order.
                val count = ParticipantsStorage.getParticipantsCountByOrder(order)
                view.text = getGroupName().format(count)
            }
        } else {
            view.visibility = View.GONE
        }
    }

    private fun setInviteButtonVisibility(container: ConstraintLayout, visible: Boolean) {
        TvAdaptersUtils.setAddUserButtonVisibility(container,visible)

        // The top margin is set only when the button is shown; a hidden button keeps whatever
        // margin it had.
        if(visible) {
            container.layoutParams.let {
                it as ConstraintLayout.LayoutParams
                it.topMargin = MeasurementsHelper.dpToPx(0)
                container.requestLayout()
            }
        }
    }

    /**
     * A focused row gets the selected background and badge tint; an unfocused row goes back to the
     * default background and the tint used by setStatus.
     */
    private fun contactFocusChangeActions(binding: TvContactListItemBinding, hasFocus: Boolean) = with(binding){
        val containerBackground = if(hasFocus) com.prilavel.videochat.R.drawable.tv_contact_item_selected_background
        else com.prilavel.videochat.R.drawable.tv_contact_item_background
        val actionButtonRes = if(hasFocus) com.prilavel.videochat.R.color.tv_contact_item_selected_background_color
        else com.prilavel.videochat.R.color.tv_contact_item_background_color
        contactView.background = context.getDrawable(containerBackground)
        statusView.background.mutate().setTint(context.getColor(actionButtonRes))
    }

    /**
     * A nested class, not an inner one, so it reaches the adapter through the passed reference to
     * call its private focus helper.
     */
    private class PeerFocusListener(
            private val holder: ViewHolder,
            private val adapter: TvConferencePeerAdapter)
        :View.OnFocusChangeListener{

        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            adapter.contactFocusChangeActions(holder.binding, hasFocus)
        }
    }

    /**
     * Lets callers turn a position received through ItemClickKeyListener into the participant.
     */
    fun getParticipantItem(position: Int): ParticipantItem {
        return getItem(position)
    }
}
