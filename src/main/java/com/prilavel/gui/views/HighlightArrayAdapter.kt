/*
 * Adapter for an AutoCompleteTextView that renders each suggestion as a single text line and
 * colors the part matching what the user has typed. getView and getDropDownView both go through
 * createView, which reads the field's current text each time a row is bound.
 */
package com.prilavel.gui.views

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.prilavel.media.R

class HighlightArrayAdapter(
    context: Context,
    private val items: List<String>,
    private val autoCompleteTextView: AutoCompleteTextView
) : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {

    private fun createView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view =
            convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)

        val textView = view.findViewById<TextView>(android.R.id.text1)
        // A null item renders as an empty row.
        val item = getItem(position) ?: ""

        val query = autoCompleteTextView.text.toString()
        val spannable = SpannableString(item)

        if (query.isNotEmpty()) {
            // Only the first case-insensitive match is colored. For example, item "Alphabet" with
            // query "PHA" gives startIndex 2, so characters 2 up to 5 get the Primary color.
            val startIndex = item.indexOf(query, ignoreCase = true)
            if (startIndex >= 0) {
                spannable.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.Primary)),
                    startIndex,
                    startIndex + query.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        textView.text = spannable

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent)
    }
}
