/*
 * Base for a chip that carries one data item and needs a second tap to confirm deletion. The first
 * click arms the chip through isCheckable: it shows a cancel icon on a tinted accent background
 * and starts a 5 s coroutine on the main thread that disarms it again. A click while the chip is
 * armed reports itemId to listener. Subclasses supply the id, the label and the icon.
 */
package com.prilavel.gui.views.chip

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import com.google.android.material.chip.Chip
import com.prilavel.videochat.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine

@SuppressLint("ViewConstructor")
abstract class BaseChip<T>(context: Context, val data: T) : Chip(context), ThemeChangeListener {

    var listener: OnDeleteClickListener? = null

    val scope = CoroutineScope(Dispatchers.Main)

    init {
        // This runs inside the base constructor, before any subclass property initializers, so
        // overrides of displayName and icon may use data but not subclass fields.
        initView()
    }

    private fun initView() {
        text = displayName
        chipIcon = icon
        setOnClickListener { handleClick() }
        setHeight()
        setTheme()
    }

    abstract val itemId: String
    abstract val displayName: String
    abstract val icon: Drawable?

    private fun handleClick() {
        if (isCheckable) {
            // With no listener set, an armed tap does nothing and the chip stays armed until the
            // revert.
            listener?.onDelete(itemId)
        } else {
            isCheckable = true
            update()
        }
    }

    private fun setHeight() {
        val height = VCEngine.appInfo().guiHelper.convertDpToPx(HEIGHT_DP)
        chipMinHeight = height
        // Also asks the chip to keep a touch target at least this tall.
        ensureAccessibleTouchTarget(height.toInt())
    }

    private fun update() {
        if (isCheckable) {
            chipIcon = context.getDrawable(R.drawable.ic_cancel_out_filled)
            chipBackgroundColor = ColorStateList.valueOf(
                VCEngine.appInfo().guiHelper.adjustAlpha(secondAccentColor, SECOND_ACCENT_ALPHA.toFloat())
            )
            scope.launch {
                delay(HIDEBEZEL_DELAY)
                isCheckable = false
                // The revert calls update again with the flag cleared, which restores the item
                // icon and secondaryMainColor.
                update()
            }
        } else {
            chipIcon = icon
            chipBackgroundColor = ColorStateList.valueOf(secondaryMainColor)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A chip that is reattached while still armed restarts the full 5 s revert, because
        // detaching cancelled the pending one.
        if (isCheckable) {
            update()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the scope's children ends any pending revert; the scope stays usable,
        // so a reattached chip can start a new revert.
        scope.coroutineContext.cancelChildren()
    }

    override fun setTheme() {
        setTextColor(primaryTextColor)
        chipBackgroundColor = ColorStateList.valueOf(secondaryMainColor)
    }

    interface OnDeleteClickListener {
        fun onDelete(itemId: String)
    }

    private companion object {

        private const val HIDEBEZEL_DELAY = 5_000L

        private const val SECOND_ACCENT_ALPHA = 0.2f

        private const val HEIGHT_DP = 30f

    }

}
