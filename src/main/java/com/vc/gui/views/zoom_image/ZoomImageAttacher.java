/*
 * Lets the user pan, pinch-zoom, double-tap zoom and fling the drawable of an ImageView, and drag
 * the whole view vertically, by driving the view's image matrix from touch events. The matrix
 * shown is baseMatrix, which fits the drawable into the padded view and is rebuilt on layout
 * changes, followed by suppMatrix, which holds the user's zoom and pan. After each change
 * checkMatrixBounds nudges suppMatrix so the image stays centred or against the view's edges, and
 * it records which edges are reached. onTouch passes events to the custom detector, whose
 * callbacks in onGestureListener change suppMatrix, and to a GestureDetector for taps; zoom
 * snap-back and flings run as runnables posted to the view. The edge state decides when the parent
 * may intercept touches and when a single-finger move shifts the view vertically.
 */
package com.vc.gui.views.zoom_image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

public class ZoomImageAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Horizontal and vertical edge constants share the values 0, 1, 2 and -1, so each edge field
     * must only be compared with constants of its own axis; "both" means the image fits inside the
     * view in that dimension.
     */
    private static final int horizontalEdgeLeft = 0, horizontalEdgeRight = 1, horizontalEdgeBoth = 2,
            verticalEdgeTop = 0, verticalEdgeBottom = 1, verticalEdgeBoth = 2,
            horizontalEdgeNone = -1, verticalEdgeNone = -1;

    /**
     * Eases the animated zoom; used in AnimatedZoomRunnable.interpolate.
     */
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final ImageView mainImageView;
    private final float baseRotation;
    /**
     * midScale is the double-tap zoom-in target; maxScale stops pinch zoom-in in onScale and is
     * the snap-back ceiling on ACTION_UP. Both stay at these defaults until setScaleLevels is
     * called.
     */
    private float midScale = 3.f, maxScale = 6.f;
    /**
     * Snap-back floor on ACTION_UP and the target when a double tap zooms back out.
     */
    private float minScale = 1f;
    private final OnGestureListener onGestureListener;

    /**
     * Both detectors are created in initDetectors and stay null in the layout editor, which is why
     * onTouch checks them for null.
     */
    private GestureDetector gestureDetector;
    private CustomGestureDetector customGestureDetector;

    private View.OnLongClickListener longClickListener;
    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;

    /**
     * The most recently started fling, kept so that ACTION_DOWN can stop it.
     */
    private FlingRunnable currentFlingRunnable;
    /**
     * Recomputed at the end of each onTouch: true when the detector was neither scaling nor
     * dragging before or after the event; onDrag then keeps the parent from intercepting.
     */
    private boolean blockParentIntercept = false;

    // These are set so we don't keep allocating them on the heap
    private final Matrix baseMatrix = new Matrix(), drawMatrix = new Matrix(), suppMatrix = new Matrix();
    /**
     * getDisplayRect returns this shared rect, so a caller's result is overwritten by the next
     * call.
     */
    private final RectF displayRect = new RectF();
    /**
     * Filled by getValue on every call.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Offset between the view's top and the finger's raw Y at ACTION_DOWN, so rawY + dY is a top
     * that keeps the finger's grip; for example, top 0 and rawY 500 give dY -500, and a finger at
     * 600 then gives y 100.
     */
    private float dY = 0;

    //These would fix horizontal and vertical edges of scrolling
    private int horizontalScrollEdge = horizontalEdgeBoth,  verticalScrollEdge = verticalEdgeBoth;
    /**
     * Once a vertical move has started with the image at its top or bottom edge, this keeps the
     * move going until ACTION_UP, even if the edge state changes.
     */
    private boolean zoomOnVerticalEdge = false;
    /**
     * The y value at the first edge move, subtracted afterwards so the view starts from its
     * current position instead of jumping.
     */
    private float indentationVerticalEdge = 0f;
    /**
     * Cleared by any scale step; set again by a single-finger move while the image fits the view's
     * height.
     */
    private boolean dismissAvailable = true;
    /**
     * Set when a second pointer goes down and blocks the vertical view drag until ACTION_UP.
     */
    private boolean multiplePointers = false;

    // Current scale type
    private final ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    @SuppressLint("ClickableViewAccessibility")
    public ZoomImageAttacher(ImageView imageView) {
        // Receives drag, fling and scale callbacks from the custom detector and turns each into a
        // change of suppMatrix.
        onGestureListener = new OnGestureListener() {
            @Override
            public void onDrag(float dx, float dy) {
                // Panning is skipped while a pinch is in progress.
                if (!customGestureDetector.isScaling()) {
                    suppMatrix.postTranslate(dx, dy);
                    // The bounds check can pull the translation back, so the image cannot be
                    // dragged past its edges.
                    checkAndDisplayMatrix();

                    /*
                     * Here we decide whether to let the ImageView's parent to start taking care of
                     * touch events or not. We decide if we should intercept the touch event.
                     */
                    final ViewParent parent = mainImageView.getParent();
                    if (parent != null) {
                        // If the user has dragged outside the horizontal bounds, then we want
                        // any touch events to go to our parent
                        boolean intercept = horizontalScrollEdge != horizontalEdgeBoth &&
                                    !(horizontalScrollEdge == horizontalEdgeLeft && dx >= 1f) &&
                                    !(horizontalScrollEdge == horizontalEdgeRight && dx <= -1f) &&
                                    !(verticalScrollEdge == verticalEdgeTop && dy >= 1f) &&
                                    !(verticalScrollEdge == verticalEdgeBottom && dy <= -1f);
                        // Example: with the image wider than the view and its left edge reached, a
                        // drag of dx = 5 makes intercept false, so the parent may take over unless
                        // the user is scaling or blockParentIntercept is set.
                        parent.requestDisallowInterceptTouchEvent(customGestureDetector.isScaling() || blockParentIntercept || intercept);
                    }
                }
            }

            @Override
            public void onFling(float startX, float startY, float velocityX, float velocityY) {
                // The runnable is stored so the next ACTION_DOWN can stop it; fling() sets the
                // scroller's range from the current display rect, and posting starts the frames.
                currentFlingRunnable = new FlingRunnable(mainImageView.getContext());
                currentFlingRunnable.fling(
                        getImageViewWidth(mainImageView),
                        getImageViewHeight(mainImageView),
                        (int) velocityX, (int) velocityY
                );
                mainImageView.post(currentFlingRunnable);
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY, float dX, float dY) {
                dismissAvailable = false;
                // Zoom-in is refused once the scale reaches maxScale, while zoom-out is always
                // applied; one step can still overshoot, for example 5.8 × 1.1 = 6.38, which
                // ACTION_UP animates back to maxScale.
                if (getScale() < maxScale || scaleFactor < 1f) {
                    suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                    // The extra offset is applied after scaling about the focus point, then the
                    // result is bounds-checked.
                    suppMatrix.postTranslate(dX, dY);
                    checkAndDisplayMatrix();
                }
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                // The three-argument form scales about the focus point with no extra translation.
                onScale(scaleFactor, focusX, focusY, 0, 0);
            }
        };
        mainImageView = imageView;
        mainImageView.setOnTouchListener(this);
        mainImageView.addOnLayoutChangeListener(this);
        // With a rotation of 0, the rotation step in resetMatrix and the side swap in
        // updateBaseMatrix have no effect.
        baseRotation = 0.0f;
        dY = 0f;
        // In the layout editor no detectors are created, so onTouch only runs its own switch.
        if (imageView.isInEditMode()) return;
        initDetectors();
    }

    /** A bunch of helpers for Matrix */
    private void cancelFling() {
        // Forcing the scroller to finish makes the runnable's next run return without moving the
        // image.
        if (currentFlingRunnable != null) {
            currentFlingRunnable.cancelFling();
            currentFlingRunnable = null;
        }
    }
    
    private void checkAndDisplayMatrix() {
        // The image matrix is only updated when a drawable exists; the bounds check returns false
        // without one.
        if (checkMatrixBounds()) {
            mainImageView.setImageMatrix(getDrawMatrix());
        }
    }
    
    private boolean checkMatrixBounds() {
        // Measures the current draw rect, computes a correction per axis, records the edge state
        // and applies the correction to suppMatrix; drawMatrix is stale until getDrawMatrix is
        // called again.
        final RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) return false;

        final float height = rect.height(), width = rect.width();
        float deltaX = 0, deltaY = 0;

        // Check if the top fo the picture is above the top of screen
        final int viewHeight = getImageViewHeight(mainImageView);
        // If the image is no taller than the view it is centred vertically; for example, view
        // height 1000, image height 600 and top 100 give deltaY = 200 - 100 = 100, so the top
        // lands at 200.
        if (height <= viewHeight) {

            switch (scaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = viewHeight - height - rect.top;
                    break;
                default:
                    deltaY = (viewHeight - height) / 2 - rect.top;
                    break;
            }

            verticalScrollEdge = verticalEdgeBoth;
        }

        else if (rect.top > 0) {
            // The image is taller than the view but leaves a gap at the top, so it is moved up
            // until its top is at 0.
            verticalScrollEdge = verticalEdgeTop;
            deltaY = -rect.top;

        }
        // Check if the bottom of the picture is above the bottom of the
        // screen
        else if (rect.bottom < viewHeight) {
            // A gap at the bottom is closed by moving the image down until its bottom meets the
            // view's bottom.
            deltaY = viewHeight - rect.bottom;
            verticalScrollEdge = verticalEdgeBottom;
        } else {
            // The image overflows the view at both top and bottom, so no vertical edge is reached.
            verticalScrollEdge = verticalEdgeNone;
        }

        // Check if the left of the picture is at the left of the screen
        final int viewWidth = getImageViewWidth(mainImageView);
        // Same rules horizontally, using the view's width without padding.
        if (width <= viewWidth) {
            switch (scaleType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = viewWidth - width - rect.left;
                    break;
                default:
                    deltaX = (viewWidth - width) / 2 - rect.left;
                    break;
            }

            horizontalScrollEdge = horizontalEdgeBoth;
        }

        else if (rect.left > 0) {
            horizontalScrollEdge = horizontalEdgeLeft;
            deltaX = -rect.left;
        }
        // Check if the right of the picture is at the right of the screen.
        else if (rect.right < viewWidth) {
            // A gap on the right is closed by moving the image right until it meets the right
            // edge.
            deltaX = viewWidth - rect.right;
            horizontalScrollEdge = horizontalEdgeRight;
        }
        else horizontalScrollEdge = horizontalEdgeNone;

        // Finally actually translate the matrix
        suppMatrix.postTranslate(deltaX, deltaY);
        // Returns true whenever a drawable exists, even if no correction was needed.
        return true;
    }

    /**
     * Maps the drawable's intrinsic bounds through the given matrix into the shared rect; returns
     * null when the view has no drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        final Drawable drawable = mainImageView.getDrawable();
        if (drawable != null) {
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }
        return null;
    }

    /**
     * Base is applied first, so suppMatrix operations work in view coordinates on top of the
     * fitted image.
     */
    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Content sizes exclude padding; both the fitting and the bounds checks use them.
     */
    private int getImageViewHeight(ImageView imageView) {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private int getImageViewWidth(ImageView imageView) {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    /**
     * Copies all nine matrix values into the shared array and returns the requested one.
     */
    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    private void initDetectors() {
        customGestureDetector = new CustomGestureDetector(mainImageView.getContext(), onGestureListener);
        // Only a long press is taken from the plain listener and passed on to the external
        // long-click listener.
        gestureDetector = new GestureDetector(mainImageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) longClickListener.onLongClick(mainImageView);
            }
        });

        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                try {
                    float scale = getScale();
                    // A double tap toggles zoom: below midScale it animates to midScale about the
                    // tap point, otherwise it animates back to minScale.
                    if (scale < midScale) setScale(midScale, e.getX(), e.getY(), true);
                    else setMinScale(e.getX(), e.getY(), true);
                } catch (ArrayIndexOutOfBoundsException ignored) {}
                // Returning true consumes the double tap.
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) clickListener.onClick(mainImageView);
                // The click is passed on, but the event is reported as not consumed.
                return false;
            }
        });
    }

    /**
     * Removes all user zoom and pan, reapplies the base rotation, then bounds-checks and shows the
     * result.
     */
    private void resetMatrix() {
        suppMatrix.reset();
        suppMatrix.postRotate(baseRotation % 360);
        checkAndDisplayMatrix();
        // Pushes the draw matrix to the view even when the bounds check returned false.
        mainImageView.setImageMatrix(getDrawMatrix());
        checkMatrixBounds();
    }

    private void updateBaseMatrix(Drawable drawable) {
        // Without a drawable the previous fit and user transform are left unchanged.
        if (drawable == null) return;
        final float viewWidth = getImageViewWidth(mainImageView);
        final float viewHeight = getImageViewHeight(mainImageView);
        final int drawableWidth = drawable.getIntrinsicWidth(), drawableHeight = drawable.getIntrinsicHeight();

        baseMatrix.reset();
        // Ratios of view size to drawable size per axis; the branches below pick or combine them.
        final float widthScale = viewWidth / drawableWidth, heightScale = viewHeight / drawableHeight;

        if (scaleType == ImageView.ScaleType.MATRIX) {
            // No-op
        } else if (scaleType == ImageView.ScaleType.CENTER) {
            baseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);

        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // Uses the larger ratio so the image covers the view; for example, view 1000×500 and
            // drawable 500×500 give scale 2, an image of 1000×1000 and a shift of (0, -250).
            final float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - (drawableWidth * scale)) / 2F, (viewHeight - (drawableHeight * scale)) / 2F);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // Never enlarges: the scale is capped at 1, so a small drawable is only centred.
            final float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate(
                    (viewWidth - (drawableWidth * scale)) / 2F,
                    (viewHeight - (drawableHeight * scale)) / 2F
            );
        } else {
            RectF drawableRectF = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF viewRectF = new RectF(0, 0, viewWidth, viewHeight);
            // For a rotation of 90° or 270° the drawable's sides are swapped before fitting.
            if ((int) baseRotation % 180 != 0) {
                drawableRectF = new RectF(0, 0, drawableHeight, drawableWidth);
            }
            switch (scaleType) {
                // Uniform scale to fit, then centring; for example, a 2000×1000 drawable in a
                // 1000×1000 view becomes 1000×500 and is shifted down by 250.
                case FIT_CENTER: baseMatrix.setRectToRect(drawableRectF, viewRectF, Matrix.ScaleToFit.CENTER);
                    break;
                case FIT_START: baseMatrix.setRectToRect(drawableRectF, viewRectF, Matrix.ScaleToFit.START);
                    break;
                case FIT_END: baseMatrix.setRectToRect(drawableRectF, viewRectF, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY: baseMatrix.setRectToRect(drawableRectF, viewRectF, Matrix.ScaleToFit.FILL);
                    break;
            }
        }
        // Every refit also clears the user's zoom and pan.
        resetMatrix();
    }

    /**
     * Returns a factor that fits the given size inside the padded view, but only when both sides
     * are larger; for example, a 1000×800 view and input 2000×1000 give min(0.5, 0.8) = 0.5, while
     * 2000×500 gives 1.
     */
    public float calculateScale(int viewWidth, int viewHeight) {
        final int width = getImageViewWidth(mainImageView), height = getImageViewHeight(mainImageView);
        if (viewWidth > width && viewHeight > height) { // Check if we don't want to make view weaker
            final float widthScale = (float) width / viewWidth, heightScale = (float) height / viewHeight;
            return Math.min(widthScale, heightScale);
        }
        return 1f;
    }

    /**
     * Length of the matrix's first column, which gives the scale regardless of rotation; for
     * example, a 90° turn at scale 2 has scaleX 0 and skewY 2, giving 2. Only suppMatrix counts,
     * so 1 means the fitted size.
     */
    public float getScale() {
        float scaleX = getValue(suppMatrix, Matrix.MSCALE_X);
        float skewY = getValue(suppMatrix, Matrix.MSKEW_Y);
        float squareScaleX = (float) Math.pow(scaleX, 2);
        float squareSkewY = (float) Math.pow(skewY, 2);
        return (float) Math.sqrt(squareScaleX + squareSkewY);
    }

    public boolean isDismissAvailable() {
        return dismissAvailable;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Refits only when the view's bounds actually changed, and a refit resets the user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)
            updateBaseMatrix(mainImageView.getDrawable());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // The cast relies on the listener being attached to an ImageView, as the constructor does.
        ImageView imageView = (ImageView) v;

        if (imageView.getDrawable() != null) {

            // Raw screen Y is used, so moving the view with setY does not change the finger's
            // measured position.
            final float rawY = event.getRawY();
            switch (event.getActionMasked()) {

                case MotionEvent.ACTION_DOWN:
                    // First, disable the Parent from intercepting the touch
                    // event
                    final ViewParent parent = v.getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    // If we're flinging, and the user presses down, cancel
                    // fling
                    cancelFling();
                    // Recorded afresh for each gesture, so the vertical drag starts from the
                    // view's current top.
                    dY = v.getTop() - rawY;
                    break;
                case MotionEvent.ACTION_UP:
                    // Resets the per-gesture vertical drag state.
                    zoomOnVerticalEdge = false;
                    indentationVerticalEdge = 0f;
                    multiplePointers = false;

                    // If the user has zoomed less than minZoom, zoom back
                    // to minZoom
                    final RectF rect = getDisplayRect();
                    if (rect != null) {
                        if (getScale() < minScale)
                            v.post(new AnimatedZoomRunnable(getScale(), minScale, rect.centerX(), rect.centerY()));

                        else if (getScale() > maxScale)
                            v.post(new AnimatedZoomRunnable(getScale(), maxScale, rect.centerX(), rect.centerY()));

                        // This value can be replaced below by the detector's result.
                        handled = true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Vertical dragging is allowed unless the image overflows both the top and the
                    // bottom, or once an edge drag has begun.
                    final boolean vertical = verticalScrollEdge == verticalEdgeBoth || verticalScrollEdge == verticalEdgeTop
                            || verticalScrollEdge == verticalEdgeBottom || zoomOnVerticalEdge;
                    if (event.getPointerCount() == 1 && !multiplePointers && vertical) {
                        float y = rawY + dY;
                        // The first edge move stores y, so the view holds still and then follows
                        // finger deltas; for example, with dY -500, rawY 520 stores 20 and gives y
                        // 0, then rawY 560 gives 40.
                        if (verticalScrollEdge == verticalEdgeBottom || verticalScrollEdge == verticalEdgeTop || indentationVerticalEdge != 0f) {
                            if (indentationVerticalEdge == 0f) indentationVerticalEdge = y;
                            y = rawY + dY - indentationVerticalEdge;
                            zoomOnVerticalEdge = true;
                        }
                        else dismissAvailable = true;
                        // This moves the whole view, not the image inside it.
                        v.setY(y);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    multiplePointers = true;
                    break;
            }
            // Check our detectors
            if (customGestureDetector != null) {
                boolean wasScaling = customGestureDetector.isScaling();
                boolean wasDragging = customGestureDetector.isDragging();
                handled = customGestureDetector.onTouchEventIsRun(event);
                boolean didntScale = !wasScaling && !customGestureDetector.isScaling();
                boolean didntDrag = !wasDragging && !customGestureDetector.isDragging();
                // The parent is blocked only if this event neither began nor continued a scale or
                // a drag.
                blockParentIntercept = (didntScale && didntDrag);
            }
            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) handled = true;
        }

        // The external touch listener receives every event, even without a drawable, and its
        // return value is ignored.
        if (touchListener != null) touchListener.onTouch(v, event);
        return handled;
    }

    /**
     * The immediate path replaces suppMatrix with a pure scale, dropping any pan before the bounds
     * check re-centres the image.
     */
    public void setMinScale(float x, float y, boolean animate) {
        if (animate) mainImageView.post(new AnimatedZoomRunnable(getScale(), minScale, x, y));
        else {
            suppMatrix.setScale(minScale, minScale, x, y);
            checkAndDisplayMatrix();
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (animate) mainImageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
        else {
            // setScale replaces the whole suppMatrix, so earlier translation and rotation are
            // lost.
            suppMatrix.setScale(scale, scale, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    /**
     * Needed for matrix to properly display its image.
     */
    public void update(boolean withCountDown) {
        // Refits now and, with the countdown, once more about 100 ms later using whatever drawable
        // the view then has.
        updateBaseMatrix(mainImageView.getDrawable());
        if (withCountDown) new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                updateBaseMatrix(mainImageView.getDrawable());
            }
        }.start();
    }

    /**
     * The draw matrix is rebuilt after the bounds check, so the returned rect is the corrected
     * position; it is the shared rect.
     */
    public RectF getDisplayRect() {
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    public void setScale(float scale) {
        // The focal point is half the view's right and bottom edges in its parent's coordinates,
        // and the change is applied without animation.
        setScale(scale, mainImageView.getRight() / 2F, mainImageView.getBottom() / 2F, false);
    }

    /** Sets the three zoom levels: fit, double-tap target and snap-back limit. */
    public void setScaleLevels(float minScale, float midScale, float maxScale) {
        // No ordering between the three values is checked or enforced.
        this.minScale = minScale;
        this.midScale = midScale;
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    /** A bunch of inner classes */
    private class AnimatedZoomRunnable implements Runnable {
        /**
         * Each frame computes the desired absolute scale and applies it as a ratio to the current
         * scale.
         */
        private final float focalXValue, focalYValue;
        private final long startTime;
        private final float zoomStart, zoomEnd;

        public AnimatedZoomRunnable(final float currentZoom, final float targetZoom, final float focalX, final float focalY) {
            focalXValue = focalX;
            focalYValue = focalY;
            startTime = System.currentTimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        private float interpolate() {
            // Animation length is 200 ms; after 100 ms t is 0.5, and the accelerate-decelerate
            // curve maps 0.5 to 0.5.
            float t = 1f * (System.currentTimeMillis() - startTime) / 200;
            t = Math.min(1f, t);
            t = interpolator.getInterpolation(t);
            return t;
        }

        @Override
        public void run() {
            final float t = interpolate();
            final float scale = zoomStart + t * (zoomEnd - zoomStart);
            // A ratio is needed because onScale multiplies; for example, start 1, end 3 and t 0.5
            // give scale 2, and a current scale of 1.5 gives a factor of about 1.333.
            final float deltaScale = (scale / getScale());
            // This goes through onScale, so dismissAvailable is cleared and maxScale is checked.
            // Ending at minScale rebuilds the base matrix and sets suppMatrix back to minScale,
            // which drops any leftover pan.
            onGestureListener.onScale(deltaScale, focalXValue, focalYValue);
            // We haven't hit our target scale yet, so post ourselves
            // again
            if (t < 1f) mainImageView.postOnAnimation(this);
            // Rebuild the base matrix once back at the minimum scale
            else if (zoomEnd == minScale) {
                // Reached only on the final frame, when t is 1.
                updateBaseMatrix(mainImageView.getDrawable());
                setMinScale(focalXValue, focalYValue, false);
            }
        }
    }

    /**
     * Works in scroll space, where an offset is the negated image left and top, and converts
     * scroller movement into translations of suppMatrix.
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller;
        private int currentX, currentY;

        public FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        public void cancelFling() {
            scroller.forceFinished(true);
        }

        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            final RectF rect = getDisplayRect();
            if (rect == null) return;

            // An image whose left edge is at -300 starts at scroll x 300; the allowed range is 0
            // up to the image width minus the view width.
            final int startX = Math.round(-rect.left), startY = Math.round(-rect.top);
            int minX, maxX, minY, maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                // If the image fits on an axis, the range collapses to the start, so that axis
                // stays still.
                minX = maxX = startX;
            }

            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }

            currentX = startX;
            currentY = startY;
            // If we actually can move, fling the scroller
            if (startX != maxX || startY != maxY) {
                // The zero overscroll arguments keep the scroller inside its range.
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // A cancelled or finished fling stops without re-posting.
            if (scroller.isFinished()) return;

            if (scroller.computeScrollOffset()) {
                final int newX = scroller.getCurrX(), newY = scroller.getCurrY();

                // A growing scroll offset moves the image the opposite way; for example, x going
                // from 300 to 340 translates it by -40.
                suppMatrix.postTranslate(
                        currentX - newX,
                        currentY - newY
                );
                checkAndDisplayMatrix();

                currentX = newX;
                currentY = newY;
                // Re-posts each frame until computeScrollOffset reports the fling is over.
                mainImageView.postOnAnimation(this);
            }
        }
    }
}
