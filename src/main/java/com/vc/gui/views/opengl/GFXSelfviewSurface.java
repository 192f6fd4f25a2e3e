/*
 * A GFXSurface tagged as the self-view window, whose mode, bitmap and size requests go through the
 * JNI object from JniManagerProvider rather than through native methods of its own. Each
 * constructor runs the base setup first and then initDefaultValues, so the base's conference
 * window type and default text are overwritten. Every JNI call is skipped, or yields null, when no
 * JNI object was provided.
 */
package com.vc.gui.views.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.vc.events.EventViewChangeVisible;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.log.AppLogger;

import com.vc.utils.ConfigurationHelper;
import unnamed.JniManagerProvider;
import org.greenrobot.eventbus.EventBus;

public class GFXSelfviewSurface extends GFXSurface {

    private static final String TAG = GFXSelfviewSurface.class.getSimpleName();

    private JniMethodConvention mJni;

    /**
     * Sets the inherited mText; this class declares no text field of its own.
     */
    private void initDefaultValues(){
        mWindowType = SELFVIEW_WINDOW;
        mText = "selfview";
        mJni = JniManagerProvider.getJni();
    }

    public GFXSelfviewSurface(Context context) {
        super(context);
        initDefaultValues();
    }

    public GFXSelfviewSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultValues();
    }

    public GFXSelfviewSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultValues();
    }

    public GFXSelfviewSurface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDefaultValues();
    }

    public void setModeNone() {
        setMode(0);
    }
    public void setModeNormal() {
        setMode(1);
    }
    public void setModeFull() {
        setMode(2);
    }

    /**
     * The mode values 0, 1 and 2 reach this method only through the three public setters above.
     */
    private void setMode(final int mode) {
        if(mJni != null)
        {
            mJni.SetSelfviewMode(mode);
        }
    }

    /**
     * Returns the bitmap supplied by the JNI object instead of TextureView's own copy of the
     * texture, and null when no JNI object exists.
     */
    @Override
    public Bitmap getBitmap() {
        if(mJni == null)
        {
            return null;
        }
        else
        {
            return mJni.GetSelfviewBitmap();
        }
    }

    @Override
    public void destroy() {
        AppLogger.i(TAG, "Selfview destroy");
        super.destroy();
    }

    @Override
    public void show(boolean show) {
        int visibility = getVisibility();
        AppLogger.i(TAG, "Selfview show " + show + ", was gone " + (visibility == GONE));
        super.show(show);
    }

    /**
     * Outside the layout editor and only in TV mode, posts EventViewChangeVisible with a fixed id
     * and whether the window is now visible.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!isInEditMode() && ConfigurationHelper.isAndroidTvMode()) {
            EventBus.getDefault().post(new EventViewChangeVisible(411, visibility == View.VISIBLE));
        }
    }

    public void resendSize() {
        if(mJni != null)
        {
            mJni.RequestSelfviewSize();
        }
    }
}
