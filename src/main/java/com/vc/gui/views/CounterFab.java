/*
 * A floating action button that paints a round orange count badge in the bottom-right corner of
 * its content. setCount stores the number, formats its text and invalidates. onMeasure sizes the
 * circle from text bounds that init measured once. onDraw moves the circle into place and draws
 * the circle and then the text. The badge is sized for two digits, whatever text it currently
 * shows.
 */
package com.vc.gui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavel.media.R;

// fixme Simplify CounterFab
@SuppressWarnings("FieldCanBeLocal")
public class CounterFab extends FloatingActionButton {
    /**
     * Shown for any count above 99.
     */
    private final String NORMAL_MAX_COUNT_TEXT = "99+";
    private final String MINI_MAX_COUNT_TEXT = "9+";
    private final int TEXT_SIZE_DP = 12;
    private final int TEXT_PADDING_DP = 4;

    private final int RIGHT_TOP_POSITION = 0;
    private final int LEFT_BOTTOM_POSITION = 1;
    private final int LEFT_TOP_POSITION = 2;
    private final int RIGHT_BOTTOM_POSITION = 3;

    private Paint circlePaint;
    private Paint txtPaint;
    private float textPadding;
    private float textSize;
    private Rect txtBounds = new Rect();
    private final Rect circleBounds = new Rect();
    private final Rect contentBounds = new Rect();
    /**
     * Fixed at 1, so onDraw draws the radius and text size unscaled.
     */
    private final float animationFactor = 1f;
    private final ObjectAnimator animator = new ObjectAnimator();
    private final boolean isAnimating = animator.isRunning();
    private final int badgePosition = RIGHT_BOTTOM_POSITION;
    private String countText = "";
    private int count = 0;
    private boolean isSizeMini;

    public CounterFab(Context context) {
        super(context);
        init();
    }

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CounterFab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Example: text bounds of 14x10 px with 4 px padding give a circleDiameter of 11 and an edge
     * of 22. A normal button gets the rect (0,0,22,22). A mini button gets (5,5,22,22), a smaller
     * 17 px square.
     */
    private void calculateCircleBounds() {
        float circleDiameter = getCirclePadding();
        int edgeLength = (int) ((circleDiameter) * 2);

        if (isSizeMini()) {
            int l = (int) (circleDiameter / 2);
            circleBounds.set(l, l, edgeLength, edgeLength);
        } else
            circleBounds.set(0, 0, edgeLength, edgeLength);
    }


    /**
     * Half the larger text dimension plus the padding, used as the badge's half-size.
     */
    private float getCirclePadding() {
        return (Math.max(txtBounds.width(), txtBounds.height()) / 2f + textPadding);
    }

    /**
     * Returns early in the layout editor, leaving the paints and sizes unset. Sizes scale with
     * display density: at density 2, text is 24 px and padding is 8 px.
     */
    private void init() {
        if (isInEditMode())
            return;

        textSize = getResources().getDisplayMetrics().density * TEXT_SIZE_DP;
        textPadding = getResources().getDisplayMetrics().density * TEXT_PADDING_DP;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.accent_orange_color));

        txtPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        txtPaint.setTextSize(textSize);
        txtPaint.setTextAlign(Paint.Align.CENTER);
        txtPaint.setTypeface(Typeface.SANS_SERIF);
        txtPaint.setColor(getResources().getColor(R.color.white_text_color_90));

        txtBounds = new Rect();
        // Measures only the first two characters, "99", so the circle fits two digits no matter
        // what the badge currently shows.
        txtPaint.getTextBounds(NORMAL_MAX_COUNT_TEXT, 0, 2, txtBounds);
    }

    /**
     * Also caches the result in the isSizeMini field.
     */
    private boolean isSizeMini() {
        return isSizeMini = getSize() == FloatingActionButton.SIZE_MINI;
    }

    private void updateCountText() {
        // For example, 5 gives "5" and 100 gives "99+". Negative values are formatted as they are,
        // but onDraw skips them.
        countText = count > 99 ? NORMAL_MAX_COUNT_TEXT : String.valueOf(count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A count of zero or below draws no badge.
        if ((count > 0) || (isAnimating)) {
            // When getContentRect returns false, the circle keeps its position from the last
            // measure pass.
            if (getContentRect(contentBounds)) {
                // Badge is placed in the bottom-right corner of the content
                circleBounds.offsetTo(
                        contentBounds.left + contentBounds.width() - circleBounds.width(),
                        contentBounds.bottom - circleBounds.height());
            }

            float cx = circleBounds.centerX();
            float cy = circleBounds.centerY();

            float radiusWithAnimation = (circleBounds.width() / 2f) * animationFactor;
            canvas.drawCircle(cx, cy, radiusWithAnimation, circlePaint);

            float textSize = this.textSize * animationFactor;
            txtPaint.setTextSize(textSize);
            // The baseline is the center plus half the measured "99" height, so the digits sit
            // vertically centered. Align.CENTER already centers them horizontally.
            float ty = cy + ((float) txtBounds.height() / 2f);
            canvas.drawText(countText, cx, ty, txtPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure so the badge follows changes between mini and normal size.
        // This resets the circle's position, which onDraw then moves again.
        calculateCircleBounds();
    }

    /**
     * An unchanged value skips both the text update and the redraw.
     */
    public void setCount(int n) {
        if (count == n)
            return;

        count = n;
        updateCountText();
        invalidate();
    }
}
