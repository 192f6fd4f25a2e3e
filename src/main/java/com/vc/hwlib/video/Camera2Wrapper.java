/*
 * Wraps the Camera2 CameraManager. StartHandlerThread starts VideoDeviceAPI2's handler thread and
 * fetches the manager from the given context. After that the other methods look up camera ids and
 * lens facing, or attach availability callbacks on the engine handler. Until then m_CameraManager
 * is null; GetCameraIds checks for this, while the other methods expect StartHandlerThread to have
 * run.
 */
package com.vc.hwlib.video;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class Camera2Wrapper
{
    private static final String LOG_TAG = "Camera2Wrapper";
    /**
     * Null until StartHandlerThread runs with a non-null context.
     */
    private CameraManager m_CameraManager;

    public VideoDeviceType GetCameraFacing(String id)
    {
        try {
            CameraManager manager = m_CameraManager;
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(id);
            // The LENS_FACING characteristic is mapped to a VideoDeviceType by
            // VideoDeviceAPI2.Facing2Type.
            return VideoDeviceAPI2.Facing2Type(cameraCharacteristics.get(CameraCharacteristics.LENS_FACING));
        } catch (CameraAccessException e) {
            AppLogger.e(LOG_TAG, "GetCameraFacing access error: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            AppLogger.e(LOG_TAG, "GetCameraFacing illegal argument error: " + e.getMessage());
        }
        // An unknown or inaccessible id falls back to EXTERNAL instead of failing.
        return VideoDeviceType.EXTERNAL;
    }

    public String[] GetCameraIds()
    {
        if ( m_CameraManager != null ) {
            try {
                return m_CameraManager.getCameraIdList();
            } catch ( CameraAccessException | RuntimeException e ) {
                AppLogger.e(LOG_TAG, "GetCameraIds error: " + e.getMessage());
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public CameraManager GetCameraManager()
    {
        return m_CameraManager;
    }

    public void StartHandlerThread(Context context)
    {
        // With a null context neither the thread nor the manager is set up.
        if (context == null)
            return;
        VideoDeviceAPI2.StartHandlerThread();
        m_CameraManager = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public void StopHandlerThread()
    {
        VideoDeviceAPI2.StopHandlerThread();
    }

    public void registerAvailabilityCallback(CameraManager.AvailabilityCallback callback) {
        // Availability callbacks run on the thread of the VCEngine handler.
        m_CameraManager.registerAvailabilityCallback(callback, VCEngine.getHandler().getHandler());
    }

    public void unregisterAvailabilityCallback(CameraManager.AvailabilityCallback callback) {
        m_CameraManager.unregisterAvailabilityCallback(callback);
    }
}
