/*
 * A MaterialButton preset as a focusable search button with a start-aligned search icon, no insets
 * and a tinted background. Clicks are forwarded to a listener stored through setOnSearchClick.
 */
package com.prilavel.tv.gui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import com.google.android.material.button.MaterialButton
import com.prilavel.videochat.R

class SearchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 2130969737
) : MaterialButton(context, attrs, defStyleAttr) {

    private var onSearchClick: OnClickListener? = null

    init {
        setIconResource(R.drawable.ic_search)
        setIconGravity(MaterialButton.ICON_GRAVITY_START)
        iconPadding = 0
        insetTop = 0
        insetBottom = 0

        isFocusable = true
        isFocusableInTouchMode = true

        backgroundTintList = ColorStateList.valueOf(
            context.getColor(R.color.chat_item_founded_txt_bg)
        )
        // ADD mode adds the tint color to the drawn background rather than replacing it.
        backgroundTintMode = PorterDuff.Mode.ADD

        setBackgroundResource(com.prilavel.media.R.drawable.focused_item_bg)

        // Clicks before setOnSearchClick is called do nothing, because the stored listener is
        // still null.
        setOnClickListener { view: View? -> onSearchClick?.onClick(view) }
        // Press elevation animation and ripple are both turned off.
        stateListAnimator = null
        rippleColor = null
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnSearchClick(onSearchClick: OnClickListener) {
        this.onSearchClick = onSearchClick
    }
}
