/*
 * Draws a circular progress indicator made of a filled circle, a rim ring, two thin contour rings
 * and an arc bar. The bar either sweeps a fixed angle from the top or spins as a fixed-length arc.
 * XML attributes set sizes and colors at construction. onSizeChanged builds the rectangles and
 * paints that onDraw uses. While spinning, each onDraw advances the angle and posts a delayed
 * invalidate, so the redraws loop until spinning is turned off. The setters only store values, and
 * the paints and bounds are rebuilt only on the next size change.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prilavel.media.R;

public class MaterialCircleProgressBar extends View {

    /**
     * Sweep in degrees of the arc drawn while spinning.
     */
    private int mBarLength             = 60;
    private int mBarWidth              = 20;
    /**
     * Stroke width of both contour rings, and part of their inset from the rim.
     */
    private float mCounterSize         = 0f;
    private int mRimWidth              = 20;
    private int mLayoutWidth           = 0;
    private int mLayoutHeigth          = 0;
    private int mFullRadius            = 30;
    private int mCurcleRadius          = 80;
    /**
     * Angle in degrees. In spin mode it is the arc's start offset, and otherwise it is the bar's
     * sweep.
     */
    private int mProgress              = 0;
    private boolean mIsSpinning        = false;

    /**
     * Overwritten by setupBounds with the view padding plus half of the non-square excess, which
     * centres the circle.
     */
    private int paddingTop             = 5;
    private int paddingBottom          = 5;
    private int paddingLeft            = 5;
    private int paddingRight           = 5;

    private RectF rectBounds           = new RectF();
    private RectF circleBounds         = new RectF();
    private RectF circleOuterContour   = new RectF();
    private RectF circleInnerContour   = new RectF();

    private final Paint mBarPaint      = new Paint();
    private final Paint mCirclePaint   = new Paint();
    private final Paint mRimPaint      = new Paint();
    private final Paint mContourPaint  = new Paint();

    private int mSpinSpeed             = 2;
    private int mDelayMillis           = 0;
    private int mBarColor              = 0xAA000000;
    private int mContourColor          = Color.WHITE;
    private int mCircleColor           = 0x00000000;
    private int mRimColor              = Color.WHITE;

    public MaterialCircleProgressBar( Context context, AttributeSet attrs ) {
        super( context, attrs );
        // The TypedArray is handed over to parseAttributes, which recycles it.
        parseAttributes( context.obtainStyledAttributes( attrs, R.styleable.MaterialCircleProgressBar ) );
    }

    private void parseAttributes( TypedArray a ) {
        // getDimension returns pixels as a float, and the cast truncates them. Each default is the
        // field's current value, so a missing attribute keeps the initializer.
        mBarWidth     = ( int ) a.getDimension( R.styleable.MaterialCircleProgressBar_barMWidth, mBarWidth );
        mBarLength    = ( int ) a.getDimension( R.styleable.MaterialCircleProgressBar_barMLength, mBarLength );
        mSpinSpeed    = a.getInteger( R.styleable.MaterialCircleProgressBar_spinSpeed, mSpinSpeed );
        mDelayMillis  = a.getInteger( R.styleable.MaterialCircleProgressBar_delayMillis, mDelayMillis );
        mRimWidth     = ( int ) a.getDimension( R.styleable.MaterialCircleProgressBar_rimWidth, mRimWidth );

        // A negative delay from XML is raised to zero before it reaches postInvalidateDelayed.
        if ( mDelayMillis < 0 ) {
            mDelayMillis = 0;
        }

        mBarColor     = a.getColor( R.styleable.MaterialCircleProgressBar_barColor, mBarColor );
        mRimColor     = a.getColor( R.styleable.MaterialCircleProgressBar_rimColor, mRimColor );
        mCircleColor  = a.getColor( R.styleable.MaterialCircleProgressBar_circleColor, mCircleColor );
        mContourColor = a.getColor( R.styleable.MaterialCircleProgressBar_contourColor, mContourColor );

        mCounterSize  = a.getDimension( R.styleable.MaterialCircleProgressBar_contourSize, mCounterSize );

        // Must come after every read, because the array can't be used once recycled.
        a.recycle();
    }

    /**
     * Advances the spin angle and wraps it to 0 only after it passes 360. With speed 2 the angle
     * goes 358, 360, then 362, which wraps to 0. It is called from onDraw, so the delayed
     * invalidate keeps the animation running.
     */
    private void scheduleRedraw() {
        mProgress += mSpinSpeed;
        if ( mProgress > 360 ) {
            mProgress = 0;
        }

        postInvalidateDelayed( mDelayMillis );
    }

    private void setupBounds() {
        // Width should equal to Height, find the min value to set up the circle
        int minValue = Math.min( mLayoutWidth, mLayoutHeigth );

        // Calc the Offset if needed
        int xOffset = mLayoutWidth - minValue;
        // Example: 300x200 gives minValue 200 and xOffset 100, so left and right each gain 50 and
        // the bounds become a centred 200x200 square.
        int yOffset = mLayoutHeigth - minValue;

        // Add the offset
        paddingTop = getPaddingTop() + ( yOffset / 2 );
        paddingBottom = getPaddingBottom() + ( yOffset / 2 );
        paddingLeft = getPaddingLeft() + ( xOffset / 2 );
        paddingRight = getPaddingRight() + ( xOffset / 2 );

        int width       = getWidth();
        int height      = getHeight();
        rectBounds      = new RectF( paddingLeft, paddingTop, width - paddingRight, height - paddingBottom );
        // Inset by the bar width so the bar stroke, which is centred on this oval, stays inside
        // the view.
        circleBounds    = new RectF( paddingLeft + mBarWidth,
                                     paddingTop + mBarWidth,
                                     width - paddingRight - mBarWidth,
                                     height - paddingBottom - mBarWidth );

        // The offset of half the rim plus half the contour places this contour stroke so its outer
        // edge touches the rim stroke's inner edge.
        circleInnerContour = new RectF( circleBounds.left + ( mRimWidth / 2.0f ) + ( mCounterSize / 2.0f ),
                                        circleBounds.top + ( mRimWidth / 2.0f ) + ( mCounterSize / 2.0f ),
                                        circleBounds.right - ( mRimWidth / 2.0f ) - ( mCounterSize / 2.0f ),
                                        circleBounds.bottom - ( mRimWidth / 2.0f ) - ( mCounterSize / 2.0f ) );

        // Mirrors the inner contour outward, so this stroke touches the rim's outer edge.
        circleOuterContour = new RectF( circleBounds.left - ( mRimWidth / 2.0f ) - ( mCounterSize / 2.0f ),
                                        circleBounds.top - ( mRimWidth / 2.0f ) - ( mCounterSize / 2.0f ),
                                        circleBounds.right + ( mRimWidth / 2.0f ) + ( mCounterSize / 2.0f ),
                                        circleBounds.bottom + ( mRimWidth / 2.0f ) + ( mCounterSize / 2.0f ) );

        mFullRadius = ( width - paddingRight - minValue ) / 2;
        mCurcleRadius = mFullRadius - minValue + 1;
    }

    /**
     * Stroke widths here must match the widths setupBounds used for the insets.
     */
    private void setupPaints() {

        mBarPaint.setColor( mBarColor );
        mBarPaint.setAntiAlias( true );
        mBarPaint.setStyle( Paint.Style.STROKE );
        mBarPaint.setStrokeWidth( mBarWidth );

        mRimPaint.setColor( mRimColor );
        mRimPaint.setAntiAlias( true );
        mRimPaint.setStyle( Paint.Style.STROKE );
        mRimPaint.setStrokeWidth( mRimWidth );

        mCirclePaint.setColor( mCircleColor );
        mCirclePaint.setAntiAlias( true );
        mCirclePaint.setStyle( Paint.Style.FILL );

        mContourPaint.setColor( mContourColor );
        mContourPaint.setAntiAlias( true );
        mContourPaint.setStyle( Paint.Style.STROKE );
        mContourPaint.setStrokeWidth( mCounterSize );
    }

    public int getBarColor() {
        return mBarColor;
    }

    public int getBarLength() {
        return mBarLength;
    }

    public int getBarWidth() {
        return mBarWidth;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public int getContourColor() {
        return mContourColor;
    }

    public float getCounterSize() {
        return mCounterSize;
    }

    public int getCurcleRadius() {
        return mCurcleRadius;
    }

    public int getDelayMillis() {
        return mDelayMillis;
    }

    public int getRimColor() {
        return mRimColor;
    }

    public int getRimWidth() {
        return mRimWidth;
    }

    public int getSpinSpeed() {
        return mSpinSpeed;
    }

    /**
     * Leaves spin mode and grows the fixed bar by one degree, wrapping to 0 after 360.
     * postInvalidate may be called from a non-UI thread.
     */
    public void incrementProgress() {
        mIsSpinning = false;
        mProgress ++;
        if ( mProgress > 360 ) {
            mProgress = 0;
        }
        postInvalidate();
    }

    public boolean isSpinning() {
        return mIsSpinning;
    }

    /**
     * A 360-degree sweep from 360 draws a full oval. The layers are drawn in order background,
     * rim, contours and then bar, so the bar ends up on top.
     */
    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );

        // circle background
        canvas.drawArc( circleBounds, 360.0f, 360.0f, false, mCirclePaint );

        // circle rim line
        canvas.drawArc( circleBounds, 360.0f, 360.0f, false, mRimPaint );
        // Draw outer contour of counter
        canvas.drawArc( circleOuterContour, 360.0f, 360.0f, false, mContourPaint );

        // Draw inner contour of counter
        canvas.drawArc( circleInnerContour, 360.0f, 360.0f, false, mContourPaint );

        // draw the progress bar
        if ( mIsSpinning ) {
            // Canvas angle 0 points right, so subtracting 90 puts progress 0 at the top.
            canvas.drawArc( circleBounds, mProgress - 90, mBarLength, false, mBarPaint );
        } else {
            // The bar grows clockwise from the top, so progress 90 draws a quarter circle.
            canvas.drawArc( circleBounds, -90.0f, mProgress, false, mBarPaint );
        }

        // Once mIsSpinning is false the next draw skips this call and the loop stops.
        if ( mIsSpinning ) {
            scheduleRedraw();
        }
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );

        // Make the content area square, using the smaller side, and keep the padding
        int widthSize = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
        // Example: 300x200 measured with padding 10 on each side gives content 280x180. The
        // content becomes 180 square and the view 200x200. Both sides use widthSize, so a taller
        // view is shrunk in height too.
        int heightSize = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();

        if ( widthSize > heightSize ) {
            widthSize = heightSize;
        }

        setMeasuredDimension( widthSize + getPaddingLeft() + getPaddingRight(),
                              widthSize + getPaddingBottom() + getPaddingTop() );
    }

    /**
     * Bounds and paints are built only here. Before the first size change the rectangles are empty
     * and the paints have default settings.
     */
    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
        super.onSizeChanged( w, h, oldw, oldh );

        mLayoutHeigth = h;
        mLayoutWidth = w;

        setupBounds();
        setupPaints();
        invalidate();
    }

    /**
     * Keeps the current mode. invalidate requires the UI thread, unlike postInvalidate.
     */
    public void resetCount() {
        mProgress = 0;
        invalidate();
    }

    public void setBarColor( int barColor ) {
        this.mBarColor = barColor;
    }

    public void setBarLength( int barLength ) {
        this.mBarLength = barLength;
    }

    /**
     * The bar width also insets circleBounds, so both the stroke and the geometry keep the old
     * width until setupBounds runs again.
     */
    public void setBarWidth( int barWidth ) {
        this.mBarWidth = barWidth;
    }

    public void setCircleColor( int circleColor ) {
        this.mCircleColor = circleColor;
    }

    public void setContourColor( int contourColor ) {
        this.mContourColor = contourColor;
    }

    public void setCounterSize( float counterSize) {
        this.mCounterSize = counterSize;
    }

    public void setCurcleRadius( int curcleRadius ) {
        this.mCurcleRadius = curcleRadius;
    }

    public void setDelayMillis( int delayMillis ) {
        this.mDelayMillis = delayMillis;
    }

    /**
     * The value is used unwrapped as the sweep, so anything of 360 or more draws a full circle.
     */
    public void setProgress( int progress ) {
        mIsSpinning = false;
        mProgress = progress;
        postInvalidate();
    }

    public void setRimColor( int rimColor ) {
        this.mRimColor = rimColor;
    }

    public void setRimWidth( int rimWidth ) {
        this.mRimWidth = rimWidth;
    }

    public void setSpinSpeed( int spinSpeed ) {
        this.mSpinSpeed = spinSpeed;
    }

    /**
     * Unlike spin, this posts no redraw, so a change takes effect at the next draw.
     */
    public void setSpinning( boolean isSpinning ) {
        this.mIsSpinning = isSpinning;
    }

    /**
     * Spinning starts from the current angle, not from zero.
     */
    public void spin() {
        mIsSpinning = true;
        postInvalidate();
    }

    /**
     * Resetting to 0 makes the fixed-mode bar draw an empty sweep.
     */
    public void stopSpinning() {
        mIsSpinning = false;
        mProgress = 0;
        postInvalidate();
    }
}
