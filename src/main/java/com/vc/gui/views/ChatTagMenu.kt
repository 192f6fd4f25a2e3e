/*
 * Pop-up list of chat members and contacts that shows while the text ends in an @-word and is
 * filtered by what follows the last @. initChatTagMenu must run first, because it sets the
 * lateinit recycler view and adapter that updateTagChatMenuState uses.
 */
package com.vc.gui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.media.R
import com.vc.gui.logic.UserClickListener
import com.vc.gui.logic.adapters.ChatTagMenuAdapter
import com.vc.model.VCEngine

class ChatTagMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {

    private lateinit var adapter: ChatTagMenuAdapter
    private lateinit var rv: RecyclerView
    private lateinit var layout: ChatTagMenu

    /**
     * Builds rows as pairs, each section headed by a DIVIDER pair whose second value is the title.
     * Members are added only when withControlActions is true. Contacts, as (display name, id),
     * appear whenever GetAllContacts is non-null, even if it is empty.
     */
    private fun fillAdapterArray(
        users: ArrayList<Pair<String, String>>,
        withControlActions: Boolean
    ): MutableList<Pair<String, String>> {

        val list = ArrayList<Pair<String, String>>()
        if (withControlActions) {
            list.add("DIVIDER" to resources.getString(R.string.mention_chat_members))
            users.forEach { list.add(it) }
        }

        VCEngine.getManagers().data.contactsManager.GetAllContacts()?.let {
            list.add("DIVIDER" to resources.getString(R.string.mention_chat_contacts))
            it.forEach { contact -> list.add(Pair(contact.GetDisplayName(), contact.GetId())) }
        }

        return list

    }

    fun initChatTagMenu(participants: ArrayList<Pair<String, String>>, withControlActions: Boolean, userClickListener: UserClickListener) {

        rv = findViewById(R.id.chat_tag_user_menu_recycler_view)
        layout = findViewById(R.id.chat_tag_menu)

        adapter = ChatTagMenuAdapter(fillAdapterArray(participants, withControlActions), userClickListener)

        rv.adapter = adapter
    }


    fun updateTagChatMenuState(s: CharSequence?) {
        // Matches only if the text ends in @ plus word characters, placed at the start or after
        // whitespace: "hi @an" and "@" match, "mail@x" does not. A null input becomes "null" and
        // hides the list.
        if (Regex("((.|\\n)*\\s+|^)@\\w*$").matches(s.toString())) {
            rv.visibility = View.VISIBLE
            // Takes the text after the last '@', so "x @a @bo" filters on "bo".
            val arg = s.toString().substring(s.toString().lastIndexOf('@') + 1)
            adapter.updateList(arg)
        } else {
            rv.visibility = View.GONE
        }
    }


}
