/*
 * Draws a rounded, filled background behind a FrameLayout whose content comes from a binding
 * supplied by a subclass, and switches between three visual states. The public progress, enable
 * and disable calls go to open hooks. Each hook sets the button's enabled and clickable flags,
 * shows or hides the binding's progress view and picks the fill color, then invalidates so onDraw
 * repaints. Colors are read from XML attributes once during construction, the corner radius is set
 * on each layout, and a white border is added while the view is focused.
 */
package com.prilavel.login.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.BtnProgressBinding
import com.vc.model.VCEngine

abstract class ProgressButton(
	context: Context,
	attrs: AttributeSet?,
	defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

	/**
	 * These defaults apply when the matching ProgressButton attribute is missing from both the XML
	 * and the style.
	 */
	protected var disableBackgroundColor: Int = Color.GRAY
	protected var enableBackgroundColor: Int = Color.BLUE
	protected var disableTextColor: Int = Color.WHITE
	protected var enableTextColor: Int = Color.BLACK

	abstract val binding: BtnProgressBinding

	/**
	 * Only the three state hooks assign the fill color, so the background keeps the Paint default
	 * until one of them runs.
	 */
	private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		style = Paint.Style.FILL
	}

	private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		style = Paint.Style.STROKE
		strokeWidth = VCEngine.appInfo().guiHelper.convertDpToPx(2f)
		color = Color.WHITE
	}

	private var radius = 0f

	init {
		// ViewGroups skip onDraw by default; without this call neither the background nor the
		// border would be painted.
		setWillNotDraw(false)
		initAttributes(attrs, defStyleAttr)
	}

	/**
	 * Subclasses override these hooks to adjust their own views, then call super to apply the
	 * flags, spinner and fill.
	 */
	protected open fun onProgress() = with(binding) {
		isEnabled = false
		isClickable = false
		progress.visibility = VISIBLE
		paint.color = disableBackgroundColor
		invalidate()
	}

	protected open fun onEnabled() = with(binding) {
		isEnabled = true
		isClickable = true
		progress.visibility = GONE
		paint.color = enableBackgroundColor
		invalidate()
	}

	protected open fun onDisabled() = with(binding) {
		isEnabled = false
		isClickable = false
		progress.visibility = GONE
		paint.color = disableBackgroundColor
		invalidate()
	}

	protected open fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
		context.obtainStyledAttributes(
			attrs, R.styleable.ProgressButton, defStyleAttr, 0
		).apply {
			// Each lookup falls back to the field's current value, so an attribute that is not set
			// keeps the default declared above.
			disableBackgroundColor = getColor(
				R.styleable.ProgressButton_disableBackgroundColor,
				disableBackgroundColor
			)
			enableBackgroundColor = getColor(
				R.styleable.ProgressButton_enableBackgroundColor,
				enableBackgroundColor
			)
			disableTextColor =
				getColor(R.styleable.ProgressButton_disableTextColor, disableTextColor)
			enableTextColor = getColor(R.styleable.ProgressButton_enableTextColor, enableTextColor)
		}.recycle()
	}

	fun progress() {
		onProgress()
	}

	fun enable() {
		onEnabled()
	}

	fun disable() {
		onDisabled()
	}

	override fun onFocusChanged(
		gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?
	) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
		// Redraws so the focus border appears or disappears as focus changes.
		invalidate()
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint)
		if (isFocused) {
			// The stroke is centered on its path, so insetting by half its width keeps it inside
			// the view; a 4px stroke gives a 2px inset and covers the outer 4px of each edge.
			val strokeOffset = borderPaint.strokeWidth / 2
			canvas.drawRoundRect(
				strokeOffset,
				strokeOffset,
				width - strokeOffset,
				height - strokeOffset,
				radius,
				radius,
				borderPaint
			)
		}
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		// Until the first layout the radius is 0, so any earlier draw has square corners.
		radius = VCEngine.appInfo().guiHelper.convertDpToPx(8f)
	}

}
