/*
 * A file-private ArrayAdapter that draws each suggestion string into the text view of the
 * suggestions_list_item row layout.
 */
package com.vc.gui.dialogs.tc_dialogs.elements.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.prilavel.media.R

private class TextFieldSuggestionsAdapter(
    context: Context,
    resource: Int,
    objects: MutableList<String>,
) : ArrayAdapter<String>(
    context,
    resource,
    objects
) {
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val item: String? = getItem(position)
        // A recycled row is reused; otherwise the layout is inflated without being attached, since
        // the list attaches it.
        val itemView: View? = view ?: LayoutInflater.from(context)
            .inflate(R.layout.suggestions_list_item, parent, false)

        // Throws if the row layout has no view with id text.
        val textView = itemView!!.findViewById<TextView>(R.id.text)!!
        textView.text = item

        return itemView!!
    }
}
