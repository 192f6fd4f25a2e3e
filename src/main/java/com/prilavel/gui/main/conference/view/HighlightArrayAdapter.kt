/*
 * Filters a list of strings and colors the first case-insensitive match of the current query in
 * each visible row. The filter stores the query and builds the matching subset. Its publish step
 * swaps in that subset, reports the new size through onFilteredChanged and then refreshes the
 * list. getView reads the stored query to place the colored span.
 */
package com.prilavel.gui.main.conference.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.vc.gui.logic.ThemeChangeListener

class HighlightArrayAdapter(
    context: Context,
    private val items: List<String>
) : ArrayAdapter<String>(
    context, android.R.layout.simple_list_item_1, items
), ThemeChangeListener {

    private val inflater = LayoutInflater.from(context)
    /**
     * Starts as the full list, so getCount equals items.size before any filtering runs.
     */
    private var filtered: List<String> = items
    /**
     * Written by performFiltering and read by getView, so rows highlight whatever query was
     * filtered last.
     */
    private var constraint: CharSequence? = null
    /**
     * Receives the filtered size after each publish; InstantAutoComplete uses it to size and
     * reopen its dropdown.
     */
    var onFilteredChanged: ((Int) -> Unit)? = null

    override fun getCount() = filtered.size

    override fun getItem(position: Int): String? {
        // A position past the filtered list yields null, and getView then sets null text instead
        // of failing.
        return if (position < filtered.size) filtered[position] else null
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(query: CharSequence?): FilterResults {
                constraint = query
                // A null or empty query keeps every item. For example, items ["Alpha", "beta"]
                // with query "A" keep both, because the match ignores case.
                val filteredValues = if (query.isNullOrEmpty()) {
                    items
                } else {
                    items.filter { it.contains(query, ignoreCase = true) }
                }
                return FilterResults().apply {
                    values = filteredValues
                    count = filteredValues.size
                }
            }

            override fun publishResults(query: CharSequence?, results: FilterResults?) {
                @Suppress("UNCHECKED_CAST")
                filtered = results?.values as? List<String> ?: emptyList()
                onFilteredChanged?.invoke(filtered.size)
                notifyDataSetChanged()
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when one is given; the built-in simple_list_item_1 layout is a
        // single TextView, which the cast below relies on.
        val view = convertView ?: inflater.inflate(
            android.R.layout.simple_list_item_1,
            parent,
            false
        )

        val textView = view as TextView
        val item = getItem(position)
        val query = constraint?.toString().orEmpty()

        if (item == null || query.isEmpty()) {
            textView.text = item
        } else {
            val spannable = SpannableString(item)

            // Only the first match is colored. For "Banana" with query "an", start is 1 and the
            // span covers 1 to 3.
            val start = item.indexOf(query, ignoreCase = true)

            if (start != -1) {
                spannable.setSpan(
                    ForegroundColorSpan(primaryColor),
                    start,
                    start + query.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textView.text = spannable
        }

        return view
    }
}
