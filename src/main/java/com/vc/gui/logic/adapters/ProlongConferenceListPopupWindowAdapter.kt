/*
 * Supplies the rows of a popup list of conference prolong choices, with each row showing one
 * item's title. The item id is simply its position, so ids follow the order of items rather than
 * the items themselves.
 */
package com.vc.gui.logic.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.prilavel.media.R
import com.vc.gui.logic.ProlongConferenceItem
import com.vc.gui.logic.ThemeChangeListener

class ProlongConferenceListPopupWindowAdapter(
    var context: Context, val items: MutableList<ProlongConferenceItem>
) : BaseAdapter(), ThemeChangeListener {

    override fun getCount() = items.size
    override fun getItem(position: Int) = items[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call and convertView is not reused, so each row takes its
        // background and text color from the current theme values.
        val view = LayoutInflater.from(context).inflate(R.layout.prolong_conference_spinner_item, parent, false)
        val mainLayout: ConstraintLayout = view.findViewById(R.id.main_layout)!!
        val tvProlongTime: TextView = view.findViewById(R.id.tv_prolong_time)!!
        mainLayout.setBackgroundColor(backgroundColor)
        tvProlongTime.text = items[position].title
        tvProlongTime.setTextColor(primaryTextColor)
        return view
    }
}
