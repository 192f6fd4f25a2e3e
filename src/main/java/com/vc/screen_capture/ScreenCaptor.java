/*
 * Mirrors the device screen into an ImageReader through a MediaProjection virtual display and
 * hands each frame's RGBA pixel buffer to the native layer. start() creates a dedicated handler
 * thread and posts startRecording onto it. startRecording reads the display size, declares a
 * single capture mode to JNI, creates the reader and the virtual display, and installs the frame
 * listener. resize() and stop() are also posted to that thread, so setup, frame delivery and
 * teardown all run in order on the same looper. The mRunning flag guards against double starts and
 * stops frames from being forwarded once stopping begins.
 */
package com.vc.screen_capture;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.vc.hwlib.video.CaptureMode;
import com.vc.hwlib.video.VideoSize;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DebugLogger;
import unnamed.ServiceLocator;

public class ScreenCaptor {
    private static final int IMAGE_FORMAT = PixelFormat.RGBA_8888;
    private static final int MAX_IMAGES = 5;
    private static final String TAG = "ScreenCaptor";
    private static final VideoSize OPTIMAL_SIZE = new VideoSize(1080, 1920);
    private static final int VIDEO_FRAME_RATE = 30;

    /**
     * True from the end of startRecording until stopRecording; read by the frame listener under
     * the same monitor that stopRecording holds.
     */
    private final AtomicBoolean mRunning = new AtomicBoolean();
    private HandlerThread mHandlerThread;
    private ImageReader mImageReader;
    private final MediaProjection mMediaProjection;
    private Handler mScreenCaptureHandler;
    private int mHeightPixels;
    private int mWidthPixels;
    private int mScreenDensity;
    private VirtualDisplay mVirtualDisplay;

    ScreenCaptor(MediaProjection mediaProjection) {
        mMediaProjection = mediaProjection;
    }

    public static void startRecordingFor(ScreenCaptor captor) {
        captor.startRecording();
    }

    /**
     * acquireLatestImage drops any older queued frames, so a slow native consumer skips frames
     * instead of filling all MAX_IMAGES buffers. Only plane 0 is sent, because RGBA_8888 images
     * have a single interleaved plane. Its pixel and row stride are passed along because rows can
     * be padded beyond width times 4 bytes.
     */
    private void addOnImageAvailableListener() {
        AppLogger.i(TAG, "Configure image listener");
        mImageReader.setOnImageAvailableListener(reader -> {
            synchronized (this) {
                if (!mRunning.get()) return;
                final Image image = reader.acquireLatestImage();
                if (image == null) return;
                final Image.Plane[] planes = obtainPlanesIfImageIsValid(image);
                if (planes == null || planes.length <= 0) return;
                VCEngine.getManagers().getAppLogic().getJniManager().OnVideoScreenImageReady(
                        planes[0].getBuffer(),
                        image.getWidth(),
                        image.getHeight(),
                        planes[0].getPixelStride(),
                        planes[0].getRowStride(),
                        image.getFormat());
                image.close();
            }
        }, mScreenCaptureHandler);
    }

    public static void stopRecordingFor(ScreenCaptor captor) {
        captor.stopRecording();
    }

    /**
     * Declares one capture mode with the current even-rounded screen size at 30 fps and turns on
     * screen-sharing mode; updateJNIFormat re-sends the same mode.
     */
    private void configureJni() {
        AppLogger.i(TAG, "Configure JNI");

        final JniMethodConvention jniManager = VCEngine.getManagers().getAppLogic().getJniManager();

        final ArrayList<CaptureMode> modes = new ArrayList<>();

        modes.add(new CaptureMode(CameraCharacteristics.LENS_FACING_BACK,
                mWidthPixels,
                mHeightPixels,
                VIDEO_FRAME_RATE, false));

        jniManager.SetCameraModes(modes, true);
        jniManager.SetScreenSharingMode(true);
    }

    /**
     * JNI is configured before any frame can arrive. The reader must exist before the display,
     * which needs its surface. When resizing, the existing display is pointed at the new reader
     * instead of being recreated.
     */
    private void configureOutput(final boolean resize) {
        configureJni();

        mImageReader = ImageReader.newInstance(
                mWidthPixels,
                mHeightPixels,
                IMAGE_FORMAT,
                MAX_IMAGES);

        if (resize) {
            mVirtualDisplay.setSurface(mImageReader.getSurface());
        } else {
            createVirtualDisplay();
        }
        addOnImageAvailableListener();
    }

    private void createVirtualDisplay() {
        AppLogger.i(TAG, "Make virtual display");
        final int width = mWidthPixels;
        final int height = mHeightPixels;
        final int density = mScreenDensity;
        final int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;
        // Frames drawn into this surface become the Images read by the listener; AUTO_MIRROR
        // copies the default display's content.
        final Surface surface = mImageReader.getSurface();

        // Register a callback before creating the virtual display
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
            }
        }, mScreenCaptureHandler);
        // The two nulls mean no VirtualDisplay.Callback and therefore no handler for it.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG,
                width, height, density, flags, surface, null, null);
    }

    /**
     * Returns null when the window service or its default display is unavailable.
     */
    @Nullable
    private DisplayMetrics getDisplayMetrics() {
        final WindowManager wm = (WindowManager) ServiceLocator.getService(Context.WINDOW_SERVICE);
        if (wm == null) return null;
        final Display display = wm.getDefaultDisplay();
        if (display != null) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            return dm;
        }
        return null;
    }

    private int getSuitableSize(int size) {
        if (size > OPTIMAL_SIZE.X) return OPTIMAL_SIZE.Y;
        return OPTIMAL_SIZE.X;
    }

    /**
     * getPlanes throws IllegalStateException on a closed image; null tells the listener to skip
     * that frame.
     */
    @Nullable
    private Image.Plane[] obtainPlanesIfImageIsValid(Image image) {
        try {
            return image.getPlanes();
        } catch (IllegalStateException ex) {
            // Image already closed
            AppLogger.printStackTraceI(ex);
            return null;
        }
    }

    private void obtainScreenCharacteristics() {
        final DisplayMetrics dm = getDisplayMetrics();
        if (dm != null) {
            // Shifting right and then left clears the lowest bit and rounds down to an even value,
            // for example 1081 becomes 1080 while 1080 stays 1080. If metrics are missing, the
            // previous size is kept, which is zero on the first call.
            mWidthPixels = dm.widthPixels >> 1 << 1;
            mHeightPixels = dm.heightPixels >> 1 << 1;
            mScreenDensity = dm.densityDpi;
            AppLogger.i(TAG, "Capture scpecs: " + mWidthPixels + "x" + mHeightPixels + ", dpi: " + mScreenDensity);
        } else {
            // Must not happen
            DebugLogger.logError("Display Metrics must be non-null");
        }
    }

    /**
     * Keeps the projection and display alive and swaps only the reader. The old reader is closed
     * first, then the display is resized to the new metrics, and a new reader of that size is
     * attached. It does nothing before the first display exists.
     */
    private void resizeVideo() {
        if (mVirtualDisplay == null) return;
        stopVideoTransfer(true);
        obtainScreenCharacteristics();
        mVirtualDisplay.resize(mWidthPixels, mHeightPixels, mScreenDensity);
        configureOutput(true);
    }

    /**
     * Does nothing if a thread already exists, so repeated start() calls reuse one looper.
     */
    private void startBackgroundThread() {
        if (mHandlerThread != null) return;
        mHandlerThread = new HandlerThread("ScreenCaptor");
        mHandlerThread.start();
        mScreenCaptureHandler = new Handler(mHandlerThread.getLooper());
    }

    private void startRecording() {
        AppLogger.i(TAG, "Start screen capture");

        // A second start while running returns early, so no second reader or display is created.
        if (mRunning.get()) {
            AppLogger.i(TAG, "Running already");
            return;
        }

        obtainScreenCharacteristics();
        configureOutput(false);
        // The flag is set only after the listener is installed, so frames arriving before this
        // point are discarded by the listener's check.
        mRunning.set(true);
    }

    private void stopBackgroundThread() {
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            try {
                // A thread cannot join itself, so the join is skipped when stop runs on the
                // handler thread. If the join is interrupted, the fields keep their old values.
                if (Thread.currentThread() != mHandlerThread) mHandlerThread.join();
                mHandlerThread = null;
                mScreenCaptureHandler = null;
            } catch (InterruptedException e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    private synchronized void stopRecording() {
        AppLogger.i(TAG, "Stop screen capture");

        // compareAndSet means only the first of several stop requests tears down.
        if (!mRunning.compareAndSet(true, false)) return;
        if (mImageReader == null) return;

        stopVideoTransfer(false);

        // The handler thread is ended last, since this code itself runs on that thread through
        // stop(), so the thread is quit without joining itself.
        stopBackgroundThread();
    }

    /**
     * A full stop also turns off screen-sharing mode in JNI, releases the display and ends the
     * projection; a resize keeps all three. The listener is cleared before close so no callback
     * touches a closed reader.
     */
    private void stopVideoTransfer(boolean resize) {
        AppLogger.i(TAG, "Stop video transfer, resize: " + resize);

        if (!resize) {
            VCEngine.getManagers().getAppLogic().getJniManager().SetScreenSharingMode(false);

            if (mVirtualDisplay != null) mVirtualDisplay.release();
            if (mMediaProjection != null) mMediaProjection.stop();
        }
        mImageReader.setOnImageAvailableListener(null, null);
        mImageReader.close();
    }

    /**
     * Requires start() to have run first, since the handler only exists after
     * startBackgroundThread.
     */
    public void resize() {
        mScreenCaptureHandler.post(this::resizeVideo);
    }

    /**
     * The thread must exist before posting, because mScreenCaptureHandler is created by
     * startBackgroundThread.
     */
    public void start() {
        startBackgroundThread();
        mScreenCaptureHandler.post(() -> startRecordingFor(this));
    }

    public void stop() {
        mScreenCaptureHandler.post(() -> stopRecordingFor(this));
    }

    public void updateJNIFormat() {
        configureJni();
    }
}
