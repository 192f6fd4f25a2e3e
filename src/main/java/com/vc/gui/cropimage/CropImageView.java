/*
 * Image view that draws a bitmap fitted and centred, with a crop frame of fixed aspect ratio over
 * it. layoutImage recomputes the image matrix and the image's on-screen bounds before each draw,
 * touch and getCropRect, and centres a new frame whenever the frame is empty. Touches move the
 * frame or resize it from its lower right corner, always kept inside the image bounds. getCropRect
 * maps the frame back through the same scale into bitmap pixels.
 */
package com.vc.gui.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a bitmap fitted to the view with a crop frame of a fixed aspect ratio over it: dragging
 * inside the frame moves it, dragging its lower right corner resizes it; the area outside is
 * dimmed. getCropRect gives the frame in the bitmap's pixels.
 */
public class CropImageView extends AppCompatImageView {
    /**
     * Distance in view pixels from the lower right corner within which a press starts a resize.
     */
    private static final float TOUCH_SLOP = 48f;
    /**
     * Smallest frame width, in view pixels, that the width clamp allows.
     */
    private static final float MIN_SIZE = 64f;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final RectF imageBounds = new RectF();
    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean resizing;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
    }

    /** Shows the bitmap with a centred frame of aspectX:aspectY (a value of 0 or less means free). */
    public void setImageBitmapAndAspect(Bitmap bitmap, int aspectX, int aspectY) {
        this.bitmap = bitmap;
        // A free aspect takes the bitmap's own width:height ratio.
        this.aspectX = aspectX > 0 ? aspectX : bitmap.getWidth();
        this.aspectY = aspectY > 0 ? aspectY : bitmap.getHeight();
        setImageBitmap(bitmap);
        // Emptying the frame makes the next layoutImage centre a new one.
        frame.setEmpty();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size makes the old frame position invalid, so it is rebuilt.
        frame.setEmpty();
    }

    private void layoutImage() {
        // Skipped until there is a bitmap and the view has a size.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        Matrix matrix = new Matrix();
        // CENTER fit: a 2000x1000 bitmap in a 1000x1000 view scales by 0.5 and sits at 0,250 to
        // 1000,750.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageBounds);
        if (frame.isEmpty()) {
            // Starts at 80% of the image width, and falls back to 80% of the height if that is too
            // tall. Example: bounds 1000x500 at 1:1 give 800x800; 800 exceeds 400, so the frame
            // becomes 400x400 centred at (500,500).
            float width = imageBounds.width() * 0.8f;
            float height = width * aspectY / aspectX;
            if (height > imageBounds.height() * 0.8f) {
                height = imageBounds.height() * 0.8f;
                width = height * aspectX / aspectY;
            }
            frame.set(imageBounds.centerX() - width / 2, imageBounds.centerY() - height / 2,
                    imageBounds.centerX() + width / 2, imageBounds.centerY() + height / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutImage();
        super.onDraw(canvas);
        if (bitmap == null || frame.isEmpty()) return;
        // Four strips above, below, left and right of the frame dim everything outside it.
        canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        layoutImage();
        if (bitmap == null || frame.isEmpty()) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Resize only when both x and y lie within TOUCH_SLOP of the lower right corner.
                resizing = Math.abs(x - frame.right) < TOUCH_SLOP && Math.abs(y - frame.bottom) < TOUCH_SLOP;
                // Returning false for a press outside the frame means no further events of that
                // gesture arrive here.
                if (!resizing && !frame.contains(x, y)) return false;
                break;
            case MotionEvent.ACTION_MOVE:
                // In a resize the pointer's x distance from the left edge becomes the new width;
                // the top left corner stays put.
                if (resizing) resizeFrame(x - frame.left);
                else moveFrame(x - lastX, y - lastY);
                invalidate();
                break;
            default:
                break;
        }
        // Stored after every event, so each move applies only the change since the previous event.
        lastX = x;
        lastY = y;
        return true;
    }

    private void moveFrame(float dx, float dy) {
        // Clamps the shift so no edge of the frame leaves the image bounds.
        dx = Math.max(imageBounds.left - frame.left, Math.min(dx, imageBounds.right - frame.right));
        dy = Math.max(imageBounds.top - frame.top, Math.min(dy, imageBounds.bottom - frame.bottom));
        frame.offset(dx, dy);
    }

    private void resizeFrame(float width) {
        // Width lies between MIN_SIZE and the image's right edge; height follows from the aspect
        // ratio, and if it passes the bottom, height is cut and width derived again.
        width = Math.max(MIN_SIZE, Math.min(width, imageBounds.right - frame.left));
        float height = width * aspectY / aspectX;
        if (frame.top + height > imageBounds.bottom) {
            height = imageBounds.bottom - frame.top;
            width = height * aspectX / aspectY;
        }
        frame.right = frame.left + width;
        frame.bottom = frame.top + height;
    }

    /** The frame in the bitmap's own pixels. */
    public Rect getCropRect() {
        layoutImage();
        // Bitmap pixels per view pixel, for example 2000/1000 = 2. A frame at (300,300,700,700)
        // over bounds starting at (0,250) maps to Rect(600,100,1400,900).
        float scale = bitmap.getWidth() / imageBounds.width();
        Rect rect = new Rect(Math.round((frame.left - imageBounds.left) * scale),
                Math.round((frame.top - imageBounds.top) * scale),
                Math.round((frame.right - imageBounds.left) * scale),
                Math.round((frame.bottom - imageBounds.top) * scale));
        // Trims any rounding overshoot beyond the bitmap's edges.
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }
}
