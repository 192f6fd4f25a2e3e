/*
 * Auto-complete field that filters and opens its dropdown as soon as it gains focus, even with no
 * text typed. bindAdapter must be called to link the adapter. It records the filtered count, and
 * showDropDown uses that count to make the dropdown at most three rows tall.
 */
package com.prilavel.gui.main.conference.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.vc.model.VCEngine

class InstantAutoComplete : MaterialAutoCompleteTextView {

    companion object {
        private const val ITEM_HEIGHT = 48f
        private const val MAX_SPINNER_VISIBLE_ITEMS = 3
    }

    private var filteredCount: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        android.R.attr.autoCompleteTextViewStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun bindAdapter(adapter: HighlightArrayAdapter) {
        setAdapter(adapter)
        // Runs after each filter publish, so filteredCount is current before the dropdown is shown
        // again.
        adapter.onFilteredChanged = {
            filteredCount = adapter.count
            if (hasFocus()) {
                showDropDown()
            }
        }
    }

    /**
     * Returning true lets any text length, including empty, start filtering.
     */
    override fun enoughToFilter(): Boolean = true

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused && filter != null) {
            // Filters on the current text when focus arrives, so the list appears without typing.
            performFiltering(text, 0)
        }
    }

    override fun showDropDown() {
        // With 5 matches, 3 rows are shown, which is 144dp of height at 48dp each; with 2 matches,
        // 2 rows are shown.
        val itemsToShow = MAX_SPINNER_VISIBLE_ITEMS.coerceAtMost(filteredCount)
        val spinnerHeight: Int = (VCEngine.appInfo().guiHelper.convertDpToPx(ITEM_HEIGHT) * itemsToShow).toInt()
        dropDownHeight = spinnerHeight
        super.showDropDown()
    }
}
