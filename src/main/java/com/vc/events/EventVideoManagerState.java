/*
 * Holds an immutable snapshot of the video manager: the device count, the permission,
 * video-enabled and session flags, capture state, screen-sharing mode, the current device and an
 * index. Every field is final and assigned once in the constructor, so a receiver sees one fixed
 * picture that later changes cannot alter.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

public class EventVideoManagerState {
    public final int VideoDevicesCount;
    public final boolean PermissionGranted;
    public final boolean ConferenceSessionRunning;
    public final boolean CaptureSessionRunning;
    public final boolean CurrentDeviceCapturing;
    public final boolean ScreenSharingMode;
    public final boolean VideoEnabled;
    public final VideoDevice  CurrentDevice;
    public final int Index;


    /**
     * The parameter order differs from the field order: videoEnabled is the third argument,
     * although its field is declared seventh. Callers must therefore match arguments to this
     * signature, not to the field list.
     */
    public EventVideoManagerState(int    videoDevicesCount,
                                  boolean permissionGranted,
                                  boolean videoEnabled,
                                  boolean conferenceSessionRunning,
                                  boolean captureSessionRunning,
                                  boolean currentDeviceCapturing,
                                  boolean screenSharingMode,
                                  VideoDevice currentDevice,
                                  int index)
    {
        VideoDevicesCount        = videoDevicesCount;
        PermissionGranted        = permissionGranted;
        VideoEnabled             = videoEnabled;
        ConferenceSessionRunning = conferenceSessionRunning;
        CaptureSessionRunning    = captureSessionRunning;
        CurrentDeviceCapturing   = currentDeviceCapturing;
        ScreenSharingMode        = screenSharingMode;
        CurrentDevice            = currentDevice;
        Index                    = index;
    }

}
