package standin.engine;

import android.hardware.usb.UsbDevice;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.hwlib.video.VideoDeviceManager's native side, the engine's
 * video thread. Each Queue* native queues its command on the stand-in's worker thread, which runs the
 * manager's own *Private handler, as the native video thread does; the device lists and video states the app
 * reads are then the ones the manager's own code posts from the cameras Android reports. The engine opening
 * its client registers the manager and closing it unregisters it. The UVC (libuvc) natives find no context.
 */
@Implements(className = "com.vc.hwlib.video.VideoDeviceManager", isInAndroidSdk = false)
public class ShadowVideoDeviceManager {
    private static final String MANAGER = "com.vc.hwlib.video.VideoDeviceManager";

    /** Runs the manager's own handler on the video thread (the stand-in's worker). */
    private static void queue(String handler, Object... args) {
        EngineServer s = EngineServer.get();
        s.post(() -> call(call(type(MANAGER), "Instance"), handler, args));
    }

    /** The engine's client opened: its video thread registers the manager (once for the process's manager). */
    static void open(EngineServer s) {
        if (s.videoOpen) return;
        s.videoOpen = true;
        Object manager = call(type(MANAGER), "Instance");
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(manager)) queue("Register");
    }

    /** The engine's client closed: the manager leaves its receivers and devices. */
    static void close(EngineServer s) {
        if (!s.videoOpen) return;
        s.videoOpen = false;
        queue("Unregister");
    }

    @Implementation
    protected static void QueueChangeCameraCommand(@ClassName("com.vc.events.EventCmdChangeCamera") Object event) {
        queue("ChangeCameraCommandPrivate", event);
    }

    @Implementation
    protected static void QueueCheckUSBDevicesAccess() {
        queue("CheckUSBDevicesAccessPrivate");
    }

    @Implementation
    protected static void QueueControlCommand(int command) {
        queue("ControlCommandPrivate", command, "");
    }

    @Implementation
    protected static void QueueExternalPostUpdateDeviceList() {
        queue("ExternalPostUpdateDeviceListPrivate");
    }

    @Implementation
    protected static void QueueFlash(boolean toggle, boolean enabled) {
        if (toggle) queue("SwitchFlashPrivate");
        else queue("SetFlashPrivate", enabled);
    }

    @Implementation
    protected static void QueuePhoneStateChanged(boolean inCall) {
        queue("PhoneStateChangedPrivate", inCall);
    }

    @Implementation
    protected static void QueuePostUpdateDeviceList(boolean updateStarted) {
        queue("PostUpdateDeviceListPrivate", updateStarted);
    }

    @Implementation
    protected static void QueuePostUpdateDeviceListRunHDMI() {
        queue("PostUpdateDeviceListRunHDMIPrivate");
    }

    @Implementation
    protected static void QueueRemoveHDMIDevice() {
        queue("RemoveHDMIDevicePrivate");
    }

    @Implementation
    protected static void QueueRequestVideoDeviceList() {
        queue("RequestVideoDeviceListPrivate");
    }

    @Implementation
    protected static void QueueRequestVideoState() {
        queue("RequestVideoStatePrivate");
    }

    @Implementation
    protected static void QueueSetCameraPermission(boolean hasPermission) {
        queue("SetCameraPermissionPrivate", hasPermission);
    }

    @Implementation
    protected static void QueueSetCameraStateCommand(@ClassName("com.vc.events.EventCmdSetCameraState") Object event) {
        queue("SetCameraStateCommandPrivate", event);
    }

    @Implementation
    protected static void QueueSetCurrentCamera(int camera) {
        queue("SetCurrentCameraPrivate", camera);
    }

    @Implementation
    protected static void QueueSetCurrentCaptureMode(int mode) {
        queue("SetCurrentCaptureModePrivate", mode);
    }

    @Implementation
    protected static void QueueSetExternalCameraAngle(int angle) {
        queue("SetExternalCameraAnglePrivate", angle);
    }

    @Implementation
    protected static void QueueSetFaceProximity(boolean near) {
        queue("SetFaceProximityPrivate", near);
    }

    @Implementation
    protected static void QueueSetScreenOrientation(int orientation) {
        queue("SetScreenOrientationPrivate", orientation);
    }

    @Implementation
    protected static void QueueSetScreenSharingMode(boolean enabled) {
        queue("SetScreenSharingModePrivate", enabled);
    }

    @Implementation
    protected static void QueueSetSelfviewMirrored(boolean enabled) {
        queue("SetSelfviewMirroredPrivate", enabled);
    }

    /** A camera index switches to that camera; -1 starts the current one. */
    @Implementation
    protected static void QueueStartCamera(int camera, int cause) {
        if (camera < 0) queue("StartCurrentDevicePrivate", cause);
        else queue("SwitchToCameraPrivate", camera, cause);
    }

    @Implementation
    protected static void QueueStartStopCapture(boolean start, Object owner) {
        queue(start ? "StartCapturePrivate" : "StopCapturePrivate");
    }

    @Implementation
    protected static void QueueStartStopSession(boolean start, boolean isAudioOnly) {
        if (start) queue("StartSessionPrivate", isAudioOnly);
        else queue("StopSessionPrivate");
    }

    @Implementation
    protected static void QueueSwitchCamera() {
        queue("SwitchCameraPrivate");
    }

    @Implementation
    protected static void QueueSwitchVideoEnabled(int cause) {
        queue("SwitchVideoEnabledPrivate", cause);
    }

    @Implementation
    protected static void QueueUSBEvent(boolean attached, UsbDevice device) {
        queue(attached ? "USBAttachedPrivate" : "USBDetachedPrivate", device);
    }

    @Implementation
    protected static void QueueUsbAccessGranted(String deviceId) {
        queue("UsbAccessGrantedPrivate", deviceId);
    }

    @Implementation
    protected static void QueueVideoEnable(boolean enable, int cause) {
        queue("SetVideoEnabledPrivate", enable, cause);
    }

    /** Without libuvc there is no UVC context: USB cameras stay with Android's own camera list. */
    @Implementation
    protected static boolean InitUVCContextC() {
        return false;
    }
}
