/*
 * Custom view that draws a target bitmap centred on a fixed point given at construction.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.prilavel.media.R;

public class AimView extends View {

    private final Paint paint = new Paint();

    private Bitmap aimBmp;

    private int centerX;
    private int centerY;

    public AimView(Context context) {
        // Centres the target on the view's origin, so only its lower-right quarter lies inside the
        // view.
        this(context, 0, 0);
    }

    public AimView(Context context, int centerX, int centerY) {
        super(context);
        aimBmp = BitmapFactory.decodeResource(getResources(), R.drawable.target);
        paint.setAntiAlias(true);
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int w = aimBmp.getWidth();
        final int h = aimBmp.getHeight();
        // Half the bitmap size is subtracted to centre it: a 64×64 image at centre (100, 100) is
        // drawn from (68, 68).
        int left = centerX - (w/2);
        int top = centerY - (h/2);

        canvas.drawBitmap(aimBmp, left, top, paint);
    }
}
