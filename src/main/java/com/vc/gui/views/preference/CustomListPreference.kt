/*
 * A list preference whose title and summary text colors follow its enabled state. onBindViewHolder
 * keeps the bound title and summary views and then calls setTheme. setTheme can be called again
 * later to recolor those views from theme attributes.
 */
package com.vc.gui.views.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener

// The default style is a resource attribute id.
open class CustomListPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 2130969104, defStyleRes: Int = 0
) : ListPreference(context, attrs, defStyle, defStyleRes), ThemeChangeListener {

    var titleView: TextView? = null
    private var subtitle: TextView? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        titleView = holder.findViewById(android.R.id.title) as? TextView
        subtitle = holder.findViewById(android.R.id.summary) as? TextView
        setTheme()
    }

    /**
     * This does nothing before the first bind, because both views are null until then. Disabled
     * rows use the disabled colors.
     */
    override fun setTheme() {
        titleView?.setTextColor(getColorAttr(if (isEnabled) R.attr.primaryText else R.attr.disabledText))
        subtitle?.setTextColor(getColorAttr(if (isEnabled) R.attr.secondaryText else R.attr.disabledIcon))
    }
}
