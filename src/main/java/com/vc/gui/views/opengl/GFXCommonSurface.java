/*
 * Drives a generic native-rendered window: a caption text and a source kind (none, user or camera)
 * are kept on the Java side and pushed to native code, keyed by the surface id from GFXSurface.
 * The setters send values to native code at once. When the texture becomes available, the native
 * window is prepared, the cached values are re-sent, and only then does the base class hand the
 * Surface over. On destruction the base teardown runs first and the native window is destroyed
 * last.
 */
package com.vc.gui.views.opengl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

public class GFXCommonSurface extends GFXSurface {
    @SuppressWarnings("unused")
    private static final String TAG = GFXCommonSurface.class.getSimpleName();

    /**
     * Source kinds are passed as-is to SurfaceSetSource; 0 is also the int field default, so
     * constructors that skip the assignment still start unset.
     */
    private static final int SOURCE_NOTSET = 0;
    private static final int SOURCE_USER = 1;
    private static final int SOURCE_CAMERA = 2;

    /**
     * This field is separate from the base class's mText. It stays null until a SetSource call,
     * and that null is what onSurfaceTextureAvailable sends.
     */
    private String mText;
    private int mSource;


    public GFXCommonSurface(Context context) {
        super(context);
        mWindowType = COMMON_WINDOW;
        mSource = SOURCE_NOTSET;
    }

    public GFXCommonSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWindowType = COMMON_WINDOW;
    }

    public GFXCommonSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWindowType = COMMON_WINDOW;
    }

    public GFXCommonSurface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mWindowType = COMMON_WINDOW;
    }

    public void SetSourceUser(String text)
    {
        mSource = SOURCE_USER;
        mText = text;
        SurfaceSetText(mSurfaceId, text);
        SurfaceSetSource(mSurfaceId, mSource);
    }

    public void SetSourceCamera(String text)
    {
        mSource = SOURCE_CAMERA;
        mText = text;
        SurfaceSetText(mSurfaceId, text);
        SurfaceSetSource(mSurfaceId, mSource);
    }

    public void DropSource()
    {
        mSource = SOURCE_NOTSET;
        SurfaceSetSource(mSurfaceId, mSource);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        PrepareCommonWindow(mSurfaceId);
        SurfaceSetText(mSurfaceId, mText);
        SurfaceSetSource(mSurfaceId, mSource);
        super.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        boolean result = super.onSurfaceTextureDestroyed(surface);
        DestroyCommonWindow(mSurfaceId);
        return result;
    }

    native private void PrepareCommonWindow(final int surfaceId);
    native private void DestroyCommonWindow(final int surfaceId);
    native private void SurfaceSetText(final int surfaceId, final String text);
    native private void SurfaceSetSource(final int surfaceId, final int source);
}
