/*
 * Wraps one USB camera as a VideoDevice whose capture runs in native code, reached through
 * VideoDeviceManager's static calls and this class's native methods keyed by the USB device id.
 * The device first needs USB permission; once granted, SetConnection opens a connection, registers
 * its file descriptor with the native layer, applies mirroring and loads formats and pan/tilt/zoom
 * state. StartInternal reuses that connection and starts capture synchronously, reporting the
 * result before it returns. PTZ calls change the local PTZValue and then push the whole value to
 * the native layer.
 */
package com.vc.hwlib.video;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilavel.media.R;
import com.vc.hwlib.DeviceInfo;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Device configuration and capture
 */

public class VideoDeviceUSB extends VideoDevice
{
    private final UsbDevice m_USBDevice;
    private int m_DeviceId = 0;
    private int m_ProductId = 0;
    private int m_Interface = 0;
    private final static String LOG_TAG = "VideoDeviceUSB";
    private UsbDeviceConnection m_USBconnection;
    private PTZValue m_PTZ = new PTZValue();
    /**
     * Set when a permission request is sent and cleared in PermissionResult, so repeated
     * RequestPermission calls send one request until its result arrives.
     */
    private boolean permissionDisplayed = false;

    @Override
    public boolean HasPermission()
    {
        return VideoDeviceManager.Instance().GetUsbManager().hasPermission(m_USBDevice);
    }

    @Override
    public void RequestPermission()
    {
        // Does nothing when permission is already granted or the manager has no PendingIntent for
        // this device id.
        if (!HasPermission())
        {
            PendingIntent pIntent = VideoDeviceManager.Instance().GetUsbPermissionIntent(m_DeviceId);
            if ((pIntent != null) && (!permissionDisplayed))
            {
                permissionDisplayed = true;
                VideoDeviceManager.Instance().GetUsbManager().requestPermission(m_USBDevice, pIntent);
            }
        }
    }

    @Override
    protected void OnAddedToVideoManager()
    {
        // Without permission nothing is opened here; the connection can be made later through
        // PermissionResult.
        if (HasPermission()) SetConnection();
    }

    VideoDeviceUSB(@NonNull UsbDevice device)
    {
        m_USBDevice = device;
        m_DeviceId = device.getDeviceId();
        m_ProductId = device.getProductId();
        // The numeric USB device id doubles as the unique id string, e.g. device id 1002 gives
        // "1002".
        m_UniqueId = String.valueOf(m_DeviceId);
        m_ManufacturerName = device.getManufacturerName();
        m_ProductName = device.getProductName();
        m_DeviceType = VideoDeviceType.EXTERNAL;
    }

    /**
     * Returns the connection's file descriptor, or 0 when the device cannot be opened; an existing
     * connection is reused, so repeated calls open the device once.
     */
    private int ConnectToDevice()
    {
        if (null == m_USBconnection)
        {
            try
            {
                // openDevice returns null when the device cannot be opened, which is reported as
                // descriptor 0.
                m_USBconnection = VideoDeviceManager.Instance().GetUsbManager().openDevice(m_USBDevice);
                if (null == m_USBconnection)
                {
                    return 0;
                }
                m_Interface = 0;
            }
            catch (IllegalArgumentException e)
            {
                AppLogger.e(LOG_TAG, "Failed to open usb device!");
            }
        }
        if (m_USBconnection != null)
        {
            return m_USBconnection.getFileDescriptor();
        }
        return 0;
    }

    @Override
    public void Zoom(boolean value)
    {
        // Each PTZ step first updates the local PTZValue, then sends the whole value for this
        // device to the native layer.
        m_PTZ.Zoom(value);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    @Override
    public void SetZoom(int value)
    {
        m_PTZ.SetZoomRelative(value);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    @Override
    public void Tilt(boolean isUp)
    {
        m_PTZ.Tilt(isUp);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    @Override
    public void SetTilt(int value)
    {
        m_PTZ.SetTiltRelative(value);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    @Override
    public void Pan(boolean isLeft)
    {
        m_PTZ.Pan(isLeft);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    @Override
    public void SetPan(int value)
    {
        m_PTZ.SetPanRelative(value);
        VideoDeviceManager.SetVideoDevicePTZC(m_DeviceId, m_PTZ);
    }

    @Override
    public void SetDefaultPTZ()
    {
        // Takes the PTZ value returned by the native reset, so later relative moves start from the
        // default.
        m_PTZ = VideoDeviceManager.ResetVideoDevicePTZC(m_DeviceId);
    }

    @Override
    public boolean HasPTZ()
    {
        return m_PTZ.Supported();
    }

    private void UpdateFormats()
    {
        // Copies the native format array into a list; the PTZ value is refreshed from the same
        // device at the same time.
        ArrayList<VideoFormat> formats = new ArrayList<>(Arrays.asList(VideoDeviceManager.GetVideoFormatsC(m_DeviceId)));
        SetVideoFormats(formats);
        m_PTZ = VideoDeviceManager.GetVideoDevicePTZC(m_DeviceId);
    }

    @Override
    protected boolean StartInternal(int format, @NonNull VideoSize videoSize, int maxFrameRate)
    {
        boolean ok = true;
        // A 0 descriptor means no connection, which skips the native start and reports failure.
        int fd = ConnectToDevice();
        if (0 == fd) ok = false;
        if (ok)
            if (!StartUSBDevice(m_DeviceId, fd, format, videoSize.X, videoSize.Y, maxFrameRate))
                ok = false;

        DeviceConfig.DeviceChangingCause cause = m_StartCause;
        if (ok)
        {
            OnStartSuccess(cause);
            CheckCapturingStarted();
        }
        else
        {
            OnStartFailed(cause);
        }

        return ok;
    }

    @Override
    protected boolean StopInternal()
    {
        super.StopInternal();
        // Only native capture is stopped; the USB connection stays open for the next start and is
        // closed by Disconnect.
        StopUSBDevice(m_DeviceId);
        OnDeviceStop();
        return true;
    }

    public int GetDeviceId()
    {
        return m_DeviceId;
    }

    public UsbDevice GetUsbDevice()
    {
        return m_USBDevice;
    }

    private native boolean StartUSBDevice(int deviceId, int fileDescriptor,
                                          int vFormat, int vWidth, int vHeight, int vFrameRate);
    private native void StopUSBDevice(int deviceId);

    private native void SetUSBDeviceMirrored(int deviceId, boolean mirror);
    @Override
    public void SetMirrored(boolean mirror)
    {
        super.SetMirrored(mirror);
        // Passes m_Mirrored after the base class has updated it, so native capture follows the
        // stored value.
        SetUSBDeviceMirrored(m_DeviceId, m_Mirrored);
    }

    public void Disconnect()
    {
        if (m_USBconnection != null)
        {
            m_USBconnection.close();
            m_USBconnection = null;
        }
    }

    /**
     * Closes the USB connection when the object is garbage-collected if Disconnect was not called
     * earlier.
     */
    @Override
    public void finalize()
    {
        Disconnect();
    }

    public boolean SetConnection()
    {
        int fd = ConnectToDevice();
        // Fails when no descriptor is available or the native layer refuses the device; mirroring,
        // formats and PTZ are then left untouched.
        if (0 == fd || !VideoDeviceManager.AddUSBDeviceC(m_DeviceId, fd))
        {
            Log.e(LOG_TAG, "Failed to add USB video device");
            return false;
        }

        SetUSBDeviceMirrored(m_DeviceId, m_Mirrored);
        UpdateFormats(); // Update video formats and PTZ
        return true;
    }

    public boolean PermissionResult(boolean hasPermission)
    {
        permissionDisplayed = false;
        // Clears the pending-request flag in every case, so a denied request can be asked again.
        return (hasPermission) && SetConnection();
    }

    @Override
    public String toString()
    {
        String name;
        // When DeviceInfo's check is true, the name is built from two string resources; otherwise
        // the base class's name is used.
        if (DeviceInfo.IsVideoBarPrilaVel025())
            name = VCEngine.appInfo().getAppCtx().getString(R.string.video_device_extra) + " " + VCEngine.appInfo().getAppCtx().getString(R.string.video_device_type_camera);
        else
            name = super.toString();
        return name;
    }

    @Override
    protected String getReserveName()
    {
        return VCEngine.appInfo().getAppCtx().getString(R.string.video_device_type_usb);
    }

    /**
     * Orientation changes are ignored for USB devices; the stored orientation is left as it is.
     */
    @Override
    public void SetOrientation(int orientation)
    {
    }
}
