/*
 * Shows the camera preview in a SurfaceView, which it adds as its only child and sizes to the
 * camera's aspect ratio. onLayout fetches the capture size from the legacy preview parameters and
 * stores it in the class-wide mPreviewSize. It places the child either as a centred fit or in the
 * bottom-left corner, and re-acquires capture if the holder's size changed. The SurfaceHolder
 * callbacks gate the preview: surfaceCreated clears the holder's surface, surfaceChanged installs
 * it and acquires the camera, and surfaceDestroyed clears it again. The orientation listener is
 * enabled while a surface exists and re-acquires capture on rotation.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.app.App;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.struct.Triple;
import com.vc.hwlib.sensors.ActivityOrientationListener;
import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.VideoSize;
import com.vc.interfaces.IVideoManager;
import com.vc.utils.SimpleMath;

import java.util.concurrent.atomic.AtomicReference;

public class CameraView9 extends ViewGroup implements SurfaceHolder.Callback, ActivityOrientationListener.OnScreenOrientationListener, View.OnTouchListener {

    private static final boolean PRINT_TOUCH_LOG = false;
    private static final boolean PRINT_LOG = false;
    private static final String TAG = CameraView9.class.getSimpleName();
    /**
     * Static, so all instances share the last size read in getPreviewRatio; surfaceChanged and
     * updateSize read it later.
     */
    private static final AtomicReference<VideoSize> mPreviewSize = new AtomicReference<VideoSize>(VideoSize.INVALID_SIZE);
    private final Camera1APIPreviewHolder<SurfaceHolder> previewHolder = new Camera1APIPreviewHolder<SurfaceHolder>();
    /**
     * A field initializer runs after the super constructor, so getContext() is valid here;
     * setupSurfaceView adds this view as child 0.
     */
    private final SurfaceView mSurfaceView = new SurfaceView(this.getContext());
    private final ActivityOrientationListener mOrientationEventListener;

    private static final int DEFAULT_WIDTH_PREVIEW_RATIO = 4;
    private static final int DEFAULT_HEIGHT_PREVIEW_RATIO = 3;

    /**
     * Each constructor attaches the surface view and its callbacks before creating the orientation
     * listener that routes rotation events back here.
     */
    public CameraView9(Context context) {
        super(context);
        this.setupSurfaceView();
        mOrientationEventListener = new ActivityOrientationListener(this.getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView9(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupSurfaceView();
        mOrientationEventListener = new ActivityOrientationListener(this.getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setupSurfaceView();
        mOrientationEventListener = new ActivityOrientationListener(this.getContext());
        mOrientationEventListener.setListener(this);
    }

    /**
     * Rotation re-acquires capture with the current holder rather than only updating the display
     * orientation.
     */
    @Override
    public void onScreenOrientationChanged(int orientation) {
        this.getVideo().hardwareCameraCaptureAcquire(this.previewHolder);
    }

    @Override
    public void onUpheaval() {
    }

    /**
     * Measures to whatever the parent allows; the camera ratio affects only the child's bounds in
     * onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "onMeasure. widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec = " + heightMeasureSpec);
        }
        int widthMeasure = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightMeasure = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(widthMeasure, heightMeasure);
    }

    /**
     * Default states place the child at the bottom-left. Example: a 4:3 capture in a 1920x1080
     * landscape view in a default state scales by min(1920, 1080)/4 = 270. That gives a 1080x810
     * child laid out at left 0, top 270, right 1080, bottom 1080.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "onLayout. changed = " + changed + " l = " + l + " t = " + t + " r = " + r + " b = " + b);
        }
        if (getChildCount() > 0) {
            View child = getChildAt(0);

            boolean isScreenPortrait = this.isPortraitScreen();
            int width = r - l;
            int height = b - t;
            width = width == 0 ? 1 : width;
            height = height == 0 ? 1 : height;
            int maxSize = Math.min(width, height);

            // Also stores the raw capture size in mPreviewSize, which the updateSize call at the
            // end of this method reads.
            VideoSize previewRatio = this.getPreviewRatio();
            int previewWidth = DEFAULT_WIDTH_PREVIEW_RATIO;
            int previewHeight = DEFAULT_HEIGHT_PREVIEW_RATIO;
            if (previewRatio.isValidSize()) {
                previewWidth = previewRatio.width;
                previewHeight = previewRatio.height;
            }
            CameraPreviewState cameraPreviewState = App.getManagers().getAppLogic().getConferenceManager().getCameraPreviewState();
            int previewSizeScales = 0;
            switch (cameraPreviewState) {
                case TOP_FRONT:
                case TOP_BACK:
                    if (isScreenPortrait) {
                        previewSizeScales = height / previewWidth;
                    } else {
                        previewSizeScales = width / previewWidth;
                    }
                    break;
                case FULL_SCREEN:
                    previewSizeScales = isScreenPortrait ? height / previewWidth : width / previewWidth;
                    break;
                default:
                    previewSizeScales = maxSize / previewWidth;
                    break;
            }
            // Integer division gives 0 when the chosen side is smaller than the ratio width, e.g.
            // 3 / 4; a minimum scale of 1 keeps the child non-empty.
            previewSizeScales = previewSizeScales == 0 ? 1 : previewSizeScales;
            // Portrait swaps the ratio, so a landscape capture is shown taller than it is wide.
            int previewWidthOnScreen = isScreenPortrait ? previewSizeScales * previewHeight : previewSizeScales * previewWidth;
            int previewHeightOnScreen = isScreenPortrait ? previewSizeScales * previewWidth : previewSizeScales * previewHeight;

            if (App.getConfig().isPrintCameraViewStates) {
                Log.e(TAG, "onLayout. width = " + width + " height = " + height + " previewWidth = " + previewWidthOnScreen + " previewHeight = " + previewHeightOnScreen);
            }
            switch (cameraPreviewState) {
                case TOP_FRONT:
                case TOP_BACK:
                case FULL_SCREEN:
                    // Compares aspects by cross-multiplying. A relatively wider view gets a
                    // full-height child centred horizontally; otherwise the child is full-width
                    // and centred vertically.
                    if (width * previewHeightOnScreen > height * previewWidthOnScreen) {
                        int scaledChildWidth = previewWidthOnScreen * height / previewHeightOnScreen;
                        child.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
                    } else {
                        int scaledChildHeight = previewHeightOnScreen * width / previewWidthOnScreen;
                        child.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
                    }
                    break;
                default:
                    child.layout(0, height - previewHeightOnScreen, previewWidthOnScreen, height);
                    break;
            }
        }
        // Acquires only when the holder reports a size change. Unlike the TextureView variant,
        // there is no idle-conference check here.
        if (this.previewHolder.updateSize(CameraView9.mPreviewSize.get())) {
            this.getVideo().hardwareCameraCaptureAcquire(this.previewHolder);
        }
    }

    /**
     * Reduces the capture size by its greatest common divisor, e.g. 640x480 with gcd 160 becomes
     * 4x3. The raw size is kept in mPreviewSize.
     */
    private VideoSize getPreviewRatio() {
        IVideoManager manager = this.getVideo();
        VideoSize size = manager.getCameraPreviewParameters().cameraImageSize;
        CameraView9.mPreviewSize.set(size);

        int width = size.width;
        int height = size.height;
        int gcd = SimpleMath.gcd(width, height);
        width = width / gcd;
        height = height / gcd;
        if (App.getConfig().isPrintCameraViewStates) {
            Log.i(TAG, "getPreviewRatio. width = " + size.width + " height = " + size.height + " gcd = " + gcd);
        }
        return new VideoSize(width, height);
    }

    private boolean isPortraitScreen() {
        Configuration configuration = App.getAppContext().getResources().getConfiguration();
        int orientation = configuration.orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Before Android 3.0 a SurfaceView used for camera preview must use the push-buffer type, so
     * that type is set only on those API levels. The translucent format and this callback are set
     * on every level.
     */
    private void setupSurfaceView() {
        this.addView(this.mSurfaceView);
        SurfaceHolder holder = this.mSurfaceView.getHolder();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
    }

    /**
     * The holder is cleared on creation, and preview is allowed only once surfaceChanged supplies
     * the surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.previewHolder.setTexture(null);
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "surfaceCreated. Forbid start camera preview(wait for surfaceChanged). view = " + this + " surface holder = " + holder);
        }

        mOrientationEventListener.enable();
    }

    /**
     * Requests a layout, then installs the holder with the current mPreviewSize and acquires
     * capture. A null holder leaves the preview blocked.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.requestLayout();
        if (holder != null) {
            this.previewHolder.setTexture(Triple.create(holder, CameraView9.mPreviewSize.get(), CameraView9.this));
            if (App.getConfig().isPrintCameraViewStates) {
                Log.e(TAG, "surfaceChanged. Allow start camera preview. view = " + this + " surface holder = " + holder);
            }
            this.getVideo().hardwareCameraCaptureAcquire(this.previewHolder);
        } else {
            if (App.getConfig().isPrintCameraViewStates) {
                Log.e(TAG, "surfaceChanged. Forbid start camera preview. view = " + this + " surface holder = " + holder);
            }
        }
    }

    private IVideoManager getVideo() {
        return App.getManagers().getHardware().getVideo();
    }

    /**
     * Disables rotation events and clears the holder so no capture targets the destroyed surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "surfaceDestroyed. Forbid start camera preview. view = " + this + " surface holder = " + holder);
        }
        mOrientationEventListener.disable();
        this.previewHolder.setTexture(null);
    }

    /**
     * Returning false lets touches pass to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Normalises pointer positions to fractions of the view, e.g. y = 960 on a 1920-tall view
     * gives 0.5. Multi-pointer moves read every pointer; other actions read only the acting
     * pointer. It returns false, so the event is not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int deviceId = event.getDeviceId();
        int pointerCount = event.getPointerCount();

        int index = event.getActionIndex();
        int action = event.getActionMasked();

        int w = getWidth();
        int h = getHeight();
        // Zero sizes become 1 so the float divisions give finite results.
        final int width = w == 0 ? 1 : w;
        final int height = h == 0 ? 1 : h;

        if (action == MotionEvent.ACTION_MOVE && pointerCount > 1) {
            for (int i = 0; i < pointerCount; i++) {
                int pid = event.getPointerId(i);
                float nx = event.getX(i);
                float ny = event.getY(i);
                float pressure = event.getPressure(i);

                nx /= width;
                ny /= height;
                if (PRINT_TOUCH_LOG) {
                    Log.d(TAG, "Touch: device id: " + deviceId + ", pid: " + pid + ", action: " + action + ", (nx: " + nx + ", ny: " + ny + ", pressure: " + pressure + ")");
                }
            }
        } else {
            int pid = event.getPointerId(index);
            float nx = event.getX(index);
            float ny = event.getY(index);
            float pressure = event.getPressure(index);
            nx /= width;
            ny /= height;
            if (PRINT_TOUCH_LOG) {
                Log.d(TAG, "Touch: device id: " + deviceId + ", pid: " + pid + ", action: " + action + ", (nx: " + nx + ", ny: " + ny + ", pressure: " + pressure + ") | ");
            }
        }
        return false;
    }
}
