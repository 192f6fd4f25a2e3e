/*
 * Shows a mention picker for a chat input: as the user types, the text is checked for a trailing
 * @word, and the recycler list is shown or hidden and filtered by that word. initChatTagMenu
 * stores the chat, the participants and the click listener, and looks up the child views.
 * refreshContacts then builds a new ChatTagMenuAdapter from group participants plus all contacts,
 * and reapplies the last typed text. While attached, the view listens for EventAllContactsUpdated
 * so contact changes rebuild the list, and updateTagChatMenuState feeds each text change into the
 * same filter.
 */
package com.vc.gui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.media.R
import com.vc.data.contacts.MyProfile
import com.vc.events.EventAllContactsUpdated
import com.vc.gui.logic.UserClickListener
import com.vc.gui.logic.adapters.ChatTagMenuAdapter
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.model.VCEngine
import com.vc.utils.LibUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatMentionMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {

    private var adapter: ChatTagMenuAdapter? = null
    private var userClickListener: UserClickListener? = null
    private var participantsList: List<String> = listOf()
    private var rv: RecyclerView? = null
    private var layout: ChatMentionMenu? = null
    private var isGroup = false
    private var chatId: String? = null
    /**
     * Last text passed to updateTagChatMenuState, kept so a freshly rebuilt adapter gets the same
     * filter applied.
     */
    private var lastText: String = ""

    companion object {
        // Any characters sequence starting with symbol '@', which follows after '\n' symbols or space symbols or start of string
        private val REGEX = "((.|\\n)*\\s+|^)@[\\p{L}\\p{N}_]*$".toRegex()
        private const val MENTION_SYMBOL: Char = '@'
    }

    fun initChatTagMenu(chatId: String, participantsList: List<String>, listener: UserClickListener) {
        this.chatId = chatId
        isGroup = !ChatManagerHelper.isP2PChat(chatId)
        // Copied, so later changes to the caller's list do not reach the menu.
        this.participantsList = participantsList.toList()
        userClickListener = listener
        // Both lookups need the child views to exist already, so call this after the layout is
        // inflated.
        rv = findViewById(R.id.chat_tag_user_menu_recycler_view)
        layout = findViewById(R.id.chat_tag_menu)
        refreshContacts()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription is sticky, so registering delivers the last EventAllContactsUpdated at
        // once and runs refreshContacts; before initChatTagMenu has set a listener, that call does
        // nothing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(contactsUpdated: EventAllContactsUpdated) {
        refreshContacts()
    }

    fun refreshContacts() {
        // Nothing is built until a listener is set. The adapter is replaced rather than updated,
        // so the saved lastText is applied again to restore the current search.
        userClickListener?.let {
            val participants = fillAdapterArray(createChatParticipantPairs(participantsList))
            adapter = ChatTagMenuAdapter(participants, it)
            rv?.adapter = adapter
            applyFilter(lastText)
        }
    }

    fun updateTagChatMenuState(text: CharSequence?) {
        val textStr: String = text?.toString() ?: ""
        lastText = textStr

        applyFilter(textStr)
    }

    /**
     *  Used for filter visibility of chat menu and setting adapter search arg for filters participant list
     */
    private fun applyFilter(text: String) {
        if (REGEX.containsMatchIn(text)) {
            rv?.visibility = View.VISIBLE
            // lastIndexOf finds the '@' the regex matched, so for "@a @b" the search text is "b".
            val searchText = text.substring(text.lastIndexOf(MENTION_SYMBOL) + 1)
            adapter?.updateList(searchText)
        } else {
            rv?.visibility = View.GONE
        }
    }

    /**
     * Creates the list of participants Pairs (displayName, uri)
     */
    private fun createChatParticipantPairs(participantsList: List<String>) : ArrayList<Pair<String, String>> {
        val participants = ArrayList<Pair<String, String>>()

        // P2P chats get no participant section.
        if (!isGroup) return participants

        participantsList.forEach {
            // Blank ids and the user's own id are skipped, so the user is never offered a mention
            // of themselves.
            if (it.isNotBlank() && it != MyProfile.getMyId()) {
                val displayName = LibUtils.getInstance().getDisplayName(it)
                val record = Pair(displayName, it)
                participants.add(record)
            }
        }
        return participants
    }

    /**
     * Fills list to show through adapter
     */
    private fun fillAdapterArray(participantList: ArrayList<Pair<String, String>>) : MutableList<Pair<String, String>> {
        val arrayForAdapter = ArrayList<Pair<String, String>>()

        if (isGroup && participantList.isNotEmpty()) {
            arrayForAdapter.apply {
                // Header rows hold "DIVIDER" as the first value and the header text as the second,
                // unlike data rows, which hold (displayName, id).
                add(Pair("DIVIDER", resources.getString(R.string.mention_chat_members))) // mention header
                add(Pair(resources.getString(R.string.all_chat_members), "@all")) // mention all with constant
                addAll(participantList) // add all participants
            }
        }

        // add all contacts
        val allContacts = VCEngine.getManagers().data.contactsManager.GetAllContacts()
        // The contacts section is added for P2P and group chats alike, and its header appears even
        // when the contact list is empty.
        if (allContacts != null) {
            arrayForAdapter.add(Pair("DIVIDER", resources.getString(R.string.mention_chat_contacts)))

            allContacts
                .map { Pair(it.GetDisplayName(), it.GetId()) }
                .forEach { arrayForAdapter.add(it) }
        }

        // For a group with two other members and three contacts, this gives 8 rows: header, @all,
        // 2 members, header, 3 contacts.
        return arrayForAdapter
    }
}
