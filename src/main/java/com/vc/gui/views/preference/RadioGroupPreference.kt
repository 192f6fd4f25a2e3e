/*
 * Shows one radio button per key from the XML keys and titles arrays and reports taps through the
 * change listener. Each setter stores per-key state and calls notifyChanged, and the following
 * bind rebuilds all buttons from those maps. A tap only calls callChangeListener, so the checked
 * button moves only when setChecked is called.
 */
package com.vc.gui.views.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.RightSidedRadioButton

internal class RadioGroupPreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs), ThemeChangeListener {

    private var container: LinearLayout? = null

    /**
     * Index of the last key bound as checked. Taps on that index are ignored.
     */
    private var selectedIndex: Int? = null

    private val radioButtonsSummaries = mutableMapOf<CharSequence, String>()

    private val radioButtonsEnabled = mutableMapOf<CharSequence, Boolean>()

    private val radioButtonsChecked = mutableMapOf<CharSequence, Boolean>()

    private var keys: Array<CharSequence>? = null

    private var titles: Array<CharSequence>? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RadioGroupPreference).apply {
            keys = getTextArray(R.styleable.RadioGroupPreference_keys)
            titles = getTextArray(R.styleable.RadioGroupPreference_titles)
        }.recycle()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The layout must hold a LinearLayout with id container, because this cast throws
        // otherwise. Old buttons are removed because every bind adds a fresh set.
        container = holder.findViewById(R.id.container) as LinearLayout
        container?.removeAllViews()

        keys?.forEachIndexed { index, value ->
            RightSidedRadioButton(context).apply {
                id = View.generateViewId()
                // titles must be at least as long as keys, or get throws for a missing index.
                titles?.get(index)?.let { setTitle(it) }
                radioButtonsSummaries[value]?.let { setRBSummary(it) } ?: run { removeRBSummary() }
                radioButtonsChecked[value]?.let {
                    if (it) selectedIndex = index
                    isChecked = it
                }
                radioButtonsEnabled[value]?.let { setRBEnabled(it) } ?: run { setRBEnabled(true) }
                setOnRadioButtonClickListener {
                    // For example, with keys a, b, c and setChecked("b"), selectedIndex is 1.
                    // Tapping b then does nothing, and tapping a passes "a" to the listener.
                    if (selectedIndex != index) {
                        callChangeListener(value)
                    }
                }
            }.apply {
                container?.addView(this, index)
            }
        }
    }

    override fun persistString(value: String?): Boolean {
        return super.persistString(value)
    }

    fun setChecked(selectedRadioButton: String) {
        radioButtonsChecked.apply { clear() }
            .set(selectedRadioButton, true)
        notifyChanged()
    }

    fun setEnabled(key: String, value: Boolean) {
        radioButtonsEnabled[key] = value
        notifyChanged()
    }

    fun setSummary(key: String, summary: String) {
        radioButtonsSummaries[key] = summary
        notifyChanged()
    }
}
