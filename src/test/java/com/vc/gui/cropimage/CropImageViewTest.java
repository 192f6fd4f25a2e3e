/*
 * Checks CropImageView's crop rectangle, which is given in bitmap pixels. laidOut places an
 * 800x400 bitmap with a 1:1 aspect in a square 400x400 view, and touch sends single events
 * straight to onTouchEvent. The tests cover the starting frame, a drag that is held at the
 * picture's edge, and a corner pull that keeps the aspect.
 */
package com.vc.gui.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    private static CropImageView laidOut(Bitmap bitmap) {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmapAndAspect(bitmap, 1, 1);
        // EXACTLY on both sides fixes the view at 400x400 whatever the bitmap's size.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event skips dispatchTouchEvent and is recycled once the view has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void cropFrameKeepsTheAspectInsideTheBitmapPixels() {
        // An 800x400 picture shown 400x200 in the middle of a 400x400 view.
        CropImageView view = laidOut(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        Rect crop = view.getCropRect();
        assertEquals(crop.width(), crop.height());
        // The picture is scaled by 0.5 to fit 400 wide, so it fills screen rows 100 to 300, and a
        // 320-pixel frame is 160 on screen.
        assertEquals(320, crop.height());
        // The frame is centred: (800-320)/2 = 240 across and (400-320)/2 = 40 down.
        assertEquals(new Rect(240, 40, 560, 360), crop);
    }

    @Test
    public void draggingStaysInsideThePictureAndResizingKeepsTheAspect() {
        CropImageView view = laidOut(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        // Frame on screen is 160x160 at (120,120); drag it far to the left.
        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        // A 500-pixel move to the left on screen is far past the picture, so the left edge stops
        // at 0.
        touch(view, MotionEvent.ACTION_MOVE, -300, 200);
        assertEquals(0, view.getCropRect().left);
        // Pull the lower right corner beyond the picture: it stops at the picture's bottom.
        touch(view, MotionEvent.ACTION_DOWN, 160, 280);
        // After the drag the frame covers screen 0..160 by 120..280, so (160,280) is its lower
        // right corner.
        touch(view, MotionEvent.ACTION_MOVE, 390, 390);
        Rect crop = view.getCropRect();
        assertEquals(crop.width(), crop.height());
        // Screen row 300 is bitmap row 400, the picture's bottom, and the width follows the height
        // to keep the square.
        assertEquals(400, crop.bottom);
        assertTrue(crop.right <= 800);
    }
}
