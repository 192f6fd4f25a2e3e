/*
 * Shows the participants of a conference in a RecyclerView, picking one of four row layouts from
 * each participant's order value. Rows are grouped under a header wherever the order changes.
 * Binding first sets the tap and long-press handlers that all rows share, then a method for that
 * layout fills the row and wires its buttons to native calls, participant storage or the event
 * bus. When the leader views a disconnected row, its invite button may wait on a delayed
 * main-thread task. These tasks are tracked per binding, so rebinding or recycling the row cancels
 * them.
 */
package com.prilavel.gui.logic.adapters.conference

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter

import com.prilavel.gui.logic.adapters.common.ItemViewHolder
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.ConferenceMemberConnectedBinding
import com.prilavel.videochat.databinding.ConferenceMemberDisconnectedBinding
import com.prilavel.videochat.databinding.ConferenceMemberOnHoldBinding
import com.prilavel.videochat.databinding.ConferenceMemberPendingBinding
import com.vc.data.conference.ParticipantItem
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.JniParticipantRole
import com.vc.data.enums.JniRoleInquiryAnswer
import com.vc.events.EventShowChatFragment
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.command.JniCommandManager
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.model.VCEngine

import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import unnamed.JniManagerProvider
import org.greenrobot.eventbus.EventBus

class ConferenceMembersAdapter :
    ListAdapter<ParticipantItem, ItemViewHolder>(ConferenceMembersDiffCallback()), ThemeChangeListener {

    /**
     * Fetched again through VCEngine on every access rather than stored, so each call uses
     * whatever manager the engine holds at that moment.
     */
    private val jniManager: JniMethodConvention
        get() = VCEngine.getManagers().appLogic.jniManager
    private var isLoading = false
    /**
     * Bound to the main looper so the delayed invite tasks run on the UI thread and may touch
     * views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds at most one delayed task per row binding; an entry is removed when its task runs, when
     * the row is rebound, or when it is recycled.
     */
    private val pendingInvites = HashMap<ViewDataBinding, Runnable>()
    /**
     * Passed to the member popup on long press; it may stay null.
     */
    var launchProfileFragment: ((String) -> Unit)? = null
    private val waitingDurationMillis = 1_000_000L

    /**
     * The view type is the participant's order, which getLayoutByType turns into a layout; for
     * example order 6 inflates the on-hold row.
     */
    override fun getItemViewType(position: Int) = getItem(position).order

    // A row's header and the waiting room's buttons depend on its neighbours, so each row is bound again when any moves.
    override fun onCurrentListChanged(previousList: MutableList<ParticipantItem>, currentList: MutableList<ParticipantItem>) {
        notifyItemRangeChanged(0, currentList.size)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        // Long press opens the member popup keyed by the real id, falling back to the contact id
        // when info is null.
        binding.root.setOnLongClickListener { v ->
            val id = item.info?.GetRealId() ?: item.contactInfo.GetId()
            PopupFactory.show(PopupType.CONFERENCE_MEMBER, v, id, launchProfileFragment)
            return@setOnLongClickListener true
        }
        // Tapping another participant's row posts a sticky event asking to show the chat with that
        // peer; the user's own row gets no tap action.
        if (item.id != MyProfile.getMyId()) {
            binding.root.setOnClickListener {
                EventBus.getDefault()
                    .postSticky(
                        EventShowChatFragment(
                            ChatManagerHelper.getChatIdByPeerId(item.id),
                            true,
                            item.id
                        )
                    )
            }
        } else {
            // Cleared explicitly because a recycled holder may still carry the listener set for a
            // previous participant.
            binding.root.setOnClickListener(null)
        }
        // Dispatch by binding class matches getLayoutByType, because each binding was inflated
        // from the layout chosen for its view type.
        if (binding is ConferenceMemberDisconnectedBinding) {
            onConferenceMemberDisconnectedBindViewHolder(binding, item, position)
        } else if (binding is ConferenceMemberOnHoldBinding) {
            onConferenceMemberOnHoldBindViewHolder(binding, item, position)
        } else if (binding is ConferenceMemberPendingBinding) {
            onConferenceMemberPendingBindViewHolder(binding, item, position)
        } else if (binding is ConferenceMemberConnectedBinding) {
            onConferenceMemberConnectedBindViewHolder(binding, item, position)
        }
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        // Cancels any pending invite task so that it cannot later change a view that now shows
        // another participant.
        pendingInvites.remove(holder.binding)?.let { handler.removeCallbacks(it) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutRes = getLayoutByType(viewType)
        // Not attached to the parent here because RecyclerView attaches the row itself; the
        // binding's concrete class follows from the inflated layout.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            layoutRes,
            parent,
            false,
            null
        )
        return ItemViewHolder(binding)
    }

    // Maps a participant order to the row layout used for it
    @LayoutRes
    private fun getLayoutByType(type: Int) = when (type) {
        // Orders 0, 1 and 5 share the pending layout, whose buttons act differently for each
        // order; any order not listed falls to the connected layout.
        0, 1, 5 -> R.layout.conference_member_pending
        6 -> R.layout.conference_member_on_hold
        1000, 4 -> R.layout.conference_member_disconnected
        else -> R.layout.conference_member_connected
    }

    @SuppressLint("SetTextI18n")
    private fun onConferenceMemberConnectedBindViewHolder(
        binding: ConferenceMemberConnectedBinding,
        item: ParticipantItem,
        position: Int
    ) {
        // Connected rows only get the participant and their group header.
        binding.participant = item
        val header = binding.header
        val delimiter = binding.delimiter
        setupHeader(header, position, item, delimiter)
    }

    private fun onConferenceMemberDisconnectedBindViewHolder(
        binding: ConferenceMemberDisconnectedBinding,
        item: ParticipantItem,
        position: Int
    ) {
        binding.participant = item
        val header = binding.header
        val delimiter = binding.delimiter
        setupHeader(header, position, item, delimiter)
        val btnInviteAgain = binding.btnInviteAgain
        // An older task captured the item this view showed before, so leaving it in place would
        // later put that item's invite button on this row.
        pendingInvites.remove(binding)?.let { handler.removeCallbacks(it) }

        // Only the leader sees the invite control; for everyone else it is hidden.
        if (MyProfile.GetInfo().IsLeader()) {
            btnInviteAgain.visibility = View.VISIBLE
            // For order 1000 a spinner is shown and the invite button only appears after
            // waitingDurationMillis (1,000,000 ms, about 16.7 minutes), unless the row is
            // bound again or recycled first.
            if (item.order == 1000) {
                initProgressBar(binding)
                // The posted runnable keeps a reference to this binding and item, and it is
                // removed when the view is bound again or recycled.
                val task = Runnable {
                    pendingInvites.remove(binding)
                    initInviteButton(btnInviteAgain, binding, item)
                }
                pendingInvites[binding] = task
                handler.postDelayed(task, waitingDurationMillis)
            } else {
                initInviteButton(btnInviteAgain, binding, item)
            }
        } else {
            btnInviteAgain.visibility = View.GONE
        }
    }

    private fun initProgressBar(binding: ConferenceMemberDisconnectedBinding) {
        isLoading = true
        binding.progressBar.visibility = View.VISIBLE
        binding.btnInviteAgain.visibility = View.GONE
        // The spinner is tinted with the disabled icon colour using SRC_IN, so only its shape
        // takes the colour.
        binding.progressBar.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getDisabledIconColor(), BlendModeCompat.SRC_IN)
    }

    private fun onConferenceMemberOnHoldBindViewHolder(
        binding: ConferenceMemberOnHoldBinding,
        item: ParticipantItem,
        position: Int
    ) {
        binding.participant = item
        val header = binding.header
        val delimiter = binding.delimiter
        setupHeader(header, position, item, delimiter)
        // On-hold rows always show this button with a pause icon tinted from the accent_1 theme
        // attribute; no click action is set here.
        binding.btnInviteAgain.visibility = View.VISIBLE
        val drawable =
            binding.btnInviteAgain.context.getDrawable(R.drawable.ic_pause)
        // If getDrawable returns null, the tint is skipped and setImageDrawable clears the
        // button's image.
        drawable?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getColorAttr(com.prilavel.media.R.attr.accent_1), BlendModeCompat.SRC_IN)
        binding.btnInviteAgain.setImageDrawable(drawable)
    }

    private fun onConferenceMemberPendingBindViewHolder(
        binding: ConferenceMemberPendingBinding,
        item: ParticipantItem,
        position: Int
    ) {
        binding.participant = item
        val header = binding.header
        val delimiter = binding.delimiter
        setupHeader(header, position, item, delimiter)
        val buttons = binding.buttons
        // The bulk buttons appear only on the first order-5 row; with orders [1, 5, 5], only
        // position 1 shows them.
        setupButtons(buttons, position)
        // Acts on every order-5 participant held in storage, not only the rows on screen, and
        // passes each real id, which may be null.
        binding.buttonInviteAll.setOnClickListener {
            ParticipantsStorage.getParticipantsByOrder(5).forEach { item ->
                JniManagerProvider.get().InviteFromWaitingRoom(item.info?.GetRealId())
            }
        }
        // Sends a disconnect command for each order-5 participant in storage.
        binding.buttonDisconnectAll.setOnClickListener {
            ParticipantsStorage.getParticipantsByOrder(5).forEach { item ->
                JniCommandManager.GetInstance().SendCommand(
                    item.info?.GetRealId(),
                    JniCommandManager.Command.DISCONNECT_PARTICIPANT
                )
            }
        }
        // Both handlers branch on the order of the item captured when this row was bound.
        binding.btnAccept.setOnClickListener { initAcceptClickListener(item) }
        binding.btnCancel.setOnClickListener { initCancelClickListener(item) }
    }

    private fun initCancelClickListener(item: ParticipantItem) {
        // Order 1 refuses the podium role inquiry on the participant's behalf, and order 5
        // disconnects the participant when a real id exists. Any other order, which on this layout
        // means 0, rejects the peer in storage.
        when (item.order) {
            1 -> {
                jniManager.AnswerRole(
                    item.info?.GetRealId(),
                    JniParticipantRole.PR_PODIUM,
                    JniRoleInquiryAnswer.RIA_BY_PARTICIPANT
                )
            }
            5 -> {
                if (item.info?.GetRealId() != null) {
                    JniCommandManager.GetInstance().SendCommand(
                        item.info?.GetRealId(),
                        JniCommandManager.Command.DISCONNECT_PARTICIPANT
                    )
                }
            }
            else -> {
                ParticipantsStorage.rejectPeer(item.id)
            }
        }
    }

    private fun initAcceptClickListener(item: ParticipantItem) {
        // Order 1 accepts the podium role and order 5 invites the participant from the waiting
        // room. Any other order invites the peer by id, with false as the second argument.
        when (item.order) {
            1 -> {
                jniManager.AnswerRole(
                    item.info?.GetRealId(),
                    JniParticipantRole.PR_PODIUM,
                    JniRoleInquiryAnswer.RIA_POSITIVE
                )
            }
            5 -> {
                JniManagerProvider.get().InviteFromWaitingRoom(item.info?.GetRealId())
            }
            else -> {
                JniManagerProvider.get().InvitePeer(item.id, false)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupHeader(
        header: TextView,
        position: Int,
        item: ParticipantItem,
        delimiter: View
    ) {
        // Headers appear on the first row of each run of equal orders; for orders [1, 1, 5, 6]
        // they show at positions 0, 2 and 3.
        if (isHeaderShow(position)) {
            header.visibility = View.VISIBLE
            delimiter.visibility = View.VISIBLE
            // The count comes from storage for the whole order, and the item's group name serves
            // as the format pattern that receives it; three order-5 participants pass 3.
            val listSize = ParticipantsStorage.getParticipantsCountByOrder(item.order)
            header.text = String.format(item.getGroupName(), listSize)
        } else {
            header.visibility = View.GONE
            delimiter.visibility = View.GONE
        }
    }

    private fun isDelimiterShow(position: Int): Boolean {
        // True when the next row has a different order; the last row returns false before any
        // lookup past the end.
        if (position == itemCount - 1) return false
        return getItem(position).order != getItem(position + 1).order
    }

    private fun isHeaderShow(position: Int): Boolean {
        if (position == 0) return true
        return getItem(position).order != getItem(position - 1).order
    }

    private fun isInviteButtonsShow(position: Int): Boolean {
        // True only for an order-5 row whose predecessor is not order 5, which is the first row of
        // that run.
        if (position == 0) return getItem(position).order == 5
        return getItem(position).order == 5 && (getItem(position - 1).order != 5)
    }

    private fun setupButtons(layout: LinearLayout, position: Int) {
        layout.visibility =
            if (!isInviteButtonsShow(position)) View.GONE
            else View.VISIBLE
    }

    private fun initInviteButton(
        view: ImageView,
        binding: ConferenceMemberDisconnectedBinding,
        item: ParticipantItem
    ) {
        // Swaps the spinner for the loop-icon button; this runs either at once or when the delayed
        // task fires.
        isLoading = false
        binding.progressBar.visibility = View.GONE
        binding.btnInviteAgain.visibility = View.VISIBLE
        val drawable = view.context.getDrawable(R.drawable.ic_loop)
        // Guests get the disabled colour and their taps are ignored; other participants are
        // re-invited through storage by their id.
        val color = if (item.isGuest()) getDisabledIconColor() else getPrimaryColor()
        drawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
        view.setImageDrawable(drawable)
        view.setOnClickListener {
            if (!item.isGuest()) {
                initInviteClickListener(item)
            }
        }
    }

    private fun initInviteClickListener(item: ParticipantItem) {
        ParticipantsStorage.reInvitePeer(item.id)
    }

}
