/*
 * Feeds a RecyclerView with a filterable menu of users, where each entry is a pair of a name and
 * an id, or one of two marker values in the first slot. updateList builds a new filtered copy of
 * users, stores the search text and refreshes the view. getItemViewType then maps each entry to a
 * divider, placeholder or user row, and onBindViewHolder fills that row and highlights the search
 * text. A click on a user row passes its id and name to the listener. Row colors are applied
 * through the ThemeChangeListener members when each holder is created.
 */
package com.vc.gui.logic.adapters

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.UserClickListener
import com.vc.gui.views.AvatarView
import com.vc.model.VCEngine
import com.vc.utils.LibUtils

import java.util.Objects

import unnamed.ErrorLogger

class ChatTagMenuAdapter(
    private var users: MutableList<Pair<String, String>>,
    private val userClickListener: UserClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ThemeChangeListener {

    /**
     * Starts as the same list object as users, so every entry shows until updateList first runs;
     * after that it holds a separate filtered list.
     */
    private var filtredList: MutableList<Pair<String, String>> = users
    /**
     * Search text from the last updateList call, which highlightString uses to color the match.
     */
    private var substring = ""

    override fun getItemCount(): Int = filtredList.size

    override fun getItemViewType(position: Int): Int {
        // Entries are told apart only by their first value: the two marker strings choose divider
        // and placeholder rows, and anything else is a user.
        return when (filtredList[position].first) {
            DIVIDER_VALUE -> DIVIDER_TYPE
            EMPTY_LIST -> EMPTY_TYPE
            else -> ITEM_TYPE
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows have no case here, so their text stays as the layout was inflated.
        when (getItemViewType(position)) {
            DIVIDER_TYPE -> {
                viewHolder as DividerViewHolder
                // For a divider the second value is the label shown, not an id.
                viewHolder.chatTagUserDividerUserDisplayName.text = filtredList[position].second
            }
            ITEM_TYPE -> {
                viewHolder as ItemViewHolder
                viewHolder.chatTagUserItemAvatar.setRoundedBitmapById(filtredList[position].second)
                // Ids holding both an @ and the server address are shortened: with serverAddress
                // srv, anna@srv loses @srv and gains a leading @, giving @anna; any other id is
                // shown whole.
                val displayName = if (filtredList[position].second.contains(LibUtils.getInstance().serverAddress) &&
                    filtredList[position].second.contains("@")
                ) {
                    "@${filtredList[position].second.replace("@${LibUtils.getInstance().serverAddress}", "")}"
                } else filtredList[position].second
                // Name and shortened id are joined by one space, which is why highlightString
                // starts the id styling one past the name length.
                val user = "${filtredList[position].first} $displayName"
                viewHolder.chatTagUserItemUserDisplayName.setText(
                    highlightString(user, filtredList[position].first.length), TextView.BufferType.SPANNABLE
                )
                val boundItem = filtredList[position]
                viewHolder.itemView.setOnClickListener {
                    // Uses the row captured at bind time, so the click reports the item that was
                    // bound here even if the list is swapped before a rebind.
                    val name = boundItem.first
                    val id = boundItem.second
                    userClickListener.onUserClick(id, name)
                }
            }
        }
    }

    /**
     * Throws for an unknown view type after logging it. Every type that getItemViewType
     * produces is handled above.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DIVIDER_TYPE -> {
                // Each row is inflated with the parent for its layout params but not attached,
                // leaving attachment to RecyclerView.
                DividerViewHolder(
                    Objects.requireNonNull(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.chat_tag_user_item_divider, parent, false)
                    )
                )
            }

            EMPTY_TYPE -> {
                EmptyViewHolder(
                    Objects.requireNonNull(
                        LayoutInflater.from(parent.context).inflate(R.layout.chat_tag_empty_item, parent, false)
                    )
                )

            }

            ITEM_TYPE -> {
                ItemViewHolder(
                    Objects.requireNonNull(
                        LayoutInflater.from(parent.context).inflate(R.layout.chat_tag_user_item, parent, false)
                    )
                )
            }

            else -> {
                ErrorLogger.logError("Invalid view type")
                throw IllegalArgumentException("Invalid view type $viewType")
            }
        }
    }

    private fun highlightString(input: String, prefixEndIndex: Int): SpannableString {
        val wordToSpan = SpannableString(input)
        wordToSpan.setSpan(
            TextAppearanceSpan(VCEngine.appInfo().appCtx, R.style.chatTagIDStyle),
            prefixEndIndex + 1, input.length, 0
        )
        wordToSpan.setSpan(
            ForegroundColorSpan(secondaryTextColor), prefixEndIndex + 1, input.length, 0
        )
        val endIndex = input.indexOf(substring, ignoreCase = true)
        if (endIndex != -1) {
            wordToSpan.setSpan(
                ForegroundColorSpan(VCEngine.appInfo().appCtx.getColor(R.color.Primary)), endIndex, endIndex +
                        substring.length, 0
            )
        }
        return wordToSpan
    }

    /**
     * Holds the placeholder row; its colors are set once, when the holder is created.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view), ThemeChangeListener {
        /**
         * The non-null assertions throw at creation if the layout lacks these ids.
         */
        private val chatTagEmptyItemLayout = view.findViewById<ConstraintLayout>(R.id.chat_tag_empty_layout)!!
        val chatTagEmptyText = view.findViewById<TextView>(R.id.chat_tag_empty_text)!!

        init {
            setTheme()
            chatTagEmptyItemLayout.setBackgroundColor(getColorAttr(R.attr.background_1))
            chatTagEmptyText.setTextColor(getColorAttr(R.attr.secondaryText))
        }
    }

    /**
     * User row holder with avatar and name; its background and text colors are applied once, at
     * creation.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view),
        ThemeChangeListener {
        private val chatTagUserItemLayout = view.findViewById<ConstraintLayout>(R.id.chat_tag_user_item_layout)!!
        val chatTagUserItemUserDisplayName = view.findViewById<TextView>(R.id.chat_tag_user_item_user_display_name)!!
        val chatTagUserItemAvatar = view.findViewById<AvatarView>(R.id.chat_tag_user_item_user_avatar)!!

        init {
            setTheme()
            chatTagUserItemLayout.setBackgroundColor(getColorAttr(R.attr.background_1))
            chatTagUserItemUserDisplayName.setTextColor(getColorAttr(R.attr.primaryText))
        }
    }

    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view), ThemeChangeListener {
        private val chatTagUserItemLayout = view.findViewById<ConstraintLayout>(R.id.chat_tag_user_divider_layout)!!
        val chatTagUserDividerUserDisplayName = view.findViewById<TextView>(R.id.chat_tag_user_divider_user_display_name)!!

        init {
            setTheme()
            chatTagUserItemLayout.setBackgroundColor(getColorAttr(R.attr.background_1))
            chatTagUserDividerUserDisplayName.setTextColor(getColorAttr(R.attr.secondaryText))
        }
    }

    /**
     * Filters users case-insensitively on name or id, keeps every divider and returns the new row
     * count. For users [DIVIDER Chat, Ann, DIVIDER Others, Bob] and search bo, the kept entries
     * are [Chat, Others, Bob]; because a divider sits at index 1, a placeholder is inserted there,
     * giving 4 rows. If only dividers remain, the list is emptied and 0 is returned.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(substring: String): Int {
        val filteredList = mutableListOf<Pair<String, String>>()
        users.forEach {
            if (it.first.lowercase().contains(substring.lowercase()) ||
                it.second.lowercase().contains(substring.lowercase()) ||
                it.first == DIVIDER_VALUE
            ) {
                filteredList.add(it)
            }
        }
        // toSet keeps the first of each equal pair in order, so exact duplicate entries, including
        // dividers with the same label, appear once.
        filteredList.toSet().toList().toMutableList().let {
            filtredList = it
            if (filtredList.isNotEmpty()) {
                for (i in filtredList) {
                    if (i.first != DIVIDER_VALUE) {
                        // A divider in second place means the first section has no matches
                        if (filtredList.getOrNull(INDEX_FOR_CHECK)?.first == DIVIDER_VALUE) {
                            // The insert is followed straight by a return, so the loop never steps
                            // on over the changed list.
                            filtredList.add(1, Pair(EMPTY_LIST, ""))
                        }
                        // The search text is stored before the refresh so the rebound rows
                        // highlight the new match.
                        this.substring = substring
                        notifyDataSetChanged()
                        return filtredList.size
                    }
                }
                // Reached only when every kept entry is a divider, so no headings are shown
                // without users under them.
                filtredList.clear()
                this.substring = substring
                notifyDataSetChanged()
                return filtredList.size
            } else {
                filtredList.clear()
                this.substring = substring
                notifyDataSetChanged()
                return filtredList.size
            }
        }
    }

    companion object {
        /**
         * Position checked for a divider to spot a first section with no matches.
         */
        private const val INDEX_FOR_CHECK = 1
        /**
         * Marker first values that getItemViewType turns into divider and placeholder rows.
         */
        const val DIVIDER_VALUE = "DIVIDER"
        const val EMPTY_LIST = "EMPTY_LIST"
        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder.
         */
        const val DIVIDER_TYPE = 1
        const val EMPTY_TYPE = 2
        const val ITEM_TYPE = 0
    }
}
