/*
 * A transparent TextureView that registers itself as its own SurfaceTextureListener and reports
 * the texture lifecycle to native rendering code. Each instance gets a window type and a
 * process-wide id, and both go with every native call so native code can tell windows apart. The
 * window type is conference by default, and subclasses overwrite it after super returns. The
 * Surface is created when the texture becomes available and released on destruction. Visibility
 * changes are forwarded only while that Surface exists.
 */
package com.vc.gui.views.opengl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.AppLogger;

public class GFXSurface extends TextureView implements TextureView.SurfaceTextureListener {
    @SuppressWarnings("unused")
    private static final String TAG = GFXSurface.class.getSimpleName();

    /**
     * Window type codes sent as the first argument of every native call.
     */
    protected static final int CONFERENCE_WINDOW = 0;
    protected static final int SELFVIEW_WINDOW = 1;
    protected static final int COMMON_WINDOW = 2;

    protected int mWindowType;
    /**
     * Static and bumped by each constructor, so ids run 1, 2, 3 in construction order across all
     * subclasses and are never reused.
     */
    private static int sIdCounter = 1;
    protected final int mSurfaceId;
    protected String mText = "default";
    protected Surface mSurface;

    public GFXSurface(Context context) {
        super(context);
        mWindowType = CONFERENCE_WINDOW;
        mSurfaceId = sIdCounter++;
        initialize(context, null);
    }

    public GFXSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWindowType = CONFERENCE_WINDOW;
        mSurfaceId = sIdCounter++;
        initialize(context, attrs);
    }

    public GFXSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWindowType = CONFERENCE_WINDOW;
        mSurfaceId = sIdCounter++;
        initialize(context, attrs);
    }

    public GFXSurface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mWindowType = CONFERENCE_WINDOW;
        mSurfaceId = sIdCounter++;
        initialize(context, attrs);
    }


    /**
     * In the layout editor only the attributes are parsed; focus setup and the listener are
     * skipped, so no native call happens there. On TV the view is kept out of focus navigation,
     * and elsewhere it takes focus at once.
     */
    private void initialize(Context context, AttributeSet attrs) {
        parseAttrs(context, attrs);

        if (isInEditMode()) {
            return;
        }

        if (ConfigurationHelper.isAndroidTvMode()) {
            setFocusable(false);
            setFocusableInTouchMode(false);
        } else {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }

        // Non-opaque, so transparent pixels drawn by native code let the views behind show
        // through.
        setOpaque(false);

        setSurfaceTextureListener(this);
    }

    private void parseAttrs(Context context, AttributeSet attrs) {
    }

    public void destroy() {
        setVisibility(GONE);
    }

    /**
     * True when ConfigurationHelper reports orientation value 2; the result is sent to native code
     * as the landscape flag.
     */
    protected boolean isLandscape() {
        return ConfigurationHelper.getOrientation() == 2;
    }

    /**
     * Unlike View.isShown, this looks only at the view's own visibility, not at its ancestors'.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }

    public boolean isNotGone() {
        return getVisibility() != GONE;
    }

    /**
     * Showing always sets VISIBLE. Hiding changes only a VISIBLE view to INVISIBLE, so a GONE view
     * stays GONE. Example: GONE with show false stays GONE; VISIBLE with show false becomes
     * INVISIBLE.
     */
    public void show(boolean show) {
        int visibility = getVisibility();
        if(show || visibility == View.VISIBLE) {
            setVisibility(show? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected native void SurfaceChanged(final int surfaceType, final int surfaceId,
                                         final Surface surface, final int sizeX, final int sizeY,
                                         final boolean landscape);

    protected native void SurfaceVisibilityChanged(final int surfaceType, final int surfaceId,
                                         final Surface surface, final int sizeX, final int sizeY,
                                         final boolean landscape, final boolean isVisible);

    protected native void SurfaceDestroyed(final int surfaceType, final int surfaceId,
                                           final Surface surface);

    protected native void SurfaceRedrawNeeded(final int surfaceType, final int surfaceId,
                                              final Surface surface);

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        AppLogger.d(TAG, "Surface texture " + mWindowType + " (" + mSurfaceId + ") size changed: " + width + "x" + height);
        SurfaceChanged(mWindowType, mSurfaceId, mSurface, width, height, isLandscape());
    }

    /**
     * Skipped while no Surface exists, which is before the texture is available or after it is
     * destroyed. Otherwise native code gets the current size and orientation along with the new
     * visibility.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        AppLogger.d(TAG, "Surface texture " + mWindowType + " (" + mSurfaceId + ") visibility changed: " + visibility);

        super.onVisibilityChanged(changedView, visibility);
        if (mSurface == null)
        {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        boolean landscape = isLandscape();
        boolean isVisible = visibility == View.VISIBLE;

        SurfaceVisibilityChanged(mWindowType, mSurfaceId, mSurface, width, height, landscape, isVisible);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppLogger.d(TAG, "Surface texture " + mWindowType + " (" + mSurfaceId + ") available: " + width + "x" + height);
        mSurface = new Surface(surface);
        SurfaceChanged(mWindowType, mSurfaceId, mSurface, width, height, isLandscape());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AppLogger.d(TAG, "Surface texture " + mWindowType + " (" + mSurfaceId + ") destroyed");
        // Native code is told before the Surface is released and cleared. Returning true lets
        // TextureView release the SurfaceTexture itself.
        SurfaceDestroyed(mWindowType, mSurfaceId, mSurface);
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
