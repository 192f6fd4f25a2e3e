/*
 * A settings row with a title, an optional summary and a radio button on the right, inflated from
 * right_sided_radio_button into this layout. The init block binds the child views and applies the
 * enabled colors. Callers then set the title, summary, checked state and enabled state through the
 * methods here, and clicks are taken on the whole container. Enabling or disabling recolors both
 * the radio tint and the texts from the theme color properties.
 */
package com.vc.gui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener

class RightSidedRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle), ThemeChangeListener {

    private val container: ConstraintLayout
    private val radioButtonTitle: TextView
    private val radioButtonSummary: TextView
    private val radioButton: AppCompatRadioButton

    fun setOnRadioButtonClickListener(listener: OnClickListener) {
        // The listener goes on the container, not on the radio button, so a tap anywhere on the
        // row triggers it; the checked state is not toggled here.
        container.setOnClickListener(listener)
    }

    var isChecked: Boolean
        get() = radioButton.isChecked
        set(checked) {
            radioButton.isChecked = checked
        }

    fun setTitle(title: CharSequence) {
        radioButtonTitle.text = title
    }

    private fun setRBColor(isButtonEnabled: Boolean) {
        // ColorStateList uses the first spec that matches, and the empty spec matches any state,
        // so it must stay last: checked shows primaryColor, and any other state shows iconColor.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )

        val colorArrayForChecked = intArrayOf(
            // WARN! Do not change the order colors
            primaryColor, iconColor      // checked State
        )

        val rbState = when {
            // A disabled button gets disabledIconColor for every state, checked or not.
            isButtonEnabled -> ColorStateList(states, colorArrayForChecked)
            else -> ColorStateList.valueOf(disabledIconColor)
        }

        radioButton.buttonTintList = rbState
    }

    fun removeRBSummary() {
        radioButtonSummary.visibility = View.GONE
    }

    fun setRBSummary(summaryText: String) {
        radioButtonSummary.visibility = View.VISIBLE
        radioButtonSummary.text = summaryText
    }

    fun setRBEnabled(value: Boolean) {
        radioButton.isEnabled = value
        setRBColor(value)

        // Enabling sets the summary to primaryTextColor, while init gives it secondaryTextColor.
        if (value) {
            radioButtonTitle.setTextColor(primaryTextColor)
            radioButtonSummary.setTextColor(primaryTextColor)
        } else {
            radioButtonTitle.setTextColor(disabledTextColor)
            radioButtonSummary.setTextColor(disabledTextColor)
        }
    }

    /**
     * The vals are assigned here after inflation, so setRBColor is called last, once radioButton
     * is bound.
     */
    init {
        inflate(context, R.layout.right_sided_radio_button, this)
        container = findViewById(R.id.container)
        radioButtonTitle = findViewById(R.id.title)
        radioButtonTitle.setTextColor(primaryTextColor)
        radioButtonSummary = findViewById(R.id.summary)
        radioButtonSummary.setTextColor(secondaryTextColor)
        radioButton = findViewById(R.id.radioButton)
        setRBColor(true)
    }
}
