/*
 * An ImageView that paints its image over three circles with a shared center: a translucent ring
 * that grows when pressed, a filled body, and a stroked border. Colors and widths come from XML
 * attributes or defaults in init. Radii come from onSizeChanged, or from updateCirlclesSize after
 * a border-width change. Pressing swaps the body to a lighter color and runs an ObjectAnimator on
 * the "animationProgress" property. The animator reaches setAnimationProgress by reflection, and
 * that setter stores the value and redraws.
 */
package com.vc.gui.views;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.prilavel.media.R;
import com.vc.utils.OsVersionInfo;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RoundButton extends ImageView {

    private int                     centerX;
    private int                     centerY;

    /**
     * Half the smaller side; the other radii are inset from it by the ring and border widths.
     */
    private int                     outerRadius;
    private int                     pressedRingRadius;
    private int                     borderRadius;

    private Paint                   mCirclePaint;
    private Paint                   mFocusPaint;
    private Paint                   mBorderPaint;

    private ObjectAnimator pressedAnimator;

    /**
     * The body color lightened by PRESSED_COLOR_LIGHTUP, used while pressed.
     */
    private int                     pressedColor;
    /**
     * Extra radius added to the pressed ring, animated between 0 and mPressedRingWidth.
     */
    private float                   animationProgress;

    private int defaultBodyColor     = Color.BLACK;
    private int defaultBorderColor   = Color.WHITE;

    private static final int        PRESSED_COLOR_LIGHTUP       = 10;
    /**
     * Alpha, out of 255, applied to the ring so it draws as a faint shade of the body color.
     */
    private static final int        PRESSED_RING_ALPHA          = 75;

    private static final int        DEFAULT_PRESSED_RING_WIDTH_DIP = 4;
    private static final int        DEFAULT_BORDER_WIDTH_DIP       = 2;

    private int                     mPressedRingWidth;
    private int                     mBorderWidth;

    public RoundButton(Context context) {
        super(context);
        init(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Does nothing unless hasHoneycomb() is true, the same condition under which init creates the
     * animator.
     */
    private void animatePressedState(boolean pressed) {
        if (OsVersionInfo.hasHoneycomb()) {
            if (pressed) {
                showPressedRing();
            } else {
                hidePressedRing();
            }
        }
    }

    /**
     * Adds amount to each color channel, capped at 255, and keeps the alpha. For example, opaque
     * black with 10 becomes (255, 10, 10, 10).
     */
    private int getHighlightColor(int color, int amount) {
        return Color.argb(Math.min(255, Color.alpha(color)),
                Math.min(255, Color.red(color) + amount),
                Math.min(255, Color.green(color) + amount),
                Math.min(255, Color.blue(color) + amount));
    }

    @TargetApi(11)
    private void hidePressedRing() {
        // Always starts from the full ring width, whatever the current progress is.
        pressedAnimator.setFloatValues(mPressedRingWidth, 0f);
        pressedAnimator.start();
    }

    @TargetApi(11)
    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);

        mCirclePaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);

        mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFocusPaint.setStyle(Paint.Style.STROKE);
        // The default widths convert 4 dp and 2 dp to pixels; at density 2 that is 8 px and 4 px,
        // truncated by the cast.
        mPressedRingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_PRESSED_RING_WIDTH_DIP, getResources().getDisplayMetrics());

        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_BORDER_WIDTH_DIP, getResources().getDisplayMetrics());
        
        int bodyColor = defaultBodyColor;
        int borderColor = defaultBorderColor;
        // Each XML attribute overrides its default; an absent attribute keeps the value computed
        // above.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundButton);
            bodyColor = a.getColor(R.styleable.RoundButton_rb_color, bodyColor);
            borderColor = a.getColor(R.styleable.RoundButton_rb_borderColor, borderColor);
            mPressedRingWidth = (int) a.getDimension(R.styleable.RoundButton_rb_pressedRingWidth, mPressedRingWidth);
            mBorderWidth = (int) a.getDimension(R.styleable.RoundButton_rb_borderWidth, mBorderWidth);
            // The TypedArray must be recycled once read.
            a.recycle();
        }

        // These run after the widths are final because setBorderColor copies mBorderWidth into the
        // border paint.
        setBodyColor(bodyColor);
        setBorderColor(borderColor);

        mFocusPaint.setStrokeWidth(mPressedRingWidth);

        int animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        if (OsVersionInfo.hasHoneycomb()) {
            // The 0-to-0 range is a placeholder that showPressedRing and hidePressedRing replace
            // before each start. The property name must match getAnimationProgress and
            // setAnimationProgress for the reflective lookup.
            pressedAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 0f);
            pressedAnimator.setDuration(animationTime);
        }
    }

    @TargetApi(11)
    private void showPressedRing() {
        // Starts from the current progress, so a press during a running hide continues from where
        // the ring is.
        pressedAnimator.setFloatValues(animationProgress, mPressedRingWidth);
        pressedAnimator.start();
    }

    /**
     * Uses the same formulas as onSizeChanged, applied to the current view size. Example: a 100x80
     * view with an 8 px ring and a 4 px border gives outerRadius 40, pressedRingRadius 24 and
     * borderRadius 28.
     */
    private void updateCirlclesSize() {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        outerRadius = Math.min(getWidth(), getHeight()) / 2;
        pressedRingRadius = outerRadius - mPressedRingWidth - mBorderWidth - mPressedRingWidth / 2;
        borderRadius = outerRadius - mPressedRingWidth - mBorderWidth;
    }
    
    public float getAnimationProgress() {
        return animationProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters. At progress 0 the ring lies inside the body drawn after it, so the
        // body covers it. With the numbers above at full progress, the ring's center line sits at
        // 32 and its 8 px stroke spans 28 to 36, outside the body. The image is drawn last, on
        // top.
        canvas.drawCircle(centerX, centerY, pressedRingRadius + animationProgress, mFocusPaint);
        canvas.drawCircle(centerX, centerY, outerRadius - mPressedRingWidth - mBorderWidth, mCirclePaint);
        canvas.drawCircle(centerX, centerY, borderRadius, mBorderPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        outerRadius = Math.min(w, h) / 2;
        pressedRingRadius = outerRadius - mPressedRingWidth -  mBorderWidth - mPressedRingWidth / 2;
        borderRadius = outerRadius - mPressedRingWidth - mBorderWidth;
    }

    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidate();
    }

    public void setBodyColor(int color) {
        defaultBodyColor = color;
        // The ring uses the body color with a fixed alpha. setAlpha must come after setColor
        // because setColor replaces the alpha.
        pressedColor = getHighlightColor(defaultBodyColor, PRESSED_COLOR_LIGHTUP);

        mCirclePaint.setColor(defaultBodyColor);

        mFocusPaint.setColor(defaultBodyColor);
        mFocusPaint.setAlpha(PRESSED_RING_ALPHA);
        
        invalidate();
    }

    public void setBorderColor(int color) {
        defaultBorderColor = color;
        
        mBorderPaint.setColor(defaultBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        
        invalidate();
    }

    /**
     * The radii are recomputed at once because they depend on mBorderWidth.
     */
    public void setBorderWidth(int width) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(mBorderWidth);
        
        updateCirlclesSize();
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The null check covers calls that arrive before init has created the paints.
        if (mCirclePaint != null) mCirclePaint.setColor(pressed ? pressedColor : defaultBodyColor);
        animatePressedState(pressed);
    }
}
