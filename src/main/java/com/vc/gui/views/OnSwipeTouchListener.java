/*
 * Feeds touch events into a GestureDetector and turns flings into four direction callbacks. Those
 * callbacks are empty here, so subclasses override the ones they need. onTouch returns false, so
 * the view still processes each event itself. The direction comes from the axis with the larger
 * displacement. Both distance and velocity on that axis must exceed 100.
 */
package com.vc.gui.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener( Context context ) {
        gestureDetector = new GestureDetector( context, new GestureListener() );
    }

    public void onSwipeBottom() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeTop() {
    }

    @Override
    public boolean onTouch( View v, MotionEvent event ) {
        gestureDetector.onTouchEvent( event );
        return false;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown( MotionEvent e ) {
            return false;
        }

        @Override
        public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
            // Any exception in the calculation is printed, and the fling is reported as unhandled.
            try {

                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Equal displacements take the vertical branch. Example: diffX -150, diffY 40 and
                // velocityX -500 pass both thresholds and call onSwipeLeft.
                if ( Math.abs( diffX ) > Math.abs( diffY ) ) {
                    if ( Math.abs( diffX ) > SWIPE_THRESHOLD &&
                         Math.abs( velocityX ) > SWIPE_VELOCITY_THRESHOLD
                       ) {
                        if (diffX > 0 ) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    if ( Math.abs( diffY ) > SWIPE_THRESHOLD &&
                         Math.abs( velocityY ) > SWIPE_VELOCITY_THRESHOLD
                       ) {
                        if ( diffY > 0 ) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                    }
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }

            return false;
        }
    }
}
