/*
 * Binds StatusData items into spinner rows that show a status icon and a name, using theme colour
 * attributes resolved through ToolbarHelper. Closed and drop-down views both come from
 * createItemView, which inflates or reuses a row and resets its text and background colours. The
 * drop-down path then marks the selected item with a tinted background and a visible check icon,
 * and installs a touch listener that gives press feedback. setColorWithAlpha produces the tinted
 * shades by blending a theme colour over the background colour.
 */
package com.prilavel.gui.logic.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils

import com.prilavel.domain.StatusData
import com.prilavel.gui.toolbars.ToolbarHelper
import com.prilavel.videochat.R
import com.vc.model.VCEngine

import java.util.ArrayList

/**
 * Resource id 0 is passed because rows are inflated in createItemView rather than by ArrayAdapter.
 */
class StatusSpinnerAdapter(context: Context, statuses: ArrayList<StatusData>) :
    ArrayAdapter<StatusData>(context, 0, statuses) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val status = getItem(position)
        return createItemView(position, convertView, parent).apply {
            if (status?.isSelected == true) {
                val primaryColor1 = setColorWithAlpha(com.prilavel.media.R.attr.primary_1)
                setBackgroundColor(primaryColor1)
                val ivCheck = findViewById<ImageView>(R.id.iv_check)
                ivCheck?.visibility = View.VISIBLE
                // SRC_IN tints the check icon with the secondary text colour while keeping the
                // icon's shape.
                ivCheck.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ToolbarHelper.getColorAttr(com.prilavel.media.R.attr.secondaryText),
                        BlendModeCompat.SRC_IN
                    )
                )
            } else {
                setBackgroundColor(ToolbarHelper.getColorAttr(com.prilavel.media.R.attr.background_1))
                findViewById<ImageView>(R.id.iv_check)?.visibility = View.GONE
            }
            // A listener is set on every bind, which replaces any listener left on a recycled row.
            setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    setBackgroundColor(setColorWithAlpha(com.prilavel.media.R.attr.disabledIcon))
                    // Returning false lets the row's own touch handling run after the pressed
                    // shade is applied.
                    return@setOnTouchListener false
                } else {
                    // Release or cancel restores the shade that matches the selection state; other
                    // actions, such as moves, keep the pressed shade.
                    if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                        setBackgroundColor(
                            if (status?.isSelected == true) setColorWithAlpha(com.prilavel.media.R.attr.primary_1)
                            else ToolbarHelper.getColorAttr(com.prilavel.media.R.attr.background_1)
                        )
                    }
                    // Passes the event to the row's onTouchEvent directly and returns its result,
                    // falling back to true when v is null.
                    return@setOnTouchListener v?.onTouchEvent(event) ?: true
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent)
    }

    fun createItemView(index: Int, convertView: View?, parent: ViewGroup): View {
        val item: StatusData? = getItem(index)

        // A reused convertView keeps whatever was set for another position, so each row property
        // must be reset here.
        val viewItem = convertView ?: LayoutInflater.from(context).inflate(R.layout.spinner_item_status, parent, false)

        // When the item is null, a reused row keeps its previous icon and text.
        item?.run {
            viewItem.findViewById<ImageView>(com.prilavel.media.R.id.iv_status)
                .setImageResource(this.statusImage)
            viewItem.findViewById<TextView>(com.prilavel.media.R.id.title)
                .setText(this.statusName)
        }

        // Colours are reset for every row, and getDropDownView then overrides them for the
        // selected item.
        viewItem.findViewById<TextView>(com.prilavel.media.R.id.title)
            .setTextColor(ToolbarHelper.getColorAttr(com.prilavel.media.R.attr.primaryText))
        viewItem.setBackgroundColor(ToolbarHelper.getColorAttr(com.prilavel.media.R.attr.background_1))
        return viewItem
    }

    /**
     * Resolves the theme attribute, applies guiHelper.adjustAlpha with factor 0.3, and composites
     * the result over background_1 with ColorUtils.compositeColors, giving the pressed and
     * selected row shades.
     */
    fun setColorWithAlpha(colorPrimary: Int): Int {
        // Получение цвета primary темы
        val primary = ToolbarHelper.getColorAttr(colorPrimary) // ? вместо R.attr.colorPrimary указываем свое значение

        // Определение прозрачности (alpha)
        val alpha = 0.3f // Прозрачность (0.0f - полностью прозрачный, 1.0f - полностью непрозрачный)

        // Применение прозрачности к цвету
        val primaryWithAlpha = VCEngine.appInfo().guiHelper.adjustAlpha(primary,alpha)

        val background = ToolbarHelper.getColorAttr(com.prilavel.media.R.attr.background_1)

        return ColorUtils.compositeColors(primaryWithAlpha, background)
    }

    /**
     * Reapplies the theme text and background colours to an existing row; a null view is ignored.
     */
    fun updateItemColors(view: View?) {
        view?.apply {
            findViewById<TextView>(com.prilavel.media.R.id.title)
                ?.setTextColor(ToolbarHelper.getColorAttr(com.prilavel.media.R.attr.primaryText))
        }
        view?.setBackgroundColor(ToolbarHelper.getColorAttr(com.prilavel.media.R.attr.background_1))
    }
}
