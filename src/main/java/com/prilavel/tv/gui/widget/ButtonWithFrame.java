/*
 * Draws a text label inside a rectangle centred horizontally in the view. Without focus the
 * rectangle is an outline in the frame colour and the text uses the same colour; with focus the
 * rectangle is filled and the text turns white. Frame colour, text and text size come from XML
 * attributes, and focus changes trigger a redraw that reapplies the style in onDraw.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.prilavel.videochat.R;

public class ButtonWithFrame extends View {

    /**
     * The text size field is static, so the last inflated instance sets its value.
     */
    private static float sInnerTextSize;
    /**
     * Defaults to white when no attributes or no frame colour are given; the text also uses it
     * while unfocused.
     */
    private int mFrameColor = Color.WHITE;

    /**
     * Minimum rectangle width in pixels before halving, unless the view itself is narrower.
     */
    private static final float DEFAULT_RECT_WIDTH = 560;
    private String mInnerText;

    private Paint mFramePaint;
    private Paint mTextPaint;

    private boolean mHasFocus;

    public ButtonWithFrame(Context context) {
        super(context);
        init(null);
    }

    /**
     * Called at the start of every onDraw, so the paint styles always match the focus flag
     * recorded by onFocusChanged.
     */
    private void handleStateChanges() {
        boolean hasFocus = mHasFocus;
        Paint paint = mFramePaint;
        if (!hasFocus) {
            paint.setStyle(Paint.Style.STROKE);
            mTextPaint.setColor(mFrameColor);
        } else {
            paint.setStyle(Paint.Style.FILL);
            mTextPaint.setColor(Color.WHITE);
        }
    }

    private void init(AttributeSet attrs) {
        mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFramePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);


        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonWithFrame);
            if (a != null) {
                mFrameColor = a.getColor(R.styleable.ButtonWithFrame_frameColor, Color.WHITE);
                mInnerText = a.getString(R.styleable.ButtonWithFrame_innerText);
                // A missing size attribute yields 0.
                sInnerTextSize = a.getDimension(R.styleable.ButtonWithFrame_innerTextSize, 0);
                a.recycle();
            }
        }

        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

        mTextPaint.setTypeface(typeface);

        mFramePaint.setColor(mFrameColor);
        mTextPaint.setColor(mFrameColor);

        mTextPaint.setTextSize(sInnerTextSize);

        mFramePaint.setStrokeWidth(4);
    }

    public ButtonWithFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        handleStateChanges();

        float centerX = getWidth() / 2F;
        float centerY = getHeight() / 2F;

        float textWidth = mInnerText != null ? mTextPaint.measureText(mInnerText) : 0;
        // Half the rectangle width: text width plus 80, at least 560, capped at the view width.
        // Text 300 wide in a view 1000 wide gives max(380, 560) = 560, so half is 280; in a view
        // 500 wide it is capped to 500, so half is 250.
        float stripWidth = Math.min(Math.max(textWidth + 80, DEFAULT_RECT_WIDTH), getWidth()) / 2;

        canvas.drawRect(centerX - stripWidth, 0, centerX + stripWidth, getHeight(), mFramePaint);
        if (mInnerText != null) {
            // The average of descent and ascent is the offset from the baseline to the glyph
            // centre, so subtracting it centres the text vertically.
            float center = (mTextPaint.descent() + mTextPaint.ascent()) / 2F;
            float y = centerY - center;
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mInnerText, centerX, y, mTextPaint);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mHasFocus = gainFocus;
        invalidate();
    }

    /**
     * Invalidates, so the new text appears on the next redraw.
     */
    public void setInnerText(String mInnerText) {
        this.mInnerText = mInnerText;
        invalidate();
    }
}
