/*
 * Drives one camera through the Camera2 API and feeds its preview frames to the native engine.
 * startExecuting starts a camera HandlerThread and opens the camera once the TextureView has a
 * surface. Opening reads the camera's characteristics, lists its preview sizes to JniMethods and
 * builds an ImageReader for the chosen size. The device callback then starts a session that
 * renders to the view and the reader, and each reader image goes to the engine as YUV planes with
 * a rotation. mCameraOpenCloseLock keeps opening and closing apart, and switch commands run one at
 * a time on a single-thread executor.
 */
package com.vc.hwlib.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.hwlib.DeviceInfo;
import com.vc.interfaces.ICameraManager;
import com.vc.jnilib.JniMethods;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.model.DeviceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Single shared instance, reached through getInstance; the commands below close and reopen the
 * camera rather than changing a running session.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraAPI2Manager implements ICameraManager {

    /**
     * Built in startPreview with both the view surface and the reader surface as targets, then
     * finished in onConfigured.
     */
    private CaptureRequest.Builder mPreviewBuilder;
    private CameraCaptureSession mPreviewSession;
    private CaptureRequest mPreviewRequest;
    /**
     * Chosen in cameraEnumerate from the enumerated sizes; null until a size is picked, which
     * configureTransform and getVideoSize both handle.
     */
    private Size mPreviewSize;
    /**
     * Set when the camera cannot be used (bad id, no valid size index, null device); while set,
     * cameraEnumerate, startPreview and configureTransform do nothing. closeCamera and a
     * successful size choice clear it.
     */
    private boolean mWithoutVideoMode;
    private TextureView mTextureView;
    /**
     * Looper of cameraThread; camera state callbacks, reader images and frame sending all run on
     * it.
     */
    private Handler cameraDataHandler;
    private HandlerThread cameraThread;
    private boolean mFlashSupported;
    /**
     * Stream map and characteristics of the current camera, cached by setUpCameraOutputs and read
     * later by cameraEnumerate and setUpCaptureRequestBuilder.
     */
    private StreamConfigurationMap map;
    private CameraCharacteristics characteristics;
    private ImageReader mImageReader;

    /**
     * These match CaptureRequest FLASH_MODE_OFF and FLASH_MODE_TORCH, since
     * setUpCaptureRequestBuilder writes the stored value straight into FLASH_MODE.
     */
    private static int TORCH_MODE_OFF = 0;
    private static int TORCH_MODE_ON = 2;

    /**
     * Installed by startExecuting when the view has no surface yet, so the camera opens as soon as
     * one appears.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener
            = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture,
                                              int width, int height) {
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if(mTextureView != null && mTextureView.getSurfaceTexture() != null) {
                mTextureView.getSurfaceTexture().release();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Runs on every new frame, so a display rotation is picked up by the next frame
            // without a separate orientation callback.
            configureTransform(mTextureView.getWidth(), mTextureView.getHeight());
        }

    };

    /**
     * Same release as in onSurfaceTextureDestroyed, for callers that tear the view down
     * themselves.
     */
    public void releaseSurfaceTexture(){
        if(mTextureView != null && mTextureView.getSurfaceTexture() != null) {
            mTextureView.getSurfaceTexture().release();
        }
    }

    /**
     * quitSafely lets already-due messages run and join waits for them; the fields are cleared
     * only after the join, so the next startExecuting builds a fresh thread. On interruption the
     * fields stay set.
     */
    public void stopBackgroundThread() {
        if (cameraThread != null) {
            cameraThread.quitSafely();
            try {
                cameraThread.join();
                cameraThread = null;
                cameraDataHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A reference to the opened {@link android.hardware.camera2.CameraDevice}.
     */
    private CameraDevice mCameraDevice;

    /**
     * Sets up outputs first, then takes the lock before opening, so closeCamera blocks until the
     * device callback hands the permit back. Every path returns true; failures only show in
     * mWithoutVideoMode or the log.
     */
    private boolean openCamera(int width, int height) {
        final CameraManager cameraManager = SingletonHolder.HOLDER_INSTANCE;
        try {
            // The id string is the decimal form of the index held in mCameraId, e.g. 1 gives "1".
            String cameraId = String.valueOf(mCameraId);
            setUpCameraOutputs(width, height);
            // Blocks while a close runs or while an earlier open still waits for its device
            // callback.
            mCameraOpenCloseLock.acquire();
            try {
                cameraManager.openCamera(cameraId, mStateCallback, cameraDataHandler);
            } catch (CameraAccessException | RuntimeException e) {
                // No device callback will come after a throwing openCamera, so the permit is
                // returned here before the exception reaches the outer catches.
                mCameraOpenCloseLock.release();
                throw e;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // An unknown camera id leaves the manager without video instead of failing.
            mWithoutVideoMode = true;
        } catch (SecurityException s) {
            //Permissions had been denied;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads everything later steps need about the current camera: view visibility from the id
     * list, facing, flash support and the stream map. A missing map returns before
     * cameraEnumerate, so no size or reader is set up.
     */
    private void setUpCameraOutputs(int width, int height) {
        final CameraManager manager = SingletonHolder.HOLDER_INSTANCE;
        try {
            String[] cameraList = manager.getCameraIdList();
            if(cameraList.length > 0) {
                mTextureView.setVisibility(View.VISIBLE);
            } else {
               mTextureView.setVisibility(View.INVISIBLE);
            }

            characteristics = manager.getCameraCharacteristics(String.valueOf(mCameraId));
            map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                return;
            } else {
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if(facing != null) {
                    // Static, because ImageSender reads it when choosing the frame rotation.
                    mCurrentCameraIndex = facing;
                    mIsFrontCameraRunned.set(facing == CameraMetadata.LENS_FACING_FRONT);
                }
                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // A missing flash entry counts as no flash.
                mFlashSupported = available == null ? false : available;
            }
            cameraEnumerate();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            mWithoutVideoMode = true;
        }
    }

    /**
     * Reports every SurfaceTexture size to the engine between BeginCameraEnumerate and
     * EndCameraEnumerate, then takes one index and builds mPreviewSize and mImageReader from it.
     * Only one pixel format is listed, so the outer loop runs once and the map keys equal the size
     * indices.
     */
    private void cameraEnumerate() {


        if (!mWithoutVideoMode) {

            com.vc.jnilib.JniMethods.getInstance().BeginCameraEnumerate();
            // Holds one format; 0 (ImageFormat.UNKNOWN) means none chosen yet, which the LEGACY
            // branch tests.
            int[] previewFormats = new int[1];

            // Devices above LEGACY get YUV_420_888; LEGACY devices get YV12 when they list it, and
            // YUV_420_888 otherwise.
            if(characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) != CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY){
                previewFormats[0] = ImageFormat.YUV_420_888;
            } else {
                int[] outputsFormats = map.getOutputFormats();
                for (int i = 0; i < outputsFormats.length; i++) {
                    if(outputsFormats[i] == ImageFormat.YV12) {
                        previewFormats[0] = outputsFormats[i];
                    }
                }
                if(previewFormats[0] == 0) {
                    previewFormats[0] = ImageFormat.YUV_420_888;
                }
            }
            HashMap<Integer, ArrayList> enumerator = new HashMap<Integer, ArrayList>();
            Size[] sizes = map.getOutputSizes(SurfaceTexture.class);

            for (int i = 0; i < previewFormats.length; i++) {
                for (int j = 0; j < sizes.length; j++) {
                    // The last listed target range's upper bound is reported as the frame rate for
                    // every size.
                    Range<Integer>[] fps = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                    Range<Integer> maxFrameRate = fps[fps.length - 1];
                    ArrayList<Integer> e = new ArrayList<Integer>();
                    e.add(previewFormats[i]);
                    e.add(sizes[j].getWidth());
                    e.add(sizes[j].getHeight());
                    e.add(maxFrameRate.getUpper());
                    // Keyed by size index j, the same order PushCameraResolution used, so the
                    // index returned by the engine finds the matching entry.
                    enumerator.put(j, e);


                    com.vc.jnilib.JniMethods.getInstance().PushCameraResolution(previewFormats[i],
                            sizes[j].getWidth(), sizes[j].getHeight(), maxFrameRate.getUpper());
                }
            }

            com.vc.jnilib.JniMethods.getInstance().EndCameraEnumerate();
            // A forced mode wins only when it is a valid size index: with 8 sizes, mode 3 gives
            // index 3, while -1 or 8 falls back to the engine's choice.
            int optimalIndex = newCaptureMode < 0 || newCaptureMode >= sizes.length ? com.vc.jnilib.JniMethods.getInstance().GetCameraPreviewSizeIndex() : newCaptureMode;
            // No usable size: the video manager is told the camera is off and to stop waiting for
            // its start.
            if (optimalIndex < 0) {
                mWithoutVideoMode = true;
                App.getManagers().getHardware().getVideo().setCameraState(false, true);
                App.getManagers().getHardware().getVideo().setWaitForCameraStart(false);

            } else {
                mWithoutVideoMode = false;
                // Entry layout is format, width, height, frame rate at positions 0 to 3.
                ArrayList formatParams = enumerator.get(optimalIndex);
                int format = (Integer) formatParams.get(0);
                int width = (Integer) formatParams.get(1);
                int height = (Integer) formatParams.get(2);

                mPreviewSize = new Size(width, height);
                // Up to 10 images can be held at once; each arrives on the camera thread through
                // mOnImageAvailableListener.
                mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), format, 10);
                mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, cameraDataHandler);
            }
        }
    }

    /**
     * Reports 0x0 until a preview size has been chosen.
     */
    public VideoSize getVideoSize() {
        if (mPreviewSize != null) {
            return new VideoSize(mPreviewSize.getWidth(),
                    mPreviewSize.getHeight());
        } else {
            return new VideoSize(0, 0);
        }
    }

    /*
    *
    * This method closes camera and session if session isn't onDisconnected / onError
    *
    * */
    public boolean closeCamera() {
        // Order is session, then device, then reader, so the reader is closed only once nothing
        // can render into it. Any exception, including an interrupted acquire, gives false; the
        // finally block always returns the permit. Clearing mWithoutVideoMode lets the next start
        // try the camera again.
        try {
            mCameraOpenCloseLock.acquire();
            if (mPreviewSession != null) {
                mPreviewSession.close();
                mPreviewSession = null;
            }
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            if(mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }
            mWithoutVideoMode = false;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            mCameraOpenCloseLock.release();
        }
    }

    /**
     * Called from onOpened, so it runs on the camera thread. Sizes the texture buffer to
     * mPreviewSize, builds a request aimed at the view and the reader, and starts it repeating
     * once the session is configured.
     */
    private void startPreview() {
        if (!mWithoutVideoMode) {
            try {
                SurfaceTexture texture = mTextureView.getSurfaceTexture();
                assert texture != null;
                // Makes the display buffer match the size the reader was built with.
                texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
                try {
                    // Zero-shutter-lag is tried first; a device that rejects that template gets
                    // the plain preview template.
                    mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG);
                } catch (IllegalArgumentException e) {

                    mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                }
                List<Surface> surfaces = new ArrayList<Surface>();
                Surface previewSurface = new Surface(texture);
                Surface imageReaderSurface = mImageReader.getSurface();
                surfaces.add(previewSurface);
                surfaces.add(imageReaderSurface);

                mPreviewBuilder.addTarget(previewSurface);
                mPreviewBuilder.addTarget(imageReaderSurface);
                // A null handler delivers the session callbacks on the current looper, which is
                // the camera thread here.
                mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {

                    @Override
                    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                        mPreviewSession = cameraCaptureSession;
                        // Flash and stabilization are applied only once the session exists, right
                        // before the request is built.
                        setUpCaptureRequestBuilder(mPreviewBuilder);
                        mPreviewRequest = mPreviewBuilder.build();
                        try {
                            // No capture callback is given; results are not observed, only the
                            // frames in the two surfaces.
                            mPreviewSession.setRepeatingRequest(mPreviewRequest, null, cameraDataHandler);

                        } catch (Exception e) {
                            Log.e("CameraManager23", "Failed to start the camera preview", e);
                        }
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                    }
                }, null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always sets the stored flash mode. If the camera lists video stabilization ON it is enabled
     * and the method returns early, so CONTROL_MODE is set to AUTO only when stabilization is not
     * offered.
     */
    private void setUpCaptureRequestBuilder(CaptureRequest.Builder builder) {
        int stabilization[] = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        int length = stabilization.length;

       builder.set(CaptureRequest.FLASH_MODE, mCameraFlashlightMode.get());

        if(length > 0) {
            for(int i = 0; i < length; i ++){
                if(stabilization[i] == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                    builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                    return;
                }
            }
        }
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
    }

    /**
     * Only for 90 and 270 display rotation does it map the view onto the buffer, scale to fill and
     * rotate; for 0 and 180 an identity matrix is set. The buffer rect swaps width and height of
     * mPreviewSize.
     */
    public void configureTransform(int viewWidth, int viewHeight) {
        if (!mWithoutVideoMode) {
            int rotation = ((WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            final Matrix matrix = new Matrix();
            final RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
            try {
                final RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());
                final float centerX = viewRect.centerX();
                final float centerY = viewRect.centerY();

                if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                    bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                    matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                    // The larger ratio fills the view and crops the rest: a 1920x1080 view over a
                    // 1280x720 preview gives max(1080/720, 1920/1280) = 1.5.
                    final float scale =
                            Math.max(
                                    (float) viewHeight / mPreviewSize.getHeight(),
                                    (float) viewWidth / mPreviewSize.getWidth());
                    matrix.postScale(scale, scale, centerX, centerY);
                    // ROTATION_90 (1) gives -90 degrees and ROTATION_270 (3) gives +90.
                    matrix.postRotate(90 * (rotation - 2), centerX, centerY);
                }
                mTextureView.setTransform(matrix);
            } catch (NullPointerException e) {
                //Permissions had been denied;
            Log.i("CameraManager23", "Permissions had been denied before camera launched");
            }

        }
    }

    @Override
    public boolean commandSetFlashlightMode(boolean isTorchModeOn) {

        // The mode reaches the camera only through a new request, so the camera is closed and
        // reopened on the calling thread.
        mCameraFlashlightMode.set(isTorchModeOn ? TORCH_MODE_ON : TORCH_MODE_OFF);
        closeCamera();
        startExecuting();

        return true;
    }

    @Override
    public boolean commandUpdateDisplayOrientation() {
        return false;
    }

    @Override
    public boolean commandChangeDefaultCamera() {
        // Only changes the id; the camera is reopened by a later start.
        mCameraId.set(getDefaultCameraId());
        return true;
    }

    @Override
    public boolean isIdle() {
        // Returns true while a device is open.
        return mCameraDevice != null;
    }

    @Override
    public boolean commandStopCamera() {
        closeCamera();
        return true;
    }

    @Override
    public boolean commandSwitchCamera() {
        // Runs on the single-thread executor, so switches queue behind other posted commands
        // instead of overlapping.
        post(new Callable<Void>() {
            @Override
            public Void call() {
                switchCamera(getNextCameraId(mCameraId.get()));
                return null;
            }
        });

        return true;
    }

    /**
     * After reopening, the hardware states are sent again so the engine sees the new camera.
     */
    private boolean switchCamera(int cameraId) {
        closeCamera();
        mCameraId.set(cameraId);
        startExecuting();
        paramsSender.sendHardwareStates();
        return true;
    }

    private int getNextCameraId(int currentCameraId) {
        int cameraCount = getNumberOfCameras();
        // Wraps around: with 2 cameras, id 1 becomes 0; with no cameras the result is -1.
        return cameraCount > 0 ? (currentCameraId + 1) % cameraCount : -1;
    }

    @Override
    public boolean commandPrepareCamera(Camera1APIPreviewHolder<?> surfaceHolder) {
        // Stores the holder, then goes through the ordinary prepare, which returns true.
        this.surfaceHolder.set(surfaceHolder);
        return commandPrepareCamera();
    }

    @Override
    public boolean commandPrepareCamera() {
        return true;
    }

    @Override
    public void initAvailableCameraParams() {

    }

    @Override
    public int getNumberOfCameras() {
        // Queries the system on every call rather than using mCameraList; 0 when the list cannot
        // be read.
        final CameraManager manager = SingletonHolder.HOLDER_INSTANCE;
        int numberOfCameras = 0;
        try {
            String[] cameraList = manager.getCameraIdList();
            numberOfCameras = cameraList.length;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return numberOfCameras;
    }

    @Override
    public void onRunInBackground() {

        // Going to the background closes the camera and onBackForeground reopens it; the camera
        // thread keeps running in between.
        closeCamera();

    }

    @Override
    public void onBackForeground() {
        startExecuting();
    }

    public void startExecuting() {
        // The camera thread is started on the first call and reused until stopBackgroundThread
        // quits it.
        if (cameraThread == null) {
            cameraThread = new HandlerThread("CameraThread");
            cameraThread.start();
            cameraDataHandler = new Handler(cameraThread.getLooper());
        }
        // Stored statically for ImageSender's external-camera check.
        currentDeviceModel = new DeviceModel(DeviceInfo.getDeviceManufacturer(), DeviceInfo.getDeviceModel());
        // With a surface ready the camera opens now; otherwise the listener opens it once the
        // surface becomes available.
        if (mTextureView.isAvailable()) {
            openCamera(mTextureView.getWidth(), mTextureView.getHeight());
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    /**
     * A {@link Semaphore} guarding opening and closing of the camera.
     */
    private Semaphore mCameraOpenCloseLock = new Semaphore(1);

    /**
     * A {@link CameraDevice.StateCallback} is called when {@link CameraDevice} changes its state.
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(CameraDevice cameraDevice) {
            // The callbacks release the permit that openCamera acquired; closeCamera's
            // acquire/release pairs with its own release.
            mCameraOpenCloseLock.release();
            // A null device leaves the manager without video; otherwise the preview starts on this
            // callback's thread.
            mCameraDevice = cameraDevice;
            if(mCameraDevice == null) {
                mWithoutVideoMode = true;
            } else {
                startPreview();
            }
        }

        // If onOpened already ran, mCameraDevice is this device and the permit was released there;
        // a different value means the open's permit is still held and is returned here.
        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            if (mCameraDevice != cameraDevice) {
                mCameraOpenCloseLock.release();
            }
            cameraDevice.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            // Same permit rule as onDisconnected; the error code is not looked at.
            if (mCameraDevice != cameraDevice) {
                mCameraOpenCloseLock.release();
            }
            cameraDevice.close();
            mCameraDevice = null;

        }

    };

    /**
     * acquireLatestImage drops older queued frames and keeps only the newest; sending is posted as
     * a separate task on the camera thread. Nothing is read once the handler has been cleared by
     * stopBackgroundThread.
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            if(imageReader != null && cameraDataHandler != null){
                Image mImage = imageReader.acquireLatestImage();
                if(mImage != null) {
                    // The current mPreviewSize is captured with the image, so the size passed to
                    // the engine is the one in force when the frame arrived.
                    cameraDataHandler.post(new ImageSender(mImage, mPreviewSize));
                }
            }
        }
    };

    /**
     * Static so the static ImageSender can read them; mCurrentCameraIndex holds a LENS_FACING
     * value or the external marker.
     */
    private static DeviceModel currentDeviceModel;
    public static int mCurrentCameraIndex;

    /**
     * Carries one image to the engine and closes it afterwards; the reader can hold only 10 images
     * at once, so each must be closed before more can be acquired.
     */
    private static class ImageSender implements Runnable {

        private final Image mImage;
        private final Size mPreviewSize;

        public ImageSender(Image image, Size size) {
            mImage = image;
            mPreviewSize = size;
        }

        /**
         * Front lens: display 270 gives 180 and display 0 gives 270; back lens: 270 gives 180 and
         * 0 gives 90; other rotations give 0. An external camera uses the angle from the settings
         * screen. The ROTATION_0 case falls into default, which only breaks.
         */
        private int getOutputRotation(){
            int rotation = ((WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            int result = 0;

            // Overwrites the static index, so the facing value that run passes to the engine also
            // becomes the external marker.
            if(ExternalCameraHolder.getInstance().isInTheExternalCameraDevicesList(currentDeviceModel)){
                mCurrentCameraIndex = ExternalCameraHolder.LENS_FACING_EXTERNAL;
            }
            if (mCurrentCameraIndex == CameraMetadata.LENS_FACING_FRONT) {
                switch (rotation) {
                    case Surface.ROTATION_270:
                        result = 180;
                        break;
                    case Surface.ROTATION_0:
                        result = 270;
                    default:
                        break;
                }
            } else if(mCurrentCameraIndex == CameraMetadata.LENS_FACING_BACK) {
                switch (rotation) {
                    case Surface.ROTATION_270:
                        result = 180;
                        break;
                    case Surface.ROTATION_0:
                        result = 90;
                    default:
                        break;
                }
            } else if(mCurrentCameraIndex == CameraMetadata.LENS_FACING_EXTERNAL){
                result = SettingsHoneycomb.externalCameraAngleInt;
            }
            return result;
        }

        @Override
        public void run() {
            // For YUV_420_888 the three planes are Y, U and V; each goes with its pixel and row
            // stride so the engine can read padded or interleaved layouts.
            Image.Plane[] planes = mImage.getPlanes();
            JniMethods.getInstance().OnVideoRecordReady21_YUV_420_888(planes[0].getBuffer(), planes[0].getPixelStride(),
                    planes[0].getRowStride(), planes[1].getBuffer(), planes[1].getPixelStride(), planes[1].getRowStride(),
                    planes[2].getBuffer(), planes[2].getPixelStride(), planes[2].getRowStride(), mPreviewSize.getWidth(),
                    mPreviewSize.getHeight(), getOutputRotation(), mCurrentCameraIndex);
            // Frees the slot in the reader for the next image.
            mImage.close();
        }

    }

    /**
     * Executor for all camera related commands.
     */
    private final ThreadPoolExecutor mCameraExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Starts as CameraPreviewParameters.INVALID and is what getCameraPreviewParameters returns.
     */
    private final AtomicReference<CameraPreviewParameters> mCameraPreviewParameters = new AtomicReference<CameraPreviewParameters>(CameraPreviewParameters.INVALID);
    /**
     * Declared before mCameraId, whose initializer calls getDefaultCameraId and needs this helper
     * already constructed.
     */
    private final CameraCommand21 mCameraCommand = new CameraCommand21();
    /**
     * Cached camera id list.
     */
    private String[] mCameraList = null;
    /**
     * Camera id.
     */
    private final AtomicInteger mCameraId = new AtomicInteger(getDefaultCameraId());

    /**
     * Set from the lens facing by setUpCameraOutputs and getCameraInfo.
     */
    private final AtomicBoolean mIsFrontCameraRunned = new AtomicBoolean(false);

    private final AtomicBoolean mWaitForCameraStart = new AtomicBoolean(false);
    /**
     * Preview surface
     */
    private final AtomicReference<Camera1APIPreviewHolder<?>> surfaceHolder = new AtomicReference<Camera1APIPreviewHolder<?>>();
    /**
     * Null until commandSetFlashlightMode stores TORCH_MODE_ON or TORCH_MODE_OFF.
     */
    private final AtomicReference<Integer> mCameraFlashlightMode = new AtomicReference<Integer>();
    private SendStatesToJniHelper paramsSender = new SendStatesToJniHelper();
    /**
     * A capture mode forced by changeVideoCaptureMode, used as the preview size index; -1 lets the
     * engine pick the size.
     */
    private int newCaptureMode = -1;

    /**
     * Lookups used during construction and camera choice; the id list is cached in the manager's
     * mCameraList.
     */
    private static class CameraCommand21 {

        /**
         * Fills the cache on the first call; an access failure clears it and gives 0, so the next
         * call tries again.
         */
        public int getNumberOfCameras(CameraAPI2Manager camera) {
            int numCameras = 0;
            try {
                if (camera.mCameraList == null) {
                    camera.mCameraList = CameraAPI2Manager.getCameraManager().getCameraIdList();
                }
                numCameras = camera.mCameraList.length;
            } catch (CameraAccessException e) {
                camera.mCameraList = null;
            }
            return numCameras;
        }

        /**
         * Null when the characteristics cannot be read.
         */
        public CameraCharacteristics getCameraInfo(String cameraId) {
            CameraCharacteristics cameraInfo = null;

            try {
                cameraInfo = CameraAPI2Manager.getCameraManager().getCameraCharacteristics(cameraId);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            return cameraInfo;
        }

        public int getCameraFacing(String cameraId) {
            return getCameraInfo(cameraId).get(CameraCharacteristics.LENS_FACING);
        }

    }

    @Override
    public CameraPreviewParameters getCameraPreviewParameters() {
        return mCameraPreviewParameters.get();
    }

    @Override
    public int getCameraId() {
        return mCameraId.get();
    }

    @Override
    public boolean isNeedCameraDataRotation() {
        return App.getManagers().getData().getPreferenceHolder().isUseCameraSetDisplayOrientation();
    }

    private Future<?> post(Callable<?> command) {
        return mCameraExecutor.submit(command);
    }

    /**
     * Drops commands that are queued but not started, then queues this one; a command already
     * running goes on.
     */
    private Future<?> posterize(Callable<?> command) {
        clearTasks();
        return post(command);
    }

    private void clearTasks() {
        mCameraExecutor.getQueue().clear();
    }

    /**
     * Queries {@link CameraCharacteristics} of the current camera and remembers whether it is the front one.
     * @return {@link CameraCharacteristics} object for the current camera id.
     */
    private CameraCharacteristics getCameraInfo() {
        // Indexes the cached id list with mCameraId, so the list must already be filled by
        // getNumberOfCameras in CameraCommand21.
        CameraCharacteristics cameraInfo = mCameraCommand.getCameraInfo(mCameraList[mCameraId.get()]);
        mIsFrontCameraRunned.set(cameraInfo.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT);
        return cameraInfo;
    }

    /**
     * Scans cameras in order and stops at the first one facing the wanted way: front normally,
     * back when the cardboard preference is "1". With facings back, front it returns 1; with no
     * match it returns the last index, and -1 when there are no cameras.
     */
    public int getDefaultCameraId() {
        int defaultId = -1;
        boolean found = false;

        int defaultLensDirection = CameraMetadata.LENS_FACING_FRONT;

        String cardboardMode = App.getManagers().getData().getPreferenceHolder().isUseCardBoard();
        if (cardboardMode.equals("1")){
            defaultLensDirection = CameraMetadata.LENS_FACING_BACK;
        }

        int numberOfCameras = mCameraCommand.getNumberOfCameras(this);
        for (int i = 0; i < numberOfCameras && !found; i++) {
            defaultId = i;
            if (mCameraCommand.getCameraFacing(mCameraList[i]) == defaultLensDirection) {
                found = true;
            }
        }
        return defaultId;
    }

    /**
     * Created on first use of SingletonHolder, from the application context.
     */
    public static CameraManager getCameraManager() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    private static class SingletonHolder {
        public static final CameraManager HOLDER_INSTANCE =
                (CameraManager) App.getAppContext().getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * this function return true if app use external camera
     * @return
     */
    @TargetApi(23)
    public boolean isExternalCameraUsed() {
        // LENS_FACING_EXTERNAL needs API 23; any failure, including an unreadable facing, gives
        // false.
        boolean result = false;
        try {
            CameraCharacteristics cameraCharacteristics = SingletonHolder.HOLDER_INSTANCE
                    .getCameraCharacteristics(String.valueOf(mCameraId));
            if(cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                    == CameraMetadata.LENS_FACING_EXTERNAL)
                result = true;
            else
                result = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static class CameraAPI2ManagerHolder {
        public static final CameraAPI2Manager INSTANCE = new CameraAPI2Manager();
    }

    /**
     * The instance is built the first time this method runs.
     */
    public static CameraAPI2Manager getInstance() {
        return CameraAPI2ManagerHolder.INSTANCE;
    }

    /**
     * True when the current camera only offers the LEGACY hardware level, or when no camera can be
     * queried; VideoManager then stays with Camera API 1.
     */
    public static boolean isCameraHasLegacyHardwareLevel() {
        // An id outside the listed range or a missing level also counts as LEGACY.
        try {
            String[] cameraIds = getCameraManager().getCameraIdList();
            int cameraId = getInstance().getCameraId();
            if (cameraId < 0 || cameraId >= cameraIds.length) {
                return true;
            }
            Integer level = getCameraManager().getCameraCharacteristics(cameraIds[cameraId])
                    .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            return level == null || level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
        } catch (CameraAccessException | RuntimeException e) {
            return true;
        }
    }

    /**
     * One label per camera, in camera id order.
     */
    public List<String> getCamerasFacingInfo() {
        List<String> result = new ArrayList<>();
        // The count is queried again on each pass, and every entry gets the same label.
        for (int i = 0; i < getNumberOfCameras(); i++) {
            result.add(App.getAppContext().getString(R.string.camera_literal));
        }
        return result;
    }

    @Override
    public void updateCameraId() {
        // Moves to the next id as a switch would, without reopening the camera.
        mCameraId.set(getNextCameraId(mCameraId.get()));
    }

    @Override
    public void changeVideoCaptureMode(int mode) {
        // The mode is set between close and start, so the new start uses it.
        closeCamera();
        newCaptureMode = mode;
        startExecuting();
    }

    @Override
    public void clearCameraSettings() {
        // The next enumeration goes back to the engine's size choice; the running camera is not
        // restarted.
        newCaptureMode = -1;
    }

    @Override
    public void prepareTextureView(TextureView textureView) {
        // Must run before startExecuting, which uses the view directly.
        mTextureView = textureView;
    }

    /**
     * "camN: WxH" per camera, with the largest preview size it offers.
     */
    @Override
    public String getStringCamerasInfo() {
        // Picks the largest size by area, with long products: two cameras might give "cam1:
        // 1920x1080, cam2: 1280x720". A camera without a stream map shows 0x0; no cameras, or a
        // failure before the first entry, gives null.
        StringBuilder info = new StringBuilder();
        try {
            String[] cameraIds = getCameraManager().getCameraIdList();
            for (int i = 0; i < cameraIds.length; i++) {
                StreamConfigurationMap sizesMap = getCameraManager().getCameraCharacteristics(cameraIds[i])
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size largest = new Size(0, 0);
                for (Size size : sizesMap == null ? new Size[0] : sizesMap.getOutputSizes(SurfaceTexture.class)) {
                    if ((long) size.getWidth() * size.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
                        largest = size;
                    }
                }
                info.append(i > 0 ? ", " : "").append("cam").append(i + 1).append(": ")
                        .append(largest.getWidth()).append('x').append(largest.getHeight());
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return info.length() == 0 ? null : info.toString();
    }

    @Override
    public boolean isFlashlightModeEnabled() {
        // With no mode stored yet, the flashlight is reported as disabled, as with Camera API 1.
        return mCameraFlashlightMode.get() != null && mCameraFlashlightMode.get() == TORCH_MODE_ON;
    }

    @Override
    public boolean isFrontCameraRun() {
        return mIsFrontCameraRunned.get();
    }

    @Override
    public boolean isWaitForCameraStart() {
        return false;
    }

    @Override
    public void setWaitForCameraStart(boolean value) {
        mWaitForCameraStart.set(value);
    }

    @Override
    public boolean isSupportVideoFlash() {
        // Reflects the last setUpCameraOutputs; false before any camera was set up.
        return mFlashSupported;
    }

    @Override
    public int[] getCameraAntibandingParams() {
        // Antibanding modes of the current camera, or null when its characteristics cannot be
        // read.
        CameraCharacteristics info = null;
        try {
            info = SingletonHolder.HOLDER_INSTANCE.getCameraCharacteristics(String.valueOf(mCameraId));
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info == null ? null : info.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
    }
}
