/*
 * Shows the camera preview inside a TextureView, which it adds and lays out as its only child,
 * sized to the camera's aspect ratio. onLayout reads the current capture size from the video
 * manager, stores it in the class-wide mPreviewSize, reduces it to a ratio and centres the child
 * inside the view. It then pushes that size into the preview holder and re-acquires capture when
 * the size changed. The SurfaceTextureListener callbacks hand the live SurfaceTexture to the same
 * holder and ask the video manager to start capture when it is waiting for a camera. The
 * orientation listener is enabled while a surface exists and triggers display-orientation updates.
 */
package com.vc.gui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.app.App;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.struct.Triple;
import com.vc.gui.activities.Call;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.sensors.ActivityOrientationListener;
import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.CameraAPI2Manager;
import com.vc.hwlib.video.VideoSize;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.interfaces.IVideoManager;
import com.vc.model.DeviceModel;
import com.vc.utils.SimpleMath;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Camera preview implemented with {@link TextureView} {@link android.graphics.SurfaceTexture}
 */
@TargetApi(14)
public class CameraView14 extends ViewGroup implements TextureView.SurfaceTextureListener, ActivityOrientationListener.OnScreenOrientationListener, View.OnTouchListener {
    private static final boolean PRINT_TOUCH_LOG = false;
    private static final boolean PRINT_LOG = false;

    private static final String TAG = CameraView14.class.getSimpleName();
    /**
     * Static, so every instance of this view shares one last-seen capture size. getPreviewRatio
     * writes it during layout, and the texture and size updates read it afterwards. It holds the
     * invalid size until the first layout.
     */
    private static final AtomicReference<VideoSize> mPreviewSize = new AtomicReference<VideoSize>(VideoSize.INVALID_SIZE);
    /**
     * Guards initPreviewHolder so the placeholder texture is created at most once per view, even
     * after it has been released.
     */
    private boolean isPreviewHolderInited;
    private SurfaceTexture placeholderTexture;
    private final Camera1APIPreviewHolder<SurfaceTexture> previewHolder = new Camera1APIPreviewHolder<SurfaceTexture>();
    /**
     * Built in a field initializer, which runs after the super constructor, so getContext()
     * already returns the view's context here.
     */
    private TextureView textureView = new TextureView(this.getContext());
    private final ActivityOrientationListener mOrientationEventListener;

    /**
     * Fallback 4:3 ratio that onLayout uses when getPreviewRatio returns an invalid size.
     */
    private static final int DEFAULT_WIDTH_PREVIEW_RATIO = 4;
    private static final int DEFAULT_HEIGHT_PREVIEW_RATIO = 3;

    /**
     * Each constructor adds the texture view as child 0, which onLayout positions. It also
     * registers this view for texture and orientation callbacks.
     */
    public CameraView14(Context context) {
        super(context);
        addView(textureView);
        textureView.setSurfaceTextureListener(this);

        mOrientationEventListener = new ActivityOrientationListener(this.getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView14(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(textureView);
        textureView.setSurfaceTextureListener(this);
        mOrientationEventListener = new ActivityOrientationListener(this.getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView14(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView(textureView);
        textureView.setSurfaceTextureListener(this);
        mOrientationEventListener = new ActivityOrientationListener(this.getContext());
        mOrientationEventListener.setListener(this);
    }

    /**
     * Rotation only asks the camera manager to refresh its display orientation; no layout is
     * requested here.
     */
    @Override
    public void onScreenOrientationChanged(int orientation) {
        updateCameraDisplayOrientation();
    }

    @Override
    public void onUpheaval() {
    }

    /**
     * Takes whatever size the parent allows and ignores the camera ratio; the ratio is applied
     * only to the child in onLayout.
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
     * Fits the child to the camera ratio. Example: a 640x480 capture reduces to 4:3. In portrait
     * FULL_SCREEN on a 1080x1920 view the scale is 1920/4 = 480, giving a 1440x1920 child. Since
     * 1080*1920 is less than 1920*1440, the else branch shrinks it to 1080x1440 and places it with
     * top 240 and bottom 1680.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "onLayout. changed = " + changed + " l = " + l + " t = " + t + " r = " + r + " b = " + b);
        }
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            boolean isScreenPortrait = isPortraitScreen();
            int width = r - l;
            int height = b - t;
            // A zero-sized layout is treated as 1 pixel so the scale and ratio arithmetic stays
            // positive.
            width = width == 0 ? 1 : width;
            height = height == 0 ? 1 : height;
            int maxSize = Math.min(width, height);
            // Also refreshes mPreviewSize as a side effect, and the updateSize call after this
            // block depends on that value.
            VideoSize previewRatio = getPreviewRatio();
            int previewWidth = DEFAULT_WIDTH_PREVIEW_RATIO;
            int previewHeight = DEFAULT_HEIGHT_PREVIEW_RATIO;
            if (previewRatio.isValidSize()) {
                previewWidth = previewRatio.width;
                previewHeight = previewRatio.height;
            }
            CameraPreviewState cameraPreviewState = App.getManagers().getAppLogic().getConferenceManager().getCameraPreviewState();
            int previewSizeScales = 0;
            // Top and full-screen states scale by height in portrait and by width in landscape.
            // Other states scale by the smaller of the two sides.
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
            // avoid a zero-sized preview
            previewSizeScales = previewSizeScales == 0 ? 1 : previewSizeScales;
            // In portrait the ratio is swapped, so a 4:3 capture becomes a child 3 units wide by 4
            // tall.
            int childWidth = isScreenPortrait ? previewSizeScales * previewHeight : previewSizeScales * previewWidth;
            int childHeight = isScreenPortrait ? previewSizeScales * previewWidth : previewSizeScales * previewHeight;

            if (App.getConfig().isPrintCameraViewStates) {
                Log.e(TAG, "onLayout. width = " + width + " height = " + height + " previewWidth = " + childWidth + " previewHeight = " + childHeight);
            }
            switch (cameraPreviewState) {
                case TOP_FRONT:
                case TOP_BACK:
                case FULL_SCREEN:
                    // Compares aspects by cross-multiplying. When the view is relatively wider
                    // than the child, the child fills the height and is centred horizontally;
                    // otherwise it fills the width and is centred vertically.
                    if (width * childHeight > height * childWidth) {
                        int scaledChildWidth = childWidth * height / childHeight;
                        child.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
                    } else {
                        int scaledChildHeight = childHeight * width / childWidth;
                        child.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
                    }
                    break;
                default:
                    // Other states fit by the activity's recorded orientation instead of comparing
                    // aspects: portrait fills the width and landscape fills the height. Any other
                    // value leaves the child's previous bounds.
                    if (Call.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        int scaledChildHeight = childHeight * width / childWidth;
                        child.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
                    } else if (Call.mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        int scaledChildWidth = childWidth * height / childHeight;
                        child.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
                    }
                    break;
            }
        }
        // updateSize reports whether the holder's size changed. Only then, and only when the
        // conference is not idle, is capture re-acquired, so the video manager receives the holder
        // with its new size.
        boolean check = this.previewHolder.updateSize(CameraView14.mPreviewSize.get());
        if (check) {
            if (!getConferenceManager().isIdle()) {
                IVideoManager video = getVideo();
                video.hardwareCameraCaptureAcquire(this.previewHolder);
            }
        }

        invalidate();
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Gives the holder a throwaway SurfaceTexture(0) so it has a texture before the TextureView's
     * own one exists. onSurfaceTextureAvailable replaces it and releases it.
     */
    public void initPreviewHolder() {
        if (!isPreviewHolderInited) {
            isPreviewHolderInited = true;
            placeholderTexture = new SurfaceTexture(0);
            previewHolder.setTexture(Triple.create(placeholderTexture, CameraView14.mPreviewSize.get(), CameraView14.this));
        }
    }

    public SessionManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    private VideoSize getPreviewRatio() {
        VideoSize size;
        // On API 22 and newer, when the video manager reports Camera2 in use, the size comes from
        // the Camera2 manager; otherwise it comes from the legacy preview parameters.
        if (Build.VERSION.SDK_INT >= 22 && getVideo().getCameraApiVersion(false) == 2) {
            size = CameraAPI2Manager.getInstance().getVideoSize();
        } else {
            size = getVideo().getCameraPreviewParameters().cameraImageSize;
        }
        mPreviewSize.set(size);
        int width = size.width;
        int height = size.height;
        // Dividing by the greatest common divisor reduces the size to its smallest ratio, e.g.
        // 1280x720 becomes 16:9.
        int gcd = SimpleMath.gcd(width, height);
        width = width / gcd;
        height = height / gcd;
        return new VideoSize(width, height);
    }

    private boolean isPortraitScreen() {
        Configuration configuration = App.getAppContext().getResources().getConfiguration();
        int orientation = configuration.orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "onSurfaceTextureAvailable. Allow start camera preview. view = " + this + " surface texture = " + surface + getVideo().isWaitForCameraStart() + " " + getVideo());
        }

        // Swaps in the real texture and tries to start capture before releasing the placeholder,
        // so the holder never points at a released placeholder.
        previewHolder.setTexture(Triple.create(surface, CameraView14.mPreviewSize.get(), CameraView14.this));
        this.acquireCameraIfNeed(this.previewHolder);
        if (placeholderTexture != null) {
            placeholderTexture.release();
            placeholderTexture = null;
        }
        mOrientationEventListener.enable();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "onSurfaceTextureSizeChanged. view = " + this + " surface texture = " + surface);
        }

        // On the one device model matched by isSelfviewSwitchingWithDelay, the view is hidden and
        // shown again 1700 ms later.
        if (isSelfviewSwitchingWithDelay()) {
            this.setVisibility(View.GONE);
            changeVisibility(View.VISIBLE);
        }
        requestLayout();
        updateCameraDisplayOrientation();
    }

    /**
     * new Handler() binds to the calling thread's looper, so the delayed visibility change runs on
     * the thread that posted it, here the UI thread.
     */
    private void changeVisibility(final int visible) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(visible);
            }
        }, 1700);
    }

    private void updateCameraDisplayOrientation() {
        // A NullPointerException from a missing manager is caught and printed, so orientation
        // callbacks do not crash the view.
        try {
            IVideoManager cam = getVideo();
            cam.getCameraManager().commandUpdateDisplayOrientation();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Disables the orientation listener and clears the holder so acquireCameraIfNeed finds no
     * texture. It then releases the surface itself; returning true tells the TextureView the
     * texture is finished.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "onSurfaceTextureDestroyed. Forbid start camera preview. view = " + this + " surface texture = " + surface);
        }

        mOrientationEventListener.disable();
        previewHolder.setTexture(null);
        surface.release();
        return true;
    }

    /**
     * Runs on each new frame. It re-sets the texture with the current mPreviewSize and retries
     * acquisition, so a camera that began waiting after the texture appeared still gets started.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "onSurfaceTextureUpdated. Allow start camera preview. view = " + this + " surface texture = " + surface);
        }
        previewHolder.setTexture(Triple.create(surface, CameraView14.mPreviewSize.get(), CameraView14.this));
        this.acquireCameraIfNeed(this.previewHolder);
    }

    /**
     * Acquires only when the holder has a texture and the video manager is waiting for a camera
     * start; otherwise it does nothing.
     */
    private void acquireCameraIfNeed(final Camera1APIPreviewHolder<SurfaceTexture> surfaceWrapper) {
        if (surfaceWrapper != null && surfaceWrapper.getPreviewTexture() != null) {
            IVideoManager video = getVideo();
            if (video.isWaitForCameraStart()) {
                video.hardwareCameraCaptureAcquire(surfaceWrapper);
            }
        }
    }

    private IVideoManager getVideo() {
        return App.getManagers().getHardware().getVideo();
    }

    /**
     * Returning false leaves touches unconsumed so they reach the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Converts touch positions to fractions of the view size, e.g. x = 540 on a 1080-wide view
     * gives 0.5. During a multi-pointer move every pointer is read; for other actions only the
     * pointer at the action index is read. It returns false, so the event is not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int deviceId = event.getDeviceId();
        int pointerCount = event.getPointerCount();

        int index = event.getActionIndex();
        int action = event.getActionMasked();

        int w = getWidth();
        int h = getHeight();
        // Zero dimensions become 1 so the float divisions yield finite values.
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

    /**
     * Compares the running device's manufacturer and model against one fixed pair and returns true
     * only when DeviceModel.equals matches them.
     */
    private boolean isSelfviewSwitchingWithDelay() {
        DeviceModel device = new DeviceModel("WEXLER", "WEXLER-TAB-7T");
        DeviceModel modelDevice = new DeviceModel(DeviceInfo.getDeviceManufacturer(), DeviceInfo.getDeviceModel());
        boolean equals = modelDevice.equals(device);
        return equals;
    }
}
