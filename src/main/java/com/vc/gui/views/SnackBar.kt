/*
 * Shows a transient message bar at the bottom of the host Activity's root view, with an icon or a
 * progress indicator and optionally a tappable part of its text. The Builder collects the text,
 * icon, margin and click action and copies them into a new SnackBar through the private
 * constructor. show() then inflates the binding, attaches the view to the decor root, fills the
 * views and fades the bar in. A delayed runnable fades and removes it later; touch handling
 * cancels that runnable, drags the bar along one locked axis, and either dismisses it past a
 * threshold or snaps it back and restarts the countdown. The context must be an Activity, because
 * it is cast to one.
 */
package com.vc.gui.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.prilavel.media.databinding.SnackBarBinding
import com.vc.gui.logic.HorizontalSwipe
import com.vc.gui.logic.SwipeDirection
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.Undefined
import com.vc.gui.logic.VerticalSwipe
import com.vc.utils.convertvalues.MeasurementsHelper
import java.util.Locale
import kotlin.math.abs

class SnackBar private constructor(context: Context) : FrameLayout(context), ThemeChangeListener {

    companion object {
        /**
         * Public so callers can pass it to setBottomMargin to sit flush with the bottom. The
         * ordinary margin is 56 above it, and both are passed through MeasurementsHelper.dpToPx
         * before use.
         */
        const val SCREEN_BOTTOM_MARGIN = 0
        private const val ORDINARY_BOTTOM_MARGIN = SCREEN_BOTTOM_MARGIN + 56

        private const val SNACK_BAR_ANIMATION_DURATION = 300L
        private const val SNACK_BAR_SHOWING_TIME = 3000L

        /**
         * A drag must pass this fraction of the bar's size to dismiss it. On a 1000 px wide bar, a
         * horizontal release past 300 px slides it away; a shorter one snaps back.
         */
        private const val SWIPE_THRESHOLD = 0.3f
    }

    private var _binding: SnackBarBinding? = null

    /**
     * Position of the view and raw pointer at ACTION_DOWN. Move and up deltas are measured from
     * the raw values, and snap-back returns to initialX and initialY.
     */
    private var initialX = 0f
    private var initialY = 0f
    private var initialTouchX = 0f
    private var initialTouchY = 0f

    /**
     * Set once a drag passes the threshold, so a pending hide runnable does not fade out a bar
     * that is already sliding away.
     */
    private var isSwiped = false

    private var clickableTextPair: Pair<String, () -> Unit>? = null
    private var drawable: Drawable? = null
    private var progressBar: Boolean? = null
    private var bottomMargin = ORDINARY_BOTTOM_MARGIN
    private var text: String? = null
    /**
     * One instance is given to addView and later mutated by the insets listener and setupUi, so
     * margin changes apply on the next layout pass.
     */
    private val snackLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    /**
     * Axis lock for the current gesture. It is set on the first significant move and reset to
     * Undefined by backViewToStartPosition.
     */
    private var swipeDirection: SwipeDirection = Undefined()
    /**
     * Keyboard height beyond the decor padding, as last computed by the insets listener; setupUi
     * adds it so the lift is kept.
     */
    private var imeExtraMargin: Int = 0
    /**
     * Last posted auto-hide runnable, kept so ACTION_DOWN can remove exactly that callback.
     */
    private var hideRunnable: Runnable? = null

    /**
     * Order matters: onCreateView attaches the view, and setupUi reads the binding, which must
     * exist first. onCreateView adds the view to the root on each call, so each instance is meant
     * to be shown once.
     */
    fun show() {
        if (_binding == null) {
            _binding = SnackBarBinding.inflate(LayoutInflater.from(context), this, true)
        }
        onCreateView()
        setupUi()
        startShowingAnimation()
    }

    class Builder(private val context: Context) {

        private var clickableTextPair: Pair<String, () -> Unit>? = null
        private var drawable: Drawable? = null
        private var progressBar: Boolean? = null
        private var bottomMargin = ORDINARY_BOTTOM_MARGIN
        private var text: String? = null

        /**
         * When set, setupUi shows the progress view and never applies the drawable.
         */
        fun addProgressBar(): Builder {
            progressBar = true
            return this
        }

        fun build(): SnackBar =
            SnackBar(context).also {
                it.text = text
                it.progressBar = progressBar
                it.drawable = drawable
                it.bottomMargin = bottomMargin
                it.clickableTextPair = clickableTextPair
            }

        /**
         * The first element is matched case-insensitively inside the text and made tappable; the
         * second element runs on tap.
         */
        fun markTextAsClickable(clickableTextPair: Pair<String, () -> Unit>): Builder {
            this.clickableTextPair = clickableTextPair
            return this
        }

        fun setBottomMargin(bottomMargin: Int): Builder {
            this.bottomMargin = bottomMargin
            return this
        }

        fun setDrawable(drawable: Drawable?): Builder {
            this.drawable = drawable
            return this
        }

        fun setDrawable(drawableRes: Int): Builder {
            drawable = context.getDrawable(drawableRes)
            return this
        }

        fun setText(textRes: Int): Builder {
            text = context.getString(textRes)
            return this
        }

        /**
         * For example, a resource "%d files" with param 3 gives "3 files".
         */
        fun setText(textRes: Int, param: Any? = null): Builder {
            text = String.format(context.getString(textRes), param)
            return this
        }

        fun setText(text: String): Builder {
            this.text = text
            return this
        }

    }

    /**
     * Posts on the decor view, not on this view, and stores the runnable so a touch can cancel it.
     * After 3000 ms, unless swiped, the bar fades over 300 ms, then is hidden and removed. Each
     * call overwrites hideRunnable.
     */
    private fun startHidingAnimation() {
        (context as Activity).window.decorView.postDelayed(Runnable {
            if (!isSwiped) {
                animate().alpha(0f).setDuration(SNACK_BAR_ANIMATION_DURATION).withEndAction {
                    visibility = GONE
                    removeFromParent()
                }.start()
            }
        }.also { hideRunnable = it }, SNACK_BAR_SHOWING_TIME)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                performClick()
                initialX = x
                initialY = y
                initialTouchX = event.rawX
                initialTouchY = event.rawY
                // Removes only this bar's pending auto-hide posted on the decor view, so a touch
                // stops the countdown until the bar snaps back and restarts it.
                hideRunnable?.let { (context as Activity).window.decorView.removeCallbacks(it) }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift event-local coordinates.
                val dx = event.rawX - initialTouchX
                val dy = event.rawY - initialTouchY

                when (swipeDirection) {
                    is HorizontalSwipe -> {
                        if (abs(dx) > width * SWIPE_THRESHOLD) {
                            isSwiped = true
                            horizontalSwipe(getHorizontalSwipeDirection(dx))
                        } else {
                            backViewToStartPosition()
                        }
                    }

                    is VerticalSwipe -> {
                        // Only a downward drag dismisses; an upward release snaps back.
                        if (dy > height * SWIPE_THRESHOLD) {
                            isSwiped = true
                            verticalSwipe()
                        } else {
                            backViewToStartPosition()
                        }
                    }

                    is Undefined -> backViewToStartPosition()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - initialTouchX
                val dy = event.rawY - initialTouchY

                when (swipeDirection) {
                    is HorizontalSwipe -> {
                        // Alpha fades with distance: a dx of 250 on a 1000 px wide bar gives x =
                        // initialX + 250 and alpha 0.75.
                        x = initialX + dx
                        alpha = 1f - abs(dx) / width
                    }

                    is VerticalSwipe -> {
                        // Upward movement is ignored, so the bar cannot be dragged up.
                        if (dy > 0) {
                            y = initialY + dy
                            alpha = 1f - dy / height
                        }
                    }

                    is Undefined -> {
                        // The axis is locked once per gesture. For example, dx 15 and dy 4 locks
                        // horizontal, while dx 3 and dy -20 stays Undefined until a later move.
                        if (abs(dx) > abs(dy) && abs(dx) > 10) {
                            swipeDirection = HorizontalSwipe()
                        } else if (dy > 0 && abs(dy) > 10) {
                            swipeDirection = VerticalSwipe()
                        }
                    }
                }
            }

            else -> {
                // Handled actions return true below so the view keeps receiving the rest of the
                // gesture.
                return super.onTouchEvent(event)
            }
        }
        return true
    }

    /**
     * The axis resets at once, while the hide countdown restarts only when the return animation
     * ends.
     */
    private fun backViewToStartPosition() {
        animate()
            .x(initialX)
            .y(initialY)
            .alpha(1f)
            .setDuration(SNACK_BAR_ANIMATION_DURATION)
            .withEndAction {
                startHidingAnimation()
            }
            .start()
        swipeDirection = Undefined()
    }

    private fun prolongDuration() {
        // Only a duration is set here; no property targets are added to the animator.
        animate().setDuration(SNACK_BAR_ANIMATION_DURATION).start()
    }

    private fun getHorizontalSwipeDirection(dx: Float): Float {
        // Moves one full width in the drag direction from the laid-out position.
        return if (dx > 0) width.toFloat() else -width.toFloat()
    }

    private fun horizontalSwipe(endX: Float) {
        animate()
            .translationX(endX)
            .alpha(0f)
            .setDuration(SNACK_BAR_ANIMATION_DURATION)
            .withEndAction {
                visibility = GONE
                removeFromParent()
            }
            .start()
    }

    private fun verticalSwipe() {
        animate()
            .translationY(height.toFloat())
            .alpha(0f)
            .setDuration(SNACK_BAR_ANIMATION_DURATION)
            .withEndAction {
                visibility =  GONE
                removeFromParent()
            }
            .start()
    }

    /**
     * Returns true regardless of the result of super.
     */
    override fun performClick(): Boolean {
        super.performClick()
        prolongDuration()
        return true
    }

    /**
     * Does nothing when the view has no ViewGroup parent.
     */
    private fun removeFromParent() = (parent as? ViewGroup)?.removeView(this)

    private fun onCreateView() {
        val activity = context as Activity
        val decorView = activity.window.decorView
        val rootView = decorView.rootView as ViewGroup
        // Bottom-centered inside the decor view's root.
        snackLayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

        // Lift the bar above the keyboard by the part of the IME height not already covered by the decor view padding
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navigationBarBottom = decorView.paddingBottom
            // For example, imeBottom 800 and padding 120 give a 680 px lift; with the keyboard
            // closed, a negative difference is clamped to 0.
            imeExtraMargin = (imeBottom - navigationBarBottom).coerceAtLeast(0)

            val newBottomMargin = MeasurementsHelper.dpToPx(bottomMargin) + imeExtraMargin
            // Requests a layout only when the margin actually changes, not on every insets
            // dispatch.
            if (snackLayoutParams.bottomMargin != newBottomMargin) {
                snackLayoutParams.bottomMargin = newBottomMargin
                requestLayout()
            }
            insets
        }

        rootView.addView(this, snackLayoutParams)
        // Asks for an insets dispatch after attaching, so the listener sees a keyboard that is
        // already open.
        requestApplyInsets()
    }

    /**
     * Clears the listener and drops the binding; later access through binding throws.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        _binding = null
    }

    private fun startShowingAnimation() {
        visibility = VISIBLE
        alpha = 0f
        animate().alpha(1f).setDuration(SNACK_BAR_ANIMATION_DURATION).start()
        // The hide countdown is scheduled only while the bar has not been swiped.
        if (!isSwiped) {
            startHidingAnimation()
        }
    }

    private fun setupUi() {
        setSnackBarText()
        if (progressBar == true) {
            binding.progressBar.visibility = VISIBLE
        } else {
            binding.ivSnackBar.setImageDrawable(drawable)
        }
        // Uses the latest known imeExtraMargin; the insets listener overwrites the margin when new
        // insets arrive.
        snackLayoutParams.setMargins(0, 0, 0, MeasurementsHelper.dpToPx(bottomMargin) + imeExtraMargin)
    }

    /**
     * With no text, the TextView is left as inflated. A null, blank or unmatched clickable part
     * falls back to plain text. For example, text "Tap Retry now" with "retry" gives start 4 and
     * end 9, covering "Retry".
     */
    private fun setSnackBarText() {
        val binding = this.binding
        val text = this.text ?: return
        val clickableTextPair = this.clickableTextPair

        if (clickableTextPair == null) {
            binding.tvSnackBar.text = text
            return
        }

        val (clickableText, clickAction) = clickableTextPair

        if (clickableText.isBlank()) {
            binding.tvSnackBar.text = text
            return
        }

        val lowerCaseText = text.lowercase(Locale.ROOT)
        val clickableTextLowerCase = clickableText.lowercase(Locale.ROOT)
        val start = lowerCaseText.indexOf(clickableTextLowerCase)
        if (start == -1) {
            binding.tvSnackBar.text = text
            return
        }
        val end = start + clickableText.length

        SpannableString(text).apply {
            setSpan(createClickableSpan(clickAction), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setupClickableTextView(binding.tvSnackBar, this)
        }
    }

    /**
     * Draws the span in primaryColor with no underline.
     */
    private fun createClickableSpan(clickAction: (() -> Unit)?) =
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickAction?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = primaryColor
            }
        }

    private fun setupClickableTextView(textView: TextView, spannableString: SpannableString) {
        with(textView) {
            text = spannableString
            // LinkMovementMethod is what routes taps to the ClickableSpan; a transparent highlight
            // hides the pressed selection color.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Throws IllegalStateException before show() inflates the binding or after detach clears it.
     */
    private val binding: SnackBarBinding
        get() = _binding ?: error("SnackBarBinding == null")

}
