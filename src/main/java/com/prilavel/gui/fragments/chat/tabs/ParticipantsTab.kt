/*
 * Shows the members of one group chat in a RecyclerView and keeps that list current from EventBus
 * events. onCreateView reads the chat id from the arguments, and onViewCreated then builds the
 * adapter, loads participants from ChatManagerHelper, shows the add controls when permitted and
 * requests items. The participants list is rebuilt wholesale on load and on removal, appended to
 * on addition and patched in place on status updates. Handlers receive events only between
 * onResume and onPause, and because they are sticky, the latest event of each type still held is
 * delivered on the next register.
 */
package com.prilavel.gui.fragments.chat.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.videochat.R
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.contacts.abitems.AddressBookItem.ItemType
import com.vc.events.EventExtStatusUpdated
import com.vc.events.chat.EventOnParticipantAdded
import com.vc.events.chat.EventOnParticipantRemoved
import com.vc.events.chat.EventOnParticipantRoleChanged
import com.vc.events.chat.EventOnParticipantsUpdated
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.ChatPermissionHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine

import androidx.navigation.Navigation

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ParticipantsTab : Fragment(), ThemeChangeListener {
    private lateinit var recycle: RecyclerView
    private lateinit var adapter: ItemsListAdapter

    /**
     * Set in onCreateView before any handler can run, since registration only happens in onResume.
     */
    private lateinit var chatId: String

    /**
     * The same instance is handed to the adapter, so in-place changes reach it; initParticipants
     * and the removal handler replace it by reassignment.
     */
    private var participants: MutableList<AddressBookItem> = mutableListOf()

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantAdded) {
        // Removed before the chatId check, so a sticky event for another chat is also dropped and
        // will not be redelivered on the next register.
        EventBus.getDefault().removeStickyEvent(event)
        if (chatId != event.chatId) return

        // createAbPeerItem may return null, in which case nothing is added below.
        val newParticipant = ABPeerItem.createAbPeerItem(event.participant.partId)
        if (newParticipant != null) {
            newParticipant.itemType = ItemType.GROUP_CHAT_MEMBER
            newParticipant.setChatData(ChatManagerHelper.getChatData(chatId))
        }

        // The cast holds because every entry is built by createAbPeerItem.
        val isAlreadyAdded = participants.any { (it as ABPeerItem).peerId == newParticipant?.peerId }

        if (newParticipant != null && !isAlreadyAdded) {
            participants.add(newParticipant)
            // The same mutated list instance is submitted again, so the explicit insert notice for
            // the new last index (size 4 gives position 3) is what signals the new row.
            adapter.submitList(participants)
            adapter.notifyItemInserted(participants.size - 1)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantRemoved) {
        EventBus.getDefault().removeStickyEvent(event)
        if (chatId != event.chatId) return
        // Rather than dropping one entry, the whole list is rebuilt from ChatManagerHelper, so it
        // matches the manager's current membership.
        participants = ChatManagerHelper.getParticipants(this.chatId).mapNotNull {
            ABPeerItem.createAbPeerItem(it)?.also { abPeerItem ->
                abPeerItem.itemType = ItemType.GROUP_CHAT_MEMBER
                abPeerItem.setChatData(ChatManagerHelper.getChatData(chatId))
            }
        }.toMutableList()
        adapter.submitList(participants)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        // There is no chatId check here, so status updates apply to matching peers whatever chat
        // they came from.
        EventBus.getDefault().removeStickyEvent(event)
        val contactIds = event.Contacts.map { it.GetId() }

        participants.forEachIndexed { index, abPeerItem ->
            if (contactIds.contains((abPeerItem as ABPeerItem).peerId)) {
                // indexOf returns the first match: with ids [a, b] and a participant b,
                // Contacts[1] is applied.
                abPeerItem.setContactInfo(event.Contacts[contactIds.indexOf(abPeerItem.peerId)])
                adapter.notifyItemChanged(index)
            }
        }

        adapter.submitList(participants)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnParticipantRoleChanged) {
        // The lookup uses the adapter's current list, and the item is not modified; only its row
        // is rebound.
        val targetItem: ABPeerItem? = getABPeerItemByPeerId(adapter.currentList, event.peerId)

        if (targetItem != null) {
            adapter.notifyItemChanged(adapter.currentList.indexOf(targetItem))
        }

        // Unlike the other handlers, this one passes the event to EventBus only after the row is
        // refreshed.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * This handler never removes its sticky event, so each onResume re-registers, receives it
     * again and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnParticipantsUpdated) {
        initParticipants()
    }

    private fun getABPeerItemByPeerId(list: List<AddressBookItem>, peerId: String): ABPeerItem? {
        for (item in list) {
            if (item is ABPeerItem && item.peerId == peerId) {
                return item
            }
        }
        return null
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing argument yields an empty id, and every handler that compares chatId then
        // ignores events that carry a real chat id.
        chatId = arguments?.getString("chatId").orEmpty()
        return inflater.inflate(R.layout.fragment_chat_participants_tab, container, false)
    }

    override fun onPause() {
        super.onPause()
        // EventBus throws when registering an already registered subscriber, so both lifecycle
        // hooks check first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        setTheme()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupRecycle must run first because initParticipants submits to the lateinit adapter.
        setupRecycle()
        initParticipants()
        setupUI()
        ChatManagerHelper.GetItems(chatId, "", 0, true)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initParticipants() {
        val chatData = ChatManagerHelper.getChatData(chatId)
        val participantIds = ChatManagerHelper.getParticipants(chatId)
        participants = participantIds.mapNotNull { participantId ->
            ABPeerItem.createAbPeerItem(participantId)?.also { item ->
                item.itemType = ItemType.GROUP_CHAT_MEMBER
                item.setChatData(chatData)
            }
        }.toMutableList()
        adapter.submitList(participants)
    }

    private fun setupRecycle() {
        // If the id is not found, a detached RecyclerView is used, so the adapter is still valid
        // but nothing is displayed.
        recycle = view?.findViewById(R.id.participantsRecyclerView) ?: RecyclerView(requireContext())

        adapter = ItemsListAdapter()
        recycle.adapter = adapter

        adapter.onRemoveClickListener = { item ->
            JniChatManager.GetInstance().RemoveParticipant(item.chatData?.chatId, item.peerId, false)
        }

        adapter.onShowProfileClickListener = { item ->
            ContactActions.showProfile(requireActivity(), item.peerId)
        }

        // The application context from VCEngine is used, not the fragment's.
        recycle.layoutManager = LinearLayoutManager(VCEngine.appInfo().appCtx).apply {
            isSmoothScrollbarEnabled = true
        }
    }

    private fun setupUI() {
        // Without permission the add controls keep their layout defaults and get no click
        // handlers.
        if (!ChatPermissionHelper.canAddParticipant(chatId)) {
            return
        }
        val addBtn = view?.findViewById<TextView>(R.id.btn_add_participants)
        val addIconBtn = view?.findViewById<ImageView>(R.id.add_participantsIcon)

        addBtn?.visibility = View.VISIBLE
        addIconBtn?.visibility = View.VISIBLE

        addBtn?.setTextColor(primaryColor)
        addIconBtn?.setColorFilter(primaryColor)

        addIconBtn?.setOnClickListener {
            navigateToAddUserFromIcon()
        }

        addBtn?.setOnClickListener {
            navigateToAddUserFromButton()
        }
    }

    /**
     * Both navigate helpers use the same action and the same freshly built bundle.
     */
    private fun navigateToAddUserFromIcon() {
        val bundle = getBundleWithFilledArgs()
        Navigation.findNavController(requireView()).navigate(R.id.action_chatInfoFragment_to_addUserFragment, bundle, null)
    }

    private fun navigateToAddUserFromButton() {
        val bundle = getBundleWithFilledArgs()
        Navigation.findNavController(requireView()).navigate(R.id.action_chatInfoFragment_to_addUserFragment, bundle, null)
    }

    private fun getBundleWithFilledArgs(): Bundle {
        return Bundle().apply {
            putBoolean("IS_SHOW_PSEUDO", false)
            putStringArrayList(
                "EXTRA_MEMBERS_LIST",
                ChatManagerHelper.getParticipants(this@ParticipantsTab.chatId)
            )
            putString("ITEM_ID", chatId)
            putString("WHERE_TO_ADD", "ADD_TO_EXISTING_GROUP_CHAT")
        }

    }

}
