/*
 * Wraps one Camera2 camera as a VideoDevice. The constructor reads the camera's characteristics
 * once to set facing type, sensor orientation, flash support and the output formats with their
 * sizes and frame rates. Starting opens the camera asynchronously; the device callback then builds
 * an ImageReader and a capture session whose repeating request feeds frames to OnFrameAvailable,
 * which hands the three image planes to OnVideoRecordReady2. Camera and reader callbacks are
 * posted to one shared static background handler, so StartHandlerThread is meant to run before
 * StartInternal. Stopping closes session, camera and reader while holding the same permit that a
 * start holds until its outcome is known.
 */
package com.vc.hwlib.video;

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
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Camera2 capture device. A single-permit semaphore serialises opening and closing: StartInternal
 * takes the permit, and it is given back once, by whichever comes first: the session is configured,
 * configuration fails, opening fails, or the device disconnects or errors.
 */
public class VideoDeviceAPI2 extends VideoDevice
{
    /**
     * Characteristics read in the constructor; stays null if the lookup failed, which
     * DropOrientation checks.
     */
    private CameraCharacteristics m_Info;
    private CameraDevice m_Camera;
    private ImageReader m_ImageReader;
    private CameraCaptureSession m_PreviewSession;
    private CaptureRequest.Builder m_PreviewBuilder;
    /**
     * Guards m_ImageReader between frame delivery on the background thread and StopInternal, so
     * the reader is not closed while a frame is being read from it.
     */
    private final Object m_ImageReaderLock = new Object();
    private static final String LOG_TAG = "VideoDeviceAPI2";
    /**
     * Shared by every instance; replaced by StartHandlerThread and cleared by StopHandlerThread.
     */
    private static HandlerThread s_BackgroundThread;
    private static Handler s_BackgroundHandler;
    private final Semaphore m_CameraOpenCloseLock = new Semaphore(1);
    /** Set while a start holds the permit; the start's end clears it, so the permit goes back once. */
    private final AtomicBoolean m_StartHoldsLock = new AtomicBoolean(false);

    /**
     * Runs on s_BackgroundHandler's thread. onOpened keeps the device and goes on to build the
     * session; disconnect and error close the device and report to the base class.
     */
    private final CameraDevice.StateCallback camStateCallback = new CameraDevice.StateCallback()
    {
        @Override
        public void onOpened(@NonNull CameraDevice camera)
        {
            Log.d(LOG_TAG, "onOpened");
            m_Camera = camera;
            // The permit stays held here; StartPreview's session callbacks or its failure paths
            // give it back.
            StartPreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera)
        {
            AppLogger.e(LOG_TAG, "Camera disconnected.");
            // A start still holding the permit will never reach session configuration, so it is
            // released here; after the start has ended there is nothing to release.
            ReleaseStartPermit();
            camera.close();
            m_Camera = null;
            OnDeviceDisconnected();
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error)
        {
            AppLogger.e(LOG_TAG, "Camera error " + error);
            ReleaseStartPermit();
            camera.close();
            m_Camera = null;
            OnDeviceError(error);
        }
    };

    /**
     * If either lookup throws, the constructor returns early: m_UniqueId is left unset and
     * UpdateFormats is not run.
     */
    protected VideoDeviceAPI2(@NonNull CameraManager manager, @NonNull String id)
    {
        try
        {
            m_Info = manager.getCameraCharacteristics(id);
        }
        catch (CameraAccessException | IllegalArgumentException e)
        {
            Log.e(LOG_TAG, "VideoDeviceAPI2 error: " + e.getMessage());
            e.printStackTrace();
            return;
        }
        try
        {
            Integer facing = m_Info.get(CameraCharacteristics.LENS_FACING);
            // A missing facing value leaves the base class's default type in place.
            if (facing != null) m_DeviceType = Facing2Type(facing);

            Integer orientation = m_Info.get(CameraCharacteristics.SENSOR_ORIENTATION);
            if (orientation != null)
                m_Orientation = orientation;
            Boolean flashInfo = m_Info.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // A missing flag counts as no flash, so StartPreview never sets FLASH_MODE for such
            // cameras.
            m_FlashSupported = (flashInfo != null) && flashInfo;
        }
        catch (IllegalArgumentException e)
        {
            Log.e(LOG_TAG, "VideoDeviceAPI2 get info error: " + e.getMessage());
            e.printStackTrace();
            return;
        }
        m_UniqueId = id;
        UpdateFormats();
    }

    /**
     * Maps Camera2 lens facing to the library's type; any value other than back or front,
     * including external lenses, becomes EXTERNAL.
     */
    public static VideoDeviceType Facing2Type(int facing)
    {
        switch (facing)
        {
            case CameraCharacteristics.LENS_FACING_BACK:
                return VideoDeviceType.BACK;
            case CameraCharacteristics.LENS_FACING_FRONT:
                return VideoDeviceType.FRONT;
            default:
                return VideoDeviceType.EXTERNAL;
        }
    }

    /**
     * A previous thread is quit and joined before it is replaced.
     */
    public static void StartHandlerThread()
    {
        StopHandlerThread();
        s_BackgroundThread = new HandlerThread("CameraBackground");
        s_BackgroundThread.start();
        s_BackgroundHandler = new Handler(s_BackgroundThread.getLooper());
    }

    public static void StopHandlerThread()
    {
        if (s_BackgroundThread != null)
        {
            // quitSafely lets messages already due run before the looper ends, and join waits for
            // the thread to finish; on interruption both fields keep their old values.
            s_BackgroundThread.quitSafely();
            try
            {
                s_BackgroundThread.join();
                s_BackgroundThread = null;
                s_BackgroundHandler = null;
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean StartInternal(int format, @NonNull VideoSize videoSize, int maxFrameRate)
    {
        Log.d(LOG_TAG, "StartInternal");
        boolean acquired;
        try
        {
            // Waits up to 2.5 seconds for a previous start or stop to finish; on timeout the
            // method returns false without opening anything.
            acquired = m_CameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            Log.e(LOG_TAG, "Unable to lock camera opening!");
            e.printStackTrace();
            return false;
        }
        if (acquired)
        {
            // Marks that this start owns the permit, so the later callbacks give it back only once
            // through ReleaseStartPermit.
            m_StartHoldsLock.set(true);
            try
            {
                CameraManager manager = VideoDeviceManager.Instance().GetCamera2Wrapper().GetCameraManager();
                manager.openCamera(m_UniqueId, camStateCallback, s_BackgroundHandler);
                // true means only that opening was requested; the outcome arrives later through
                // the device and session callbacks.
                return true;
            }
            catch (CameraAccessException e)
            {
                Log.e(LOG_TAG, "Start: CameraAccessException " + e.getMessage());
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                Log.e(LOG_TAG, "Start: IllegalArgumentException " + e.getMessage());
                e.printStackTrace();
            }
            ReleaseStartPermit();
        }
        // Also reached after an openCamera exception, in which case the permit has been given back.
        return false;
    }

    @Override
    protected boolean StopInternal()
    {
        super.StopInternal();
        try
        {
            // Blocks until any start in progress has given back its permit, so the session and
            // camera are not closed while they are still being set up.
            m_CameraOpenCloseLock.acquire();
            ClosePreviewSession();
            if (m_Camera != null)
            {
                m_Camera.close();
                m_Camera = null;
            }
            synchronized (m_ImageReaderLock)
            {
                if (m_ImageReader != null)
                {
                    // The listener is removed before close so the reader is dropped with no
                    // callback attached.
                    m_ImageReader.setOnImageAvailableListener(null, null);
                    m_ImageReader.close();
                    m_ImageReader = null;
                }
            }
        }
        catch (InterruptedException e)
        {
            Log.e(LOG_TAG, "Unable to lock camera closing!");
            return false;
        }
        finally
        {
            m_CameraOpenCloseLock.release();
        }
        OnDeviceStop();
        return true;
    }

    /** Gives the permit back if a start still holds it, so each start gives it back once. */
    private void ReleaseStartPermit()
    {
        // compareAndSet makes the release happen once even when, for example, onConfigured and
        // onDisconnected both run for the same start.
        if (m_StartHoldsLock.compareAndSet(true, false)) m_CameraOpenCloseLock.release();
    }

    /**
     * Exceptions from close are swallowed; if one is thrown, m_PreviewSession keeps its old value.
     */
    private void ClosePreviewSession()
    {
        if (m_PreviewSession != null)
        {
            try
            {
                m_PreviewSession.close();
                m_PreviewSession = null;
            } catch (Exception ignored) { }
        }
    }

    private void UpdatePreview(CameraCaptureSession session)
    {
        // The session is stored only after its repeating request is accepted; if the camera is
        // already gone or the request throws, m_PreviewSession stays as it was.
        if (session == null) return;
        if (m_Camera != null && m_PreviewBuilder != null)
        {
            try
            {
                session.setRepeatingRequest(m_PreviewBuilder.build(), null, s_BackgroundHandler);
                m_PreviewSession = session;
            }
            catch (CameraAccessException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs from onOpened on the background thread. Returns false, giving the permit back, when
     * setup fails synchronously; otherwise the outcome is decided in the session callbacks.
     */
    private boolean StartPreview()
    {
        if (m_Camera == null)
        {
            ReleaseStartPermit();
            return false;
        }
        try
        {
            synchronized (m_ImageReaderLock)
            {
                // Uses the start parameters kept by the base class for this start.
                m_ImageReader = ImageReader.newInstance(m_StartSize.X, m_StartSize.Y, m_StartFormat, m_StartFPS);
                m_ImageReader.setOnImageAvailableListener(GetImageListener(), s_BackgroundHandler);
            }
            // The record template with auto control mode leaves exposure, focus and white balance
            // to the camera's own routines as the template configures them.
            m_PreviewBuilder = m_Camera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            m_PreviewBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            if (m_FlashSupported)
            {
                // Torch mode keeps the flash lit for the whole stream while m_FlashEnabled is set.
                m_PreviewBuilder.set(CaptureRequest.FLASH_MODE, m_FlashEnabled ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
            }

            // The reader's surface is both the only session output and the request target; a
            // request target has to be one of the session's configured surfaces.
            final List<Surface> surfaces = new ArrayList<>();
            surfaces.add(m_ImageReader.getSurface());

            m_PreviewBuilder.addTarget(m_ImageReader.getSurface());

            m_Camera.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback(){

                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession)
                {
                    AppLogger.d(LOG_TAG, "session onConfigured; surf: " + surfaces);
                    UpdatePreview(cameraCaptureSession);
                    // Success is reported before the permit is released, so a waiting StopInternal
                    // runs only after the start has been announced.
                    OnStartSuccess(m_StartCause);
                    ReleaseStartPermit();
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession)
                {
                    Log.e(LOG_TAG, "CameraCaptureSession error: onConfigureFailed");
                    // The camera opened for this start stays open until StopInternal closes it.
                    OnStartFailed(m_StartCause);
                    ReleaseStartPermit();
                }

                @Override
                public void onActive(@NonNull CameraCaptureSession session)
                {

                }

                @Override
                public void onCaptureQueueEmpty(@NonNull CameraCaptureSession session)
                {

                }

                @Override
                public void onClosed(@NonNull CameraCaptureSession session)
                {

                }

                @Override
                public void onReady(@NonNull CameraCaptureSession session)
                {

                }

                @Override
                public void onSurfacePrepared(@NonNull CameraCaptureSession session, @NonNull Surface surface)
                {

                }
            }, s_BackgroundHandler);
            return true;
        }
        catch (Exception e)
        {
            // Any exception during setup, including from ImageReader or createCaptureRequest, is
            // reported as a failed start.
            e.printStackTrace();
            OnStartFailed(m_StartCause);
            ReleaseStartPermit();
            return false;
        }
    }

    @NonNull
    private ImageReader.OnImageAvailableListener GetImageListener()
    {
        return new ImageReader.OnImageAvailableListener()
        {
            @Override
            public void onImageAvailable(@NonNull ImageReader imageReader)
            {
                synchronized (m_ImageReaderLock)
                {
                    // acquireLatestImage drops older queued frames and returns only the newest, so
                    // a slow consumer skips frames instead of falling behind; it returns null when
                    // none is ready.
                    Image img = imageReader.acquireLatestImage();
                    if (img != null)
                    {
                        OnFrameAvailable(img);
                        img.close();
                    }
                }
            }
        };
    }

    private void OnFrameAvailable(@NonNull Image img)
    {
        int frameOrientation = GetFrameOrientation();

        int w = img.getWidth();
        int h = img.getHeight();

        Image.Plane[] planes = img.getPlanes();

        // Only three-plane images, such as YUV_420_888, are forwarded; other layouts are logged
        // and dropped.
        if (planes.length == 3)
        {
            int plane1PixelStride = planes[0].getPixelStride();
            int plane1RowStride = planes[0].getRowStride();
            int plane2PixelStride = planes[1].getPixelStride();
            int plane2RowStride = planes[1].getRowStride();
            int plane3PixelStride = planes[2].getPixelStride();
            int plane3RowStride = planes[2].getRowStride();

            ByteBuffer plane1Buffer = planes[0].getBuffer();
            ByteBuffer plane2Buffer = planes[1].getBuffer();
            ByteBuffer plane3Buffer = planes[2].getBuffer();

            int imageFormat = img.getFormat();
            VideoDeviceType deviceType = m_DeviceType;
            // Mirroring applies to front cameras only, even when m_Mirrored is set on a back or
            // external one.
            boolean mirror = m_Mirrored && (m_DeviceType == VideoDeviceType.FRONT);

            // The buffers belong to the Image, which is closed right after this call returns.
            OnVideoRecordReady2(
                    plane1Buffer, plane1PixelStride, plane1RowStride,
                    plane2Buffer, plane2PixelStride, plane2RowStride,
                    plane3Buffer, plane3PixelStride, plane3RowStride,
                    w, h, imageFormat, frameOrientation, deviceType.ordinal(), mirror
            );

            CheckCapturingStarted();
        }
        else
        {
            AppLogger.d(LOG_TAG, "Planes count is not 3!");
        }
        img.close();
    }

    @Override
    public void DropOrientation()
    {
        if (m_Info == null)
        {
            super.DropOrientation();
        }
        else
        {
            // Restores the sensor mounting orientation from the characteristics rather than the
            // base class default.
            m_Orientation = m_Info.get(CameraCharacteristics.SENSOR_ORIENTATION);
        }
    }

    private void UpdateFormats()
    {
        StreamConfigurationMap streamMap;
        try
        {
            //noinspection ConstantConditions
            streamMap = m_Info.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        }
        catch (IllegalArgumentException e)
        {
            AppLogger.e(LOG_TAG, "Unable to get camera configuration map");
            e.printStackTrace();
            return;
        }
        // For each output format, every supported size gets one FrameRate entry; sizes and rates
        // share indexes, so fps[i] belongs to sizes[i].
        int[] outputFormats = streamMap.getOutputFormats();
        ArrayList<VideoFormat> formats = new ArrayList<>();
        for (int format: outputFormats)
        {
            Size[] videoSizes = streamMap.getOutputSizes(format);
            if (videoSizes != null)
            {
                VideoFormat.FrameRate[] fps = new VideoFormat.FrameRate[videoSizes.length];
                for (int i = 0; i < videoSizes.length; i++)
                {
                    fps[i] = new VideoFormat.FrameRate();
                    try
                    {
                        // Takes the first high-speed range for the size; the call throws
                        // IllegalArgumentException for sizes without high-speed support, which
                        // selects the fallback below.
                        Range<Integer>[] fpsRange = streamMap.getHighSpeedVideoFpsRangesFor(videoSizes[i]);
                        //noinspection ConstantConditions
                        fps[i].min = fpsRange[0].getLower();
                        //noinspection ConstantConditions
                        fps[i].max = fpsRange[0].getUpper();
                    }
                    catch (IllegalArgumentException e)
                    {
                        long frameDuration = streamMap.getOutputMinFrameDuration(format, videoSizes[i]);
                        // Fallback rate is one second in nanoseconds divided by the minimum frame
                        // duration with integer division, e.g. 33,333,333 ns gives 30; a zero or
                        // negative duration yields 30.
                        long frameRate = frameDuration > 0 ? 1000000000 / frameDuration: 30;
                        fps[i].min = frameRate;
                        fps[i].max = frameRate;
                    }
                }

                VideoSize[] sizes = new VideoSize[videoSizes.length];
                for (int i = 0; i < videoSizes.length; i++)
                {
                    sizes[i] = new VideoSize(videoSizes[i].getWidth(), videoSizes[i].getHeight());
                }
                formats.add(new VideoFormat(format, sizes, fps));
            }
        }
        // Publishes the list to the base class even when it is empty.
        SetVideoFormats(formats);
    }
}
