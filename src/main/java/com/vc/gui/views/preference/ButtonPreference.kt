package com.vc.gui.views.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

/**
 * Preference row that acts as a button: a tap on it runs the listener given with
 * setButtonOnClickListener, then the usual preference click listener.
 */
class ButtonPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    private var buttonListener: View.OnClickListener? = null
    private var rowView: View? = null

    fun setButtonOnClickListener(listener: View.OnClickListener?) {
        buttonListener = listener
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        rowView = holder.itemView
    }

    override fun onClick() {
        super.onClick()
        rowView?.let { buttonListener?.onClick(it) }
    }
}
