/*
 * Feeds Camera API 1 preview frames into a pool of frame cells from CameraFrameHandler, so the
 * camera writes each frame straight into a cell's byte array. initCameraBuffer queues the first
 * free cell. Each onPreviewFrame call then records metadata on the cell just filled, reports its
 * index to the listener and queues the next free cell. Preview parameters and display orientation
 * are read through atomic holders supplied by the caller. An invalid-parameters event or a dead
 * camera server resets the parameters to INVALID and asks the camera manager to prepare the camera
 * again. The constructor registers the instance on the default EventBus, and unregisterCallbacks
 * undoes that.
 */
package com.vc.hwlib.video;

import android.hardware.Camera;

import com.prilavel.app.App;
import com.vc.intent.EventHandleInvalidParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class CameraPreviewCallback implements Camera.PreviewCallback, Camera.ErrorCallback {
    private final static String TAG = CameraPreviewCallback.class.getSimpleName();
    private final static boolean PRINT_LOG = false;

    private CameraFrameHandler cameraFrameHandler = CameraFrameHandler.getInstance();

    private final AtomicReference<CameraPreviewParameters> mCameraPreviewParameters;
    private final AtomicInteger mDisplayOrientation;
    /**
     * Index of the cell whose buffer is currently queued to the camera, or -1 before any cell has
     * been queued.
     */
    private int currentFrameIndex = -1;
    private onWriteFrameListener onWriteFrameListener;

    private static final int CAMERA1_IMAGE_COUNT = 4;


    public CameraPreviewCallback(AtomicReference<CameraPreviewParameters> cameraPreviewParameters,
                                 AtomicInteger displayOrientation){
        mCameraPreviewParameters = cameraPreviewParameters;
        mDisplayOrientation = displayOrientation;
        registerCallbacks();
    }

    /**
     * Queues one free cell's buffer with the camera. If no cell is free, or that cell has no
     * frame, nothing is queued and currentFrameIndex keeps its old value.
     */
    void initCameraBuffer(Camera camera) {
        int index = cameraFrameHandler.getFreeCellIndex();
        if (index != -1) {
            Frame frame = cameraFrameHandler.getFrameByIndex(index);
            if (frame != null) {
                camera.addCallbackBuffer(frame.cameraData);
                currentFrameIndex = index;
            }
        }
    }

    void execute() {
        cameraFrameHandler.execute(1, CAMERA1_IMAGE_COUNT);
    }

    void setOnWriteFrameListener(CameraPreviewCallback.onWriteFrameListener listener) {
        onWriteFrameListener = listener;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        CameraPreviewParameters sendHelper = mCameraPreviewParameters.get();
        // When the parameters are missing or invalid, the delivered array is handed straight back
        // to the camera and no frame is recorded.
        if (sendHelper != null && sendHelper.isValid()) {
            // The next cell is reserved before the filled one is published. If none is free, this
            // frame is dropped and its array is requeued instead.
            int nextFrameIndex = cameraFrameHandler.getFreeCellIndex();
            if (nextFrameIndex >= 0) {
                int degree = mDisplayOrientation.get();
                boolean isFrontCameraRunned = App.getManagers().getHardware().getVideo()
                        .getCameraManager()
                        .isFrontCameraRun();
                // For the front camera, 90 and 270 are swapped and 0 and 180 are kept. For
                // example, a display orientation of 90 is recorded as 270.
                if (isFrontCameraRunned) {
                    if(degree == 90) {
                        degree = 270;
                    } else if (degree == 270) {
                        degree = 90;
                    }
                }
                // The bytes just delivered already sit in this cell's cameraData, because that
                // buffer was queued earlier, so only the size, format, rotation and facing are
                // written here.
                int cellIndex = currentFrameIndex;
                if (cellIndex != -1) {
                    cameraFrameHandler.writeFrame(cellIndex, sendHelper.cameraImageSize.X,
                            sendHelper.cameraImageSize.Y, sendHelper.cameraImageFormat,
                            degree, sendHelper.facing);
                }
                // The listener is dereferenced on every published frame, so
                // setOnWriteFrameListener must be called before frames arrive. The index passed
                // can be -1 when no cell was current.
                onWriteFrameListener.onFrameAvailable(cellIndex);
                // The reserved cell becomes the next target, so each frame lands in a different
                // cell until the handler frees cells again.
                camera.addCallbackBuffer(cameraFrameHandler.getFrameByIndex(nextFrameIndex).cameraData);
                currentFrameIndex = nextFrameIndex;
            } else {
                camera.addCallbackBuffer(data);
            }
        } else {
            camera.addCallbackBuffer(data);
        }
    }

    private void registerCallbacks(){
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventHandleInvalidParams e) {
        handleInvalidParametersState();
    }

    private void handleInvalidParametersState(){
        // Setting INVALID first makes later preview frames recycle their arrays instead of writing
        // cells, until new valid parameters are stored.
        mCameraPreviewParameters.set(CameraPreviewParameters.INVALID);
        App.getManagers().getHardware().getVideo().getCameraManager().commandPrepareCamera();
    }


    @Override
    public void onError(int error, Camera camera) {
        // Only the camera server dying triggers recovery; any other error code is ignored.
        if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
            mCameraPreviewParameters.set(CameraPreviewParameters.INVALID);
            App.getManagers().getHardware().getVideo().getCameraManager().commandPrepareCamera();
        }
    }

    void clearQueue() {
        cameraFrameHandler.clearQueue();
    }

    void unregisterCallbacks(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the index of the cell whose frame was just written.
     */
    interface onWriteFrameListener {
        void onFrameAvailable(int index);
    }
}
