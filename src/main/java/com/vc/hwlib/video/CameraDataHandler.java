/*
 * Receives camera preview frames into a small pool of reused buffers and hands each frame to the
 * native video layer, along with its size, format, facing and a rotation adjusted for the front
 * camera. The caller supplies the shared preview parameters and display orientation as atomic
 * holders. initCameraBuffer must run before preview so the camera has buffers to fill. A rejected
 * frame or a dead camera server marks the parameters invalid and asks the camera manager to
 * prepare the camera again.
 */
package com.vc.hwlib.video;

import android.hardware.Camera;

import com.prilavel.app.App;
import com.vc.events.EventHideCameraPreview;
import com.vc.jnilib.convention.JniMethodConvention;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class CameraDataHandler implements Camera.PreviewCallback, Camera.ErrorCallback
{
    private final AtomicReference<CameraPreviewParameters> mCameraPreviewParameters;
    private final AtomicInteger mDisplayOrientation;
    /**
     * Stays true from initCameraBuffer until the first accepted frame, so the hide-preview event
     * is posted once per buffer setup.
     */
    private boolean mWasSent = true;
    private final static String TAG = CameraDataHandler.class.getSimpleName();
    private final static boolean PRINT_LOG = false;

    public CameraDataHandler(AtomicReference<CameraPreviewParameters> cameraPreviewParameters, AtomicInteger displayOrientation)
    {
        mCameraPreviewParameters = cameraPreviewParameters;
        mDisplayOrientation = displayOrientation;
    }

    public void initCameraBuffer(Camera camera)
    {
        mWasSent = true;
        CameraPreviewParameters previewParameters = mCameraPreviewParameters.get();
        // Three buffers are queued so the camera can fill one while the others are still being
        // handled; a buffer returns to the queue only when the native side accepts its frame.
        camera.addCallbackBuffer(previewParameters.allocateCameraFrameBuffer());
        camera.addCallbackBuffer(previewParameters.allocateCameraFrameBuffer());
        camera.addCallbackBuffer(previewParameters.allocateCameraFrameBuffer());
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        CameraPreviewParameters sendHelper = mCameraPreviewParameters.get();
        if ((sendHelper != null) && sendHelper.isValid())
        {
            int degree = 0;
            degree = mDisplayOrientation.get();
            boolean isFrontCameraRunned = App.getManagers().getHardware().getVideo().getCameraManager()
                    .isFrontCameraRun();

            // front camera frames are mirrored, so 90 and 270 swap
            if (isFrontCameraRunned)
            {
                // Example: display orientation 90 on the front camera is sent as 270, while 0 and
                // 180 pass unchanged.
                if (degree == 90)
                {
                    degree = 270;

                } else if (degree == 270)
                {
                    degree = 90;

                }
            }

            boolean accepted = getJniManager().OnVideoRecordReady(
                    data,
                    sendHelper.cameraImageSize.X,
                    sendHelper.cameraImageSize.Y,
                    sendHelper.cameraImageFormat,
                    degree,
                    sendHelper.facing);
            if (accepted)
            {
                // Re-queuing the buffer keeps frames flowing; a rejected frame's buffer is not
                // given back to the camera.
                camera.addCallbackBuffer(data);
                sendHideViewIntent(mWasSent);
                mWasSent = false;
            }
            else
            {
                // With INVALID set, later frames fail the validity check and are dropped until new
                // parameters are stored.
                mCameraPreviewParameters.set(CameraPreviewParameters.INVALID);
                App.getManagers().getHardware().getVideo().getCameraManager().commandPrepareCamera();
            }
        }
    }

    @Override
    public void onError(int error, Camera camera)
    {
        // Only the server-died error triggers a re-prepare; other error codes are ignored.
        if (error == Camera.CAMERA_ERROR_SERVER_DIED)
        {
            mCameraPreviewParameters.set(CameraPreviewParameters.INVALID);
            App.getManagers().getHardware().getVideo().getCameraManager().commandPrepareCamera();
        }
    }

    private JniMethodConvention getJniManager()
    {
        return App.getManagers().getAppLogic().getJniManager();
    }

    public static void sendHideViewIntent(boolean wasSent)
    {
        if(wasSent)
        {
            EventBus.getDefault().post(new EventHideCameraPreview());
        }
    }
}
