/*
 * A button drawn as a rounded rectangle with three visual states: enabled, disabled and progress.
 * Each state is applied by the inner StateHandler through disable, enable and progress. Colors,
 * text and icon come from XML attributes, with defaults when an attribute is missing. The chosen
 * state sets the paint color, the flags and the child visibility, then invalidates. onDraw fills
 * the background with that paint, using a radius recomputed in onLayout. The text is kept in
 * btnText so it can be restored after progress hides the title.
 */
package com.prilavel.gui.login.shared.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.BtnProgressBinding
import com.vc.model.VCEngine

class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * attachToRoot is true, so the inflated views become direct children of this FrameLayout.
     */
    private val binding: BtnProgressBinding =
        BtnProgressBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * These defaults apply only when initAttributes finds no matching XML attribute.
     */
    private var disableBackgroundColor: Int = Color.GRAY
    private var enableBackgroundColor: Int = Color.BLUE
    private var disableTextColor: Int = Color.WHITE
    private var enableTextColor: Int = Color.BLACK
    /**
     * Kept separately from the title view because enabling or disabling reassigns the title text
     * from this field.
     */
    private var btnText: String? = null
    private var icon: Drawable? = null

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    /**
     * Only disable, enable and progress call it. Nothing is applied in init, so the background
     * keeps the paint's initial color until one of them runs.
     */
    private val stateHandler: StateListener = StateHandler()
    init {
        // ViewGroups skip onDraw by default. Without this line the rounded background would never
        // be painted.
        setWillNotDraw(false)
        initAttributes(attrs, defStyleAttr)
    }

    /**
     * The corner radius is 0 until the first layout pass sets it.
     */
    private var radius = 0f

    private fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.ProgressButton,
            defStyleAttr,
            0
        )

        // Each getColor falls back to the field's current default when the attribute is absent.
        disableBackgroundColor = styledAttributes.getColor(
            R.styleable.ProgressButton_disableBackgroundColor,
            disableBackgroundColor
        )
        enableBackgroundColor = styledAttributes.getColor(
            R.styleable.ProgressButton_enableBackgroundColor,
            enableBackgroundColor
        )
        disableTextColor = styledAttributes.getColor(
            R.styleable.ProgressButton_disableTextColor,
            disableTextColor
        )
        enableTextColor = styledAttributes.getColor(
            R.styleable.ProgressButton_enableTextColor,
            enableTextColor
        )
        // Both getString and getDrawable return null if the attribute is not set, leaving the
        // title without text or icon.
        btnText = styledAttributes.getString(R.styleable.ProgressButton_text)
        icon = styledAttributes.getDrawable(R.styleable.ProgressButton_text_drawable)
        // Must run after all reads, because the TypedArray cannot be used after recycling.
        styledAttributes.recycle()
    }

    fun disable() {
        stateHandler.onDisabled()
    }

    fun enable() {
        stateHandler.onEnabled()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Children are drawn after onDraw, so the title and progress indicator appear on top of
        // this background.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Converts 8dp to pixels on every layout pass, so a density change is picked up on the
        // next layout.
        radius = VCEngine.appInfo().guiHelper.convertDpToPx(8f)
    }

    fun progress() {
        // Hides the title but leaves btnText intact, so a later enable or disable shows the same
        // text again.
        stateHandler.onProgress()
    }

    fun setText(@StringRes id: Int) {
        // Updates both the stored text and the visible title, so the next state change keeps this
        // text.
        ContextCompat.getString(context, id).let {
            btnText = it
            binding.title.text = it
        }
    }

    fun setText(text: String?) {
        // Passing null clears the title, and it stays empty through later state changes.
        btnText = text
        binding.title.text = text
    }

    private inner class StateHandler : StateListener {
        override fun onDisabled() {
            binding.apply {
                this@ProgressButton.apply {
                    // Both flags are cleared so the button ignores taps while disabled.
                    isEnabled = false
                    isClickable = false
                }

                progress.visibility = GONE
                title.apply {
                    visibility = VISIBLE
                    text = btnText
                    setTextColor(disableTextColor)
                }

                // The icon is tinted with the text color so it matches the label. A null icon is
                // skipped.
                icon?.setTint(disableTextColor)
                // Places the icon at the start of the title. A null icon removes any drawable
                // shown before.
                title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                title.compoundDrawablePadding =
                    VCEngine.appInfo().guiHelper.convertDpToPx(8f).toInt()

                this@ProgressButton.paint.color = disableBackgroundColor
                // Needed because paint changes do not trigger a redraw on their own.
                this@ProgressButton.invalidate()
            }
        }

        override fun onEnabled() {
            binding.apply {
                this@ProgressButton.apply {
                    isEnabled = true
                    isClickable = true
                }

                progress.visibility = GONE
                title.apply {
                    visibility = VISIBLE
                    text = btnText
                    setTextColor(enableTextColor)
                }

                icon?.setTint(enableTextColor)
                title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                title.compoundDrawablePadding =
                    VCEngine.appInfo().guiHelper.convertDpToPx(8f).toInt()

                this@ProgressButton.paint.color = enableBackgroundColor
                this@ProgressButton.invalidate()
            }
        }

        /**
         * Leaves the title's text, color and icon untouched, since the title is hidden and the
         * next enable or disable resets them.
         */
        override fun onProgress() {
            binding.apply {
                this@ProgressButton.apply {
                    isEnabled = false
                    isClickable = false
                }
                progress.visibility = VISIBLE
                title.visibility = GONE

                this@ProgressButton.paint.color = disableBackgroundColor
                this@ProgressButton.invalidate()
            }
        }
    }

    /**
     * Private to the button, so the only implementation is StateHandler.
     */
    private interface StateListener {
        fun onDisabled()
        fun onEnabled()
        fun onProgress()
    }
}
