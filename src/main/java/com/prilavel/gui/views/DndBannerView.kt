/*
 * Shows a banner with a status text on a rounded background and recolors both when the theme
 * changes. Every constructor runs init, which inflates dnd_banner, installs the background shape
 * and applies the current colors through setTheme.
 */
package com.prilavel.gui.views

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.prilavel.videochat.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.convertvalues.MeasurementsHelper

class DndBannerView : RelativeLayout, ThemeChangeListener {

	private lateinit var background: RelativeLayout
	private lateinit var shape: ShapeDrawable
	private lateinit var statusText: TextView

	constructor(context: Context?) : super(context) {
		init()
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	fun init() {
		// Inflated with attachToRoot false and then added explicitly below, so the layout becomes
		// a single child of this view.
		var contentView = LayoutInflater.from(getContext()).inflate(R.layout.dnd_banner, this, false)

		background = contentView.findViewById(R.id.background)
		statusText = contentView.findViewById(R.id.status_text)

		val radius = MeasurementsHelper.dpToPx(4).toFloat()
		// RoundRectShape needs eight values, an x and a y radius for each of the four corners, and
		// all are 4 dp here.
		val radians = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
		shape = ShapeDrawable(RoundRectShape(radians, null, null))
		background.background = shape
		this.addView(contentView)

		// Must run after shape and statusText are assigned, since setTheme reads both lateinit
		// fields.
		setTheme()
	}

	override fun setTheme() {
		shape.paint.color = getDisabledDarkColor()
		statusText.setTextColor(getPrimaryTextColor())
	}
}
