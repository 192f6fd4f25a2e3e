/*
 * RecyclerView adapter for a TV list that shows either start cards or conference type cards, one
 * set at a time. Each submit call replaces the whole item list and redraws every row. The class of
 * each item picks the view type and holder: Int items get a StartConferenceCardView and
 * ConferenceProperty items a ConferenceTypeCardView. Every click hands the raw item back to
 * onClick.
 */
package com.prilavel.tv.gui.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.tv.gui.widget.ConferenceTypeCardView
import com.prilavel.tv.gui.widget.StartConferenceCardView
import com.vc.data.ConferenceProperty

class TvConferenceListAdapter(
    private val onClick: (Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds Int start-card ids or ConferenceProperty values; the Any type lets both sets share one
     * list.
     */
    private val items = mutableListOf<Any>()

    companion object {
        private const val TYPE_START = 0
        private const val TYPE_CONFERENCE = 1
    }

    // Start cards are identified by plain ids: 555 picks a conference type, 666 joins by conference ID
    @SuppressLint("NotifyDataSetChanged")
    fun submitStartCards() {
        // Clearing first means the list holds exactly the two start cards after each call.
        items.clear()
        items.add(555)
        items.add(666)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitConferenceTypes(list: List<ConferenceProperty>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not a ConferenceProperty is shown with the start layout.
        return when (items[position]) {
            is Int -> TYPE_START
            is ConferenceProperty -> TYPE_CONFERENCE
            else -> TYPE_START
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return when (viewType) {

            TYPE_START -> {
                val view = StartConferenceCardView(parent.context)
                StartViewHolder(view)
            }

            TYPE_CONFERENCE -> {
                val view = ConferenceTypeCardView(parent.context)
                ConferenceViewHolder(view)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = items[position]

        when (holder) {

            is ConferenceViewHolder ->
                holder.bind(item as ConferenceProperty)

            is StartViewHolder ->
                holder.bind(item as Int)
        }

        // The listener is set again on every bind, replacing the one from the holder's previous
        // position, so a click always reports the item currently bound.
        holder.itemView.setOnClickListener {
            onClick(item)
        }
    }

    class StartViewHolder(
        private val view: StartConferenceCardView
    ) : RecyclerView.ViewHolder(view) {

        fun bind(value: Int) {
            view.updateUi(value)
        }
    }

    class ConferenceViewHolder(
        private val view: ConferenceTypeCardView
    ) : RecyclerView.ViewHolder(view) {

        fun bind(property: ConferenceProperty) {
            view.updateUi(property)
        }
    }
}
