/*
 * Each event goes first to the platform ScaleGestureDetector, whose listener reports the pinch
 * scale and the shift of its focus. A switch on the action then tracks one pointer for dragging,
 * and no drag is reported while a pinch is in progress. A VelocityTracker is obtained on each down
 * and fed only with moves that were reported as drags. It is read on up, and recycled on up, on
 * cancel or on the next down. The callbacks run inside onTouchEventIsRun, on its caller's thread.
 */
package com.vc.gui.views.zoom_image;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns the touch events of a zoomable image into drag, fling and pinch-scale callbacks. A drag
 * starts once one pointer has moved past the touch slop; a fling is reported on release when the
 * drag was fast enough, with the velocity of the view's origin inside the image (the opposite of
 * the finger's).
 */
class CustomGestureDetector {
    private final OnGestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minFlingVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastX, lastY;
    private float lastFocusX, lastFocusY;

    CustomGestureDetector(Context context, OnGestureListener listener) {
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A rejected factor is not reported and lastFocus stays put, so the next accepted
                // event's focus delta spans both events.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor) || scaleFactor < 0) {
                    return false;
                }
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                // The last two arguments are the focus shift since the previous report: focus from
                // (100, 200) to (110, 195) gives 10 and -5.
                CustomGestureDetector.this.listener.onScale(scaleFactor, focusX, focusY, focusX - lastFocusX, focusY - lastFocusY);
                lastFocusX = focusX;
                lastFocusY = focusY;
                return true;
            }
        });
    }

    boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    boolean isDragging() {
        return dragging;
    }

    /** Feeds one touch event to the scale and drag tracking; the event is always consumed. */
    boolean onTouchEventIsRun(MotionEvent event) {
        // Fed before the switch, so isInProgress already reflects this event when a move is
        // checked.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                recycleVelocityTracker();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                // A negative index means the tracked pointer is not in this event.
                if (index < 0) break;
                float x = event.getX(index);
                float y = event.getY(index);
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging) {
                    // Once true, it stays true until the next down. With a 24 px slop, a move of
                    // (15, 20) is 25 px, so dragging starts and the first onDrag gets the whole
                    // (15, 20).
                    dragging = Math.hypot(dx, dy) >= touchSlop;
                }
                if (dragging && !scaleDetector.isInProgress()) {
                    listener.onDrag(dx, dy);
                    // The position advances only when a drag is reported, so after a pinch the
                    // next delta is measured from the point before it.
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) velocityTracker.addMovement(event);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the tracked finger lifts, the drag goes on with another one.
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // With two fingers this is the other one; with more, it is pointer 0 or 1.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    // Restarting from the new finger's position keeps the next delta from jumping.
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // 1000 gives pixels per second, the unit of minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    float velocityY = velocityTracker.getYVelocity();
                    // Either axis suffices: with a minimum of 50, a velocity of (30, -200) flings
                    // and is reported as (-30, 200).
                    if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minFlingVelocity) {
                        listener.onFling(event.getX(), event.getY(), -velocityX, -velocityY);
                    }
                }
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
