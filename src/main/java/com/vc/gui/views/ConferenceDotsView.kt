/*
 * Draws a horizontal row of page indicator icons and highlights one of them. addDots appends count
 * icons: a content icon for the first contentCount positions, a home icon at position
 * contentCount, and a plain dot after that. Setting selected then dims every other icon.
 */
package com.vc.gui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.prilavel.media.R

class ConferenceDotsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defValue: Int = 0) : LinearLayout(context, attrs, defValue) {

    private var contentCount = 0

    /** True when the dots include at least one content page. */
    val withContent: Boolean
        get() = contentCount > 0
    /**
     * Returns the index of the dot which is not faded
     */
    var selected = 0
        set(dotIdx) {
            // Every child is cast to ImageView. An index outside 0 until childCount leaves all
            // icons dimmed, and icons added later keep full alpha until selected is set again.
            for (i in 0 until childCount) {
                val imageView: ImageView = getChildAt(i) as ImageView
                if (dotIdx == i) {
                    imageView.imageAlpha = 0xff
                } else {
                    imageView.imageAlpha = 126
                }
            }
            field = dotIdx
        }

    fun clearDots() {
        removeAllViews()
        contentCount = 0
    }

    /**
     * Creates a few dots in a horizontal row
     */
    fun addDots(count: Int, contentCount: Int) {
        // Existing icons are not removed, so call clearDots first. Example: count 5 with
        // contentCount 2 gives content, content, home, dot, dot.
        this.contentCount = contentCount
        (0 until count).forEach {
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            // Margins are raw pixels and are not scaled by screen density.
            params.leftMargin = 10
            params.topMargin = 10
            params.rightMargin = 10
            params.bottomMargin = 10

            val icon = ImageView(context)

            when (it) {
                in 0 until contentCount -> icon.setImageResource(R.drawable.ic_content)
                contentCount -> icon.setImageResource(R.drawable.ic_home_white)
                else -> icon.setImageResource(R.drawable.ic_dot_white)
            }

            addView(icon, params)
        }
    }
}
