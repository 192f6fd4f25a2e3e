/*
 * Adds tick-mark handling for a seek bar on top of the progress tint helper it extends.
 * loadFromAttributes reads the thumb, the tick-mark drawable and its tint from styled attributes,
 * and attaches the tick mark to the view. The tick mark is then kept in step with the view through
 * the state-update, state-jump and drawing methods. Tinting only takes effect after
 * loadFromAttributes, because only that method sets the has-tint flags.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

final class ThumbTintHelper extends ProgressTintHelper {
    /**
     * Tint values are applied only when their has flag is set, so a null list read from attributes
     * is still applied as an explicit tint.
     */
    private ColorStateList tintList = null;
    private PorterDuff.Mode tintMode = null;
    private boolean hasTintList = false;
    private boolean hasTintMode = false;
    private Drawable tickMark;
    private final TickMarkSeekBar view;

    ThumbTintHelper(TickMarkSeekBar seekBar) {
        super(seekBar);
        this.view = seekBar;
    }

    /**
     * Mutates the tick mark before tinting so the tint does not spread to other drawables sharing
     * its constant state, and keeps the mutated drawable as the new tick mark. With neither flag
     * set, the drawable is left untouched.
     */
    private void applyTint() {
        Drawable drawable = this.tickMark;
        if (drawable == null) {
            return;
        }
        if (this.hasTintList || this.hasTintMode) {
            Drawable mutated = drawable.mutate();
            this.tickMark = mutated;
            if (this.hasTintList) {
                mutated.setTintList(this.tintList);
            }
            if (this.hasTintMode) {
                this.tickMark.setTintMode(this.tintMode);
            }
            // Re-applies the view's drawable state after tinting so a stateful tint list resolves
            // to the colour for the current state.
            if (this.tickMark.isStateful()) {
                this.tickMark.setState(this.view.getDrawableState());
            }
        }
    }

    @Override
    final void loadFromAttributes(AttributeSet attribute, int defStyleAttr) {
        super.loadFromAttributes(attribute, defStyleAttr);
        TickMarkSeekBar seekBar = this.view;
        Context context = seekBar.getContext();
        int[] styleable = Styleables.SEEK_BAR;
        androidx.appcompat.widget.m0 attributes = androidx.appcompat.widget.m0.t(defStyleAttr, 0, context, attribute, styleable);
        ViewAttributes.saveAttributeData(seekBar, seekBar.getContext(), styleable, attribute, attributes.r(), defStyleAttr, 0);
        Drawable thumb = attributes.h(0);
        // A missing thumb leaves the seek bar's existing thumb in place.
        if (thumb != null) {
            seekBar.setThumb(thumb);
        }
        Drawable newTickMark = attributes.g(1);
        Drawable drawable = this.tickMark;
        // The old tick mark's callback is cleared before replacement so it can no longer
        // invalidate this view.
        if (drawable != null) {
            drawable.setCallback(null);
        }
        this.tickMark = newTickMark;
        if (newTickMark != null) {
            // The new tick mark takes the seek bar as its callback and copies its layout direction
            // and drawable state before it is tinted.
            newTickMark.setCallback(seekBar);
            newTickMark.setLayoutDirection(seekBar.getLayoutDirection());
            if (newTickMark.isStateful()) {
                newTickMark.setState(seekBar.getDrawableState());
            }
            // This first tint uses the flags from any earlier load, and the tint is applied again
            // after this load's tint attributes are read.
            applyTint();
        }
        seekBar.invalidate();
        if (attributes.s(3)) {
            this.tintMode = androidx.appcompat.widget.c0.c(attributes.k(3, -1), this.tintMode);
            this.hasTintMode = true;
        }
        if (attributes.s(2)) {
            this.tintList = attributes.c(2);
            this.hasTintList = true;
        }
        attributes.x();
        applyTint();
    }

    /**
     * Draws the tick mark max + 1 times, one per step from 0 to max, along the vertical centre,
     * and draws nothing when max is 1 or less. For example, a content width of 300 with max 3
     * gives a step of 100 and ticks at 0, 100, 200 and 300 from the left padding.
     */
    final void drawTickMarks(Canvas canvas) {
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            TickMarkSeekBar seekBar = this.view;
            int max = seekBar.getMax();
            if (max > 1) {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                int halfHeight = 1;
                // A negative intrinsic size means the drawable has none, so a half-size of 1 is
                // used, giving 2-pixel bounds centred on the origin.
                int halfWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                if (intrinsicHeight >= 0) {
                    halfHeight = intrinsicHeight / 2;
                }
                drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                // The step is a float, so the translations accumulate without integer truncation
                // at each tick.
                float width = ((float) ((seekBar.getWidth() - seekBar.getPaddingLeft()) - seekBar.getPaddingRight())) / max;
                // Saving and restoring to this count keeps the translations from affecting later
                // drawing on the canvas.
                int saveCount = canvas.save();
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
                for (int tick = 0; tick <= max; tick++) {
                    drawable.draw(canvas);
                    canvas.translate(width, 0.0f);
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Pushes the view's drawable state to a stateful tick mark and redraws only when setState
     * reports a change.
     */
    final void updateStateFromView() {
        Drawable drawable = this.tickMark;
        if (drawable != null && drawable.isStateful() && drawable.setState(this.view.getDrawableState())) {
            this.view.invalidateDrawable(drawable);
        }
    }

    /**
     * Ends any running state transition of the tick mark at once.
     */
    final void jumpToCurrentState() {
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }
}
