/*
 * Draws a bitmap as its own Drawable, fitted and centred to the display size, and lets the user
 * pan it with one finger and pinch-zoom it. Every touch event goes first to the
 * ScaleGestureDetector, which updates the scale factor. The switch then tracks one active pointer
 * and adds its movement to the translation. onDraw translates by that offset and scales around the
 * display centre, using display metrics rather than the view size. Panning is suspended while more
 * than one pointer is down.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.vc.hwlib.display.DeviceScreenInfo;

public class MyImageView extends AppCompatImageView {

    /**
     * Cleared when a second pointer goes down, and set again when fewer than two remain or the
     * gesture ends.
     */
    boolean isOnePointClick                       = true;

    /**
     * Last position of the active pointer, used to compute each move's delta.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Accumulated pan offset in pixels.
     */
    private float mPosX;
    private float mPosY;

    private int mActivePointerId                  = INVALID_POINTER_ID;

    private Drawable mImage;
    private float mScaleFactor                    = 1.f;

    private final ScaleGestureDetector mScaleDetector;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale( ScaleGestureDetector detector ) {
            // The factor is cumulative across gestures. Example: 8 times 1.5 gives 12, which is
            // clamped to 10.
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max( 0.1f, Math.min( mScaleFactor, 10.0f ) );
            invalidate();
            return true;
        }
    }

    public MyImageView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        mScaleDetector = new ScaleGestureDetector( context, new ScaleListener() );
    }

    /**
     * Resets pan and zoom without invalidating. setBitmap invalidates afterwards.
     */
    public void defaultStartPositionImage() {
        mPosX = 0;
        mPosY = 0;
        setScaleFactor( 1.f );
    }

    @Override
    public void onDraw( Canvas canvas ) {
        super.onDraw(canvas);
        // mImage stays null until setBitmap, so only the base drawing happens before then.
        if ( mImage != null ) {
            DisplayMetrics dm = DeviceScreenInfo.getDisplayMetrics();
            // The division is integer division, and the pivot is the display centre.
            float pivotX      = ( dm.widthPixels / 2 );
            float pivotY      = ( dm.heightPixels / 2 );

            canvas.save();
            Log.d( "DEBUG", "X: " + mPosX + " Y: " + mPosY );
            Log.d( "DEBUG", "pivotX: " + pivotX + " pivotY: " + pivotY );
            // The translation is applied first, so the scale pivot moves with the panned image.
            canvas.translate( mPosX, mPosY );
            canvas.scale(mScaleFactor, mScaleFactor, pivotX, pivotY );
            mImage.draw( canvas );
            canvas.restore();
        }
    }

    private static final int INVALID_POINTER_ID = -1;

    @Override
    public boolean onTouchEvent( MotionEvent ev ) {

        // The detector must see every event, including those the switch ignores, to follow a
        // pinch.
        mScaleDetector.onTouchEvent( ev );
        final int action = ev.getAction();
        // Masking strips the pointer-index bits so that pointer down and up events from any finger
        // match.
        switch ( action & MotionEvent.ACTION_MASK ) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();

                mLastTouchX = x;
                mLastTouchY = y;
                mActivePointerId = ev.getPointerId( 0 );
                break;
            }

            // Falls into the move case with panning already disabled, so only the last position is
            // refreshed.
            case MotionEvent.ACTION_POINTER_DOWN: {
                if ( ev.getPointerCount() > 1 ) {
                    isOnePointClick = false;
                }
                // falls through to the move handling
            }

            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex( mActivePointerId );
                final float x = ev.getX( pointerIndex );
                final float y = ev.getY( pointerIndex );

                // Only move if the ScaleGestureDetector isn't Processing
                if ( !mScaleDetector.isInProgress() && isOnePointClick ) {
                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;
                    mPosX += dx;
                    mPosY += dy;
                    invalidate();
                }

                // Updated even when not panning, so the image doesn't jump when panning resumes.
                mLastTouchX = x;
                mLastTouchY = y;

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                isOnePointClick = true;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Extracts the index of the lifted pointer from the action bits.
                final int pointerIndex = ( action & MotionEvent.ACTION_POINTER_INDEX_MASK ) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId    = ev.getPointerId( pointerIndex );
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastTouchX = ev.getX( newPointerIndex );
                    mLastTouchY = ev.getY( newPointerIndex );
                    mActivePointerId = ev.getPointerId( newPointerIndex );
                }

                // The count still includes the lifting pointer. Two pointers with one lifting
                // leaves 1, which re-enables panning.
                if ( ev.getPointerCount() - 1 < 2 ) {
                    isOnePointClick = true;
                }
                break;
            }
        }
        // Returning true keeps delivering the rest of the gesture to this view.
        return true;
    }

    public MyImageView( Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    public MyImageView( Context context ) {
        this( context, null, 0 );
    }

    /**
     * Fits the image to the display. Example: a 1080x1920 display and a 2000x1000 image give
     * scaleW 0.54 and scaleH 1.92. The smaller 0.54 is used, giving 1080x540 bounds at x 0 and y
     * (1920-540)/2 = 690.
     */
    public void setBitmap( Bitmap bitmap ) {

        defaultStartPositionImage();

        DisplayMetrics dm = DeviceScreenInfo.getDisplayMetrics();
        mImage  = new BitmapDrawable( getResources(), bitmap );

        double scaleW = ( double ) dm.widthPixels / ( double ) mImage.getIntrinsicWidth();
        double scaleH = ( double ) dm.heightPixels / ( double ) mImage.getIntrinsicHeight();
        double scale = Math.min( scaleW, scaleH );

        int x = ( int ) ( dm.widthPixels    - ( mImage.getIntrinsicWidth() * scale )  ) / 2;
        int y = ( int ) ( dm.heightPixels   - ( mImage.getIntrinsicHeight() * scale ) ) / 2;

        mImage.setBounds( x, y, x + ( int ) ( mImage.getIntrinsicWidth() * scale ), y + ( ( int ) ( mImage.getIntrinsicHeight() * scale ) ) );
        invalidate();
    }

    /**
     * Doesn't invalidate, so the new scale shows at the next draw.
     */
    public void setScaleFactor( float mScaleFactor ) {
        this.mScaleFactor = mScaleFactor;
    }

}
