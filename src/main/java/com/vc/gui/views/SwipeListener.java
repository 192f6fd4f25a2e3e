/*
 * Installs a touch listener that records where a press starts and, on release, compares the
 * movement against a 150-pixel threshold on each axis. Only a horizontal move to the right past
 * the threshold acts: it finishes the activity and calls onBackPressed. Every other direction is
 * only logged. The listener returns true for down, move, up, cancel and outside events, so it
 * consumes them, and the view's own touch handling does not see them.
 */
package com.vc.gui.views;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.vc.utils.log.AppLogger;

public class SwipeListener {
    private static final String TAG = "SwipeListener";

    /**
     * setOnTouchListener replaces any touch listener the view already had. Each call creates a
     * separate listener with its own coordinates.
     */
    public static void onSwipe(final Activity activity, final View view){
        view.setOnTouchListener(new View.OnTouchListener() {
            // Declare Variables
            float x1,x2;
            // The start point from DOWN is held in the listener between events and read on UP.
            float y1, y2;
            // The threshold is compared against raw event pixels, not dp, so the physical distance
            // it needs changes with screen density.
            int MIN_DISTANCE = 150;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        AppLogger.i(TAG,"Action was DOWN");
                        x1 = event.getX();
                        y1 = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        AppLogger.i(TAG,"Action was MOVE");
                        break;

                    case MotionEvent.ACTION_UP:
                        AppLogger.i(TAG,"Action was UP");
                        x2 = event.getX();
                        y2 = event.getY();
                        // Example: DOWN at x=100 and UP at x=300 gives deltaX=200, which is over
                        // 150 with x2>x1, so it counts as a right swipe. UP at x=200 gives 100 and
                        // nothing happens.
                        float deltaX = x2 - x1;
                        float deltaY = y2 - y1;
                        // Use Math.abs to get true magnitude
                        if (Math.abs(deltaX) > MIN_DISTANCE){
                            // Left to Right swipe action
                            if (x2 > x1){
                                AppLogger.i(TAG,"Right swipe");
                                activity.finish();
                                activity.onBackPressed();
                            }// Right to Left swipe action
                            else {
                                AppLogger.i(TAG,"Left swipe");
                            }
                        }
                        //Check Vertical swipe
                        if (Math.abs(deltaY) > MIN_DISTANCE){
                            // Top to bottom swipe action
                            if (y2 > y1){
                                AppLogger.i(TAG, "Bottom swipe");
                            }// Bottom to top swipe action
                            else {
                                AppLogger.i(TAG, "Top swipe");
                            }
                        }
                        // The horizontal and vertical checks run independently, so a diagonal drag
                        // past the threshold on both axes is logged in both directions.
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        AppLogger.i(TAG, "Action was CANCEL");
                        break;

                    case MotionEvent.ACTION_OUTSIDE:
                        AppLogger.i(TAG,"Movement occurred outside bounds " +
                                "of current screen element");
                        break;

                    default:
                        // Other actions, such as extra pointers going down, are reported as not
                        // consumed.
                        return false;
                }
                return true;
            }
        });
    }

}
