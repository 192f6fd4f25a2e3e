/*
 * VideoView that draws its children into an offscreen layer the size of the view and then
 * composites that layer back onto the canvas.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

public class ChatVideoView extends VideoView {

    private Paint paint;
    private Path mask;

    public ChatVideoView(Context context) {
        super(context);
        init();
    }

    public ChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Prepares the masking paint.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The color comes from the application context held by VCEngine rather than from this
        // view's context.
        paint.setColor(VCEngine.appInfo().getAppCtx().getColor(R.color.ChatCloudMeLight));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer spans 0,0 to the current width and height; restoring to the saved count
        // composites it back and undoes any saves made after it.
        int saveCount = canvas.saveLayer(new RectF(0,0, getWidth(), getHeight()),null);

        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
