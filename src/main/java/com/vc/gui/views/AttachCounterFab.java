/*
 * Floating action button that paints a filled circle badge with a count over the bottom-right
 * corner of its content. The text is measured once in init, the circle size is derived from that
 * measurement on every onMeasure, setCount updates the label and requests a redraw, and onDraw
 * moves the circle into place and draws it only while the count is positive.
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

public class AttachCounterFab extends FloatingActionButton {
    private final String NORMAL_MAX_COUNT_TEXT = "99+";
    private final String MINI_MAX_COUNT_TEXT = "9+";
    private final int TEXT_SIZE_DP = 14;
    private final int TEXT_PADDING_DP = 2;
    private final int RIGHT_TOP_POSITION = 0;
    private final int LEFT_BOTTOM_POSITION = 1;
    private final int LEFT_TOP_POSITION = 2;
    private final int RIGHT_BOTTOM_POSITION = 3;

    private String countText;
    private int count;

    private Paint txtPaint;
    private Paint circlePaint;
    private Rect txtBounds;

    private float textSize;
    private float textPadding;

    private boolean isSizeMini;

    private final Rect circleBounds = new Rect();
    private final Rect contentBounds = new Rect();

    private final float animationFactor = 1f;
    private final ObjectAnimator animator = new ObjectAnimator();
    private final boolean isAnimating = animator.isRunning();

    private final int badgePosition = RIGHT_BOTTOM_POSITION;

    public AttachCounterFab(Context context) {
        super(context);
        countText = "";
        count = 0;
        init();
    }

    /**
     * Also stores the answer in isSizeMini, refreshed from the button's current size on each call.
     */
    private boolean isSizeMini() {
        boolean isMini = false;
        if (getSize() == FloatingActionButton.SIZE_MINI) {
            isMini = true;
        }
        isSizeMini = isMini;
        return isSizeMini;
    }

    private void init() {
        // Sizes in dp are converted to pixels with the display density: 14 dp at density 2 gives
        // 28 px text.
        textSize = getResources().getDisplayMetrics().density * TEXT_SIZE_DP;
        textPadding = getResources().getDisplayMetrics().density * TEXT_PADDING_DP;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        txtPaint.setTextSize(textSize);
        txtPaint.setTextAlign(Paint.Align.CENTER);
        txtPaint.setTypeface(Typeface.SANS_SERIF);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.accent_orange_color));
        txtPaint.setColor(getResources().getColor(R.color.white_text_color_90));

        txtBounds = new Rect();
        // Only the first two characters, "99", are measured, so the badge is sized for a two-digit
        // number whatever count is shown.
        txtPaint.getTextBounds(NORMAL_MAX_COUNT_TEXT, 0, 2, txtBounds);
    }

    private void updateCountText() {
        // Counts above 99 collapse to "99+": 100 shows "99+", and 42 shows "42".
        countText = count > 99 ? NORMAL_MAX_COUNT_TEXT : String.valueOf(count);
    }

    private void calculateCircleBounds(){
        // The diameter is the larger text side plus padding on both sides: a 16×11 px text box
        // with 4 px padding gives radius 12 and diameter 24.
        float radius = Math.max(txtBounds.width(), txtBounds.height()) / 2f + textPadding;
        int d = (int) (radius * 2);
        boolean isMini = isSizeMini();
        if(isMini){
            // For mini buttons, the left and top edges move in by half the radius while right and
            // bottom stay at the diameter, so radius 12 gives the rect (6, 6, 24, 24) and an 18 px
            // circle.
            int offset = (int) (radius / 2);
            circleBounds.set(offset, offset, d, d);
        } else {
            circleBounds.set(0, 0, d, d);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing beyond the button itself is painted for zero or negative counts.
        if(count <= 0 && !isAnimating) return;

        // Badge goes to the bottom-right corner of the content area
        if (getContentRect(contentBounds)) {
            // If getContentRect reports no content area, the circle keeps the position set in
            // calculateCircleBounds.
            int offsetX = contentBounds.left + contentBounds.width() - circleBounds.width();
            int offsetY = contentBounds.bottom - circleBounds.height();
            circleBounds.offsetTo(offsetX, offsetY);
        }

        float centerX = circleBounds.centerX();
        float centerY = circleBounds.centerY();
        float radius = circleBounds.width()/2f * animationFactor;

        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        txtPaint.setTextSize(textSize * animationFactor);
        float textX = centerX;
        // Text is centre-aligned at the circle's centre, with its baseline dropped by half the
        // measured text height so the digits sit vertically centred.
        float textY = centerY + txtBounds.height()/2f;
        canvas.drawText(countText, textX, textY, txtPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateCircleBounds();
    }

    public void setCount(int newCount) {
        final int oldCount = this.count;
        // An unchanged count returns early, avoiding a needless redraw.
        if(oldCount == newCount) return;
        this.count = newCount;

        updateCountText();
        invalidate();
    }

    public AttachCounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        countText = "";
        count = 0;
        init();
    }

    public AttachCounterFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        countText = "";
        count = 0;
        init();
    }
}
