/*
 * Keeps a list of video capture devices (Camera2 ids, USB cameras when UVC is initialised, and an
 * HDMI input), chooses a current device, and starts or stops it depending on whether video is
 * enabled, camera permission is held and a session or standalone capture is running. Register
 * reads preferences, creates m_MainHandler, registers with EventBus, the Camera2 availability
 * callback, the USB-permission and camera-plug receivers and the HDMI listener, then runs the
 * first scan; Unregister undoes these and clears every list. Most public methods do no work
 * themselves: they pass their arguments, with enums turned into ordinals, to static native Queue
 * methods, and the private methods ending in Private hold the matching state changes and take the
 * same int-coded arguments. State is shared through m_DeviceList, m_ActiveDevices, m_StoredDevices
 * and m_CurrentDevice. Each published list change goes to DeviceInfo, to two sticky EventBus
 * events and to QueueUpdateDeviceManagerForVideoDevices.
 */
package com.vc.hwlib.video;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.AsyncEvent;
import com.vc.intent.CustomIntent;
import com.vc.events.EventCmdChangeCamera;
import com.vc.events.EventCmdSetCameraState;
import com.vc.events.EventFECCNotify;
import com.vc.events.EventFECCRequestAccess;
import com.vc.events.EventFECCRequestAnswer;
import com.vc.events.EventUSBDeviceAllowed;
import com.vc.events.EventUVCFoundUSBMic;
import com.vc.events.EventVideoDeviceCaptureBegun;
import com.vc.events.EventVideoDeviceConnected;
import com.vc.events.EventVideoDeviceError;
import com.vc.events.EventVideoDeviceErrorSticky;
import com.vc.events.EventVideoDeviceList;
import com.vc.events.EventVideoDeviceListChanged;
import com.vc.events.EventVideoDeviceStarted;
import com.vc.events.EventVideoDeviceStopped;
import com.vc.events.EventVideoManagerState;
import com.vc.events.system.EventVideoRecordGranted;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.InfoHub;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.DevicePolicy;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.SessionState;
import com.vc.model.session_manager.instances.InviteData;
import com.vc.model.session_manager.instances.Session;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.receivers.ScreenStateReceiver;
import com.vc.utils.UsbDeviceHelper;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ProcessLifecycleOwner;
import org.greenrobot.eventbus.Subscribe;

/**
 * One instance is created lazily by Instance() and kept in s_Instance. Its index-based APIs
 * (SwitchToCamera, the current index in list events) refer to positions in m_DeviceList, so they
 * are only meaningful against the list that was published last.
 */
public class VideoDeviceManager {
    private static final String LOG_TAG = "VideoDeviceManager";

    /**
     * Every known device in insertion order. Indexes into this list are the camera indexes used by
     * SwitchToCamera, GetCurrentVideoDeviceIndex and the posted list events, so they shift
     * whenever an earlier device is removed.
     */
    private final ArrayList<VideoDevice> m_DeviceList = new ArrayList<>();
    /**
     * Devices that StopActiveDevices and PauseAll act on; an entry leaves it when
     * EventVideoDeviceStopped arrives for it or when RemoveVideoDeviceById drops the device.
     */
    private final ArrayList<VideoDevice> m_ActiveDevices = new ArrayList<>();
    /**
     * Snapshot of m_ActiveDevices taken by PauseAll so ResumeAll can restart the same devices. It
     * is reassigned, not only filled, so it is not final; removal, stop of capture or session, and
     * ClearDevices also empty or trim it.
     */
    private ArrayList<VideoDevice> m_StoredDevices = new ArrayList<>();
    /**
     * Unique ids whose USB permission was refused. AddVideoDevice and CheckUsbDevices skip these
     * ids, and an id leaves this list only when USBDetachedPrivate handles a detach; ClearDevices
     * keeps it.
     */
    private final ArrayList<String> m_DeniedDevices = new ArrayList<>();
    /**
     * Camera2 ids that CheckCameraApiDevices does not pass to the checker; ClearDevices empties
     * it.
     */
    private final Set<String> m_IgnoredDevices = new HashSet<>();
    /**
     * Unique id of the USB camera that matched the UsbDevice passed to CheckUsbDevices as just
     * attached. When its permission is granted, UsbAccessGrantedPrivate resets this to an empty
     * string and switches to that camera through StartNewDevice.
     */
    private String m_JustAttached = "";

    /**
     * True only after InitUVCContextC reported success in Register. USB scanning requires it, and
     * the attach and detach handlers fall back to a delayed full rebuild while it is false.
     */
    private boolean m_UVCInitialised = false;
    /**
     * Set when GetUsbPermissionIntent builds a request, so CheckPermissions starts no new request
     * while one is pending; cleared by UsbAccessGrantedPrivate and by
     * CheckUSBDevicesAccessPrivate.
     */
    private boolean m_RequestSent = false;

    /**
     * Whether video is wanted; GetCommonVideoState combines it with a non-empty device list and
     * camera permission.
     */
    public boolean m_VideoEnabled = false;
    /**
     * Set by StartSessionPrivate and cleared by StopSessionPrivate; together with m_CaptureStarted
     * it decides whether any camera may run.
     */
    public boolean m_SessionStarted = false;
    /**
     * Standalone capture outside a session, set by StartCapturePrivate and cleared by
     * StopCapturePrivate.
     */
    private boolean m_CaptureStarted = false;
    /**
     * While true, StartCurrentDeviceInternal starts nothing, SetCurrentCaptureModePrivate ignores
     * requests, and pause and resume skip their device work.
     */
    private boolean m_ScreenSharingMode = false;
    /**
     * Decided once in Register by setLibUvcAllowed. It guards both the registration and the
     * unregistration of the USB-permission receiver, so it has to hold the same value for both
     * calls.
     */
    private boolean m_LibUvcAllowed = false;
    /**
     * Last proximity state; a change pauses or resumes capture only while a session or capture
     * runs.
     */
    private boolean m_FaceProximity = false;
    /**
     * Read from ScreenStateReceiver in Register; SetScreenEnabledPrivate updates it and rechecks
     * the camera state on each change.
     */
    private boolean m_ScreenEnabled = false;
    /**
     * Value of m_VideoEnabled saved when a phone call starts and restored when it ends.
     */
    private boolean m_VideoStateBeforeCollapse = false;
    /**
     * Self-view mirroring given to each device as it is added and to all listed devices when the
     * setting changes.
     */
    private boolean m_Mirrored = false;

    /**
     * Last orientation passed to SetScreenOrientationPrivate; -1 means none yet. When camera
     * permission is gained it is applied again so devices found in that rescan get it too.
     */
    private int m_StoredOrientation = -1;

    private static VideoDeviceManager s_Instance;
    /**
     * Bound to the main looper in Register and set to null in Unregister.
     * ExternalPostUpdateDeviceList returns early when it is null, while CheckPermissions and the
     * HDMI disconnect callback post to it directly and so expect Register to have run.
     */
    private Handler m_MainHandler;

    /**
     * Device chosen for capture; may be null when no device qualifies. SetCurrentVideoDevice stops
     * the previous device before replacing it, and RemoveVideoDeviceById sets this to null when
     * the current device is removed.
     */
    private VideoDevice m_CurrentDevice;
    private UsbManager m_USBmanager;
    /**
     * Cached camera permission, changed only by SetCameraPermissionPrivate. CheckUsbDevices needs
     * it to be true, and getCameraPermission falls back to a live check while it is false.
     */
    private boolean cameraPermissionLocalState = false;

    /**
     * Installs the factory that turns Camera2 ids and UsbDevices into VideoDevice objects. The
     * field is static, so every instance shares it, and the scans call it without a null check, so
     * it has to be set before the first scan.
     */
    public static void setCheckVideoDevice(CheckVideoDevice cameraDevice) {
        checkVideoDevice = cameraDevice;
    }

    private static CheckVideoDevice checkVideoDevice;

    /**
     * When no checker is installed yet, App.instance().initVideoDeviceChecker() is called from
     * here, before any scan can dereference checkVideoDevice.
     */
    public VideoDeviceManager() {
        if (checkVideoDevice == null) {
            App.instance().initVideoDeviceChecker();
        }
    }

    private final SendStatesToJniHelper m_JNIUpdater = new SendStatesToJniHelper();

    /**
     * Action of the broadcast built in GetUsbPermissionIntent and matched in
     * usbManagerBroadcastReceiver; both places read this one constant, so they stay in step.
     */
    private static final String ACTION_USB_PERMISSION = "com.prilavel.USB_PERMISSION";
    /**
     * Action listened for by cameraPlugBroadcastReceiver, which only logs what it receives.
     */
    private static final String UT33_CAMERA_PLUG_INTENT = "android.intent.action.CAMERA_PLUG";

    /**
     * Each time the Camera2 service reports a camera as available, the list is rescanned with
     * sendToServer true, so it is published even when the scan finds no change.
     */
    private final CameraManager.AvailabilityCallback m_AvailabilityCallback = new CameraManager.AvailabilityCallback() {
        @Override
        public void onCameraAvailable(String camera) {
            super.onCameraAvailable(camera);
            UpdateDeviceList(true);
        }
    };

    /**
     * A connect queues a rescan that makes the HDMI input current. A disconnect waits 500 ms on
     * the main handler, then queues a switch to index 0 with cause USER and queues removal of the
     * HDMI device.
     */
    private final HDMIListener m_HDMIListener = new HDMIListener() {
        @Override
        protected void HDMICameraConnected() {
            PostUpdateDeviceListRunHDMIInternal();
        }

        @Override
        protected void HDMICameraDisconnected() {
            m_MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Index 0 is whichever device is first in m_DeviceList when the queued switch
                    // is processed; SwitchToCameraPrivate skips it when that device is already
                    // current.
                    SwitchToCamera(0, DeviceConfig.DeviceChangingCause.USER);
                    QueueRemoveHDMIDevice();
                    if (DeviceInfo.IsVideoBarPrilaVel025()) {
                        AlertGenerator.showToast(R.string.screen_display_disabled);
                    }
                }
            }, 500);
        }
    };
    private final BroadcastReceiver cameraPlugBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.d(LOG_TAG, "Camera plug intent action: " + intent.getAction());
        }
    };
    /**
     * Only the USB permission action is acted on: the "id" extra put in by GetUsbPermissionIntent
     * is queued as a string. Any exception while reading the intent is logged and not rethrown.
     */
    private final BroadcastReceiver usbManagerBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                AppLogger.d(LOG_TAG, "INTENT ACTION: " + action);
                if (ACTION_USB_PERMISSION.equals(action)) {
                    QueueUsbAccessGranted(intent.getStringExtra("id"));
                }
            } catch (Exception e) {
                AppLogger.d(LOG_TAG, "Exception: " + e);
            }
        }
    };


    /**
     * Supplies the Camera2 ids and hosts the availability callback; Register starts its handler
     * thread and Unregister stops it.
     */
    private final Camera2Wrapper m_Camera2Wrapper = new Camera2Wrapper();

    /**
     * The constructor may call into App to install the device checker, so the first call can have
     * that side effect.
     */
    public static VideoDeviceManager Instance() {
        if (s_Instance == null) {
            s_Instance = new VideoDeviceManager();
        }
        return s_Instance;
    }

    /**
     * Records the id at most once, then removes the device as not disconnected, so a running
     * device is stopped before it leaves the list.
     */
    private void AddDeniedVideoDevice(VideoDevice videoDevice) {
        if (!m_DeniedDevices.contains(videoDevice.GetUniqueId())) {
            m_DeniedDevices.add(videoDevice.GetUniqueId());
        }

        RemoveVideoDevice(videoDevice, false);
    }

    /**
     * A device joins the list only when it is not denied, reports IsOk and no listed device has
     * the same unique id; duplicates are dropped without notice, and null is rejected because
     * IsDeniedDevice treats null as denied. The new device gets the current mirror setting.
     */
    private void AddVideoDevice(VideoDevice videoDevice) {
        if (!IsDeniedDevice(videoDevice) && videoDevice.IsOk() && !ListContainsVideoDevice(videoDevice)) {
            m_DeviceList.add(videoDevice);
            videoDevice.OnAddedToVideoManager();
            videoDevice.SetMirrored(m_Mirrored);
        }
    }

    /**
     * True for either a call session or a standalone capture; most start paths check this instead
     * of a single flag.
     */
    private boolean AnySessionStarted() {
        return m_SessionStarted || m_CaptureStarted;
    }

    /**
     * The enable flag is applied first. Only when enabling with a non-empty id is a switch queued;
     * an id that is not listed gives index -1, which is still passed on.
     */
    private void ChangeCameraCommandPrivate(EventCmdChangeCamera event) {
        SetVideoEnabledPrivate(event.enable, event.cause.ordinal());
        // switch camera if enable is true
        if (event.enable && !event.id.isEmpty()) {
            SwitchToCamera(GetIndexByUniqueId(event.id), event.cause);
        }
    }

    /**
     * Camera2 devices whose ids are no longer reported are dropped first. Then each id that is
     * neither listed nor ignored goes to the checker together with the full id array, the wrapper
     * and the UVC flag; a null result means that id is skipped on this scan.
     */
    private void CheckCameraApiDevices() {
        String[] cameras = m_Camera2Wrapper.GetCameraIds();
        RemoveUnknownDevices(cameras);

        if (cameras != null) {
            for (String camera : cameras) {
                if (!ListContainsDeviceById(camera) && !m_IgnoredDevices.contains(camera)) {
                    VideoDevice videoDevice = checkVideoDevice.checkVideoDevice(camera, cameras, m_Camera2Wrapper, m_UVCInitialised);
                    if (videoDevice != null) {
                        AddVideoDevice(videoDevice);
                    }
                }
            }
        }
    }

    /**
     * Compares whether the current device should run (devices listed, permission held, video
     * enabled, and a session or capture active) with whether it runs, and starts or stops to
     * match. Example: video enabled, session started, current device stopped gives run=true and
     * running=false, so it starts and the state is sent. With no change, the state is still sent
     * for the START, SERVER and MODERATOR causes, while AUTO and USER send nothing.
     */
    private void CheckCameraState(DeviceConfig.DeviceChangingCause cause) {
        boolean run = GetCommonVideoState() && (m_SessionStarted || m_CaptureStarted);
        boolean running = GetCurrentVideoDeviceRunning();

        if (run != running) {
            if (run) {
                StartCurrentDeviceInternal(cause);
            } else {
                // Stopping covers the current device and also every device in m_ActiveDevices.
                StopCurrentDevice();
                StopActiveDevices(cause);
            }
            SendVideoStateToServer(cause);
        } else if (cause == DeviceConfig.DeviceChangingCause.START
                || cause == DeviceConfig.DeviceChangingCause.SERVER
                || cause == DeviceConfig.DeviceChangingCause.MODERATOR) {
            SendVideoStateToServer(cause);
        }
    }

    /**
     * Starts at most one permission request per call, and none while a request is pending: the
     * first listed device that is not denied and lacks permission. The list is copied before the
     * loop, and the request is posted to the main thread.
     */
    private void CheckPermissions() {
        if (!m_RequestSent) {
            ArrayList<VideoDevice> clone = new ArrayList<>(m_DeviceList);
            for (VideoDevice d : clone) {
                if (!IsDeniedDevice(d) && !d.HasPermission()) {
                    m_MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            d.RequestPermission();
                        }
                    });
                    break;

                }
            }
        }
    }

    /**
     * Runs its work only when no device is active. With a session or capture running it picks a
     * camera if the current one is gone, reapplies the current device's settings and rechecks with
     * cause AUTO. An empty device list also republishes the manager state.
     */
    private void CheckToContinueVideoCapture() {
        if (m_ActiveDevices.isEmpty()) {
            if (AnySessionStarted()) {
                QueueCheckRenderThread(true);
                SetAvailableCamera();
                if (m_CurrentDevice != null) {
                    m_CurrentDevice.ApplyDevice();
                }
                CheckCameraState(DeviceConfig.DeviceChangingCause.AUTO);
            }

            if (m_DeviceList.isEmpty()) {
                RequestVideoStatePrivate();
            }
        }
    }

    /**
     * Without camera permission nothing happens. Otherwise the pending-request flag is cleared so
     * CheckPermissions may ask again, and USB is rescanned with no device marked as attached.
     */
    private void CheckUSBDevicesAccessPrivate() {
        if (getCameraPermission()) {
            m_RequestSent = false;
            CheckUsbDevices(null);
        }
    }

    /**
     * Scans all USB devices only when UVC is initialised and the cached permission is true. Each
     * device with a video interface that is not yet listed goes through the checker and
     * AddVideoDevice. Devices with both video and audio interfaces post EventUVCFoundUSBMic on
     * every scan, whether listed already or not. The scan ends by starting at most one permission
     * request.
     */
    private void CheckUsbDevices(UsbDevice attached) {
        if (m_UVCInitialised && cameraPermissionLocalState) {
            for (UsbDevice device : m_USBmanager.getDeviceList().values()) {
                boolean hasVideo = UsbDeviceHelper.HasVideoInterface(device);
                boolean hasAudio = UsbDeviceHelper.HasAudioInterface(device);

                // ListContainsUsbDevice builds a temporary VideoDeviceUSB only to compare its
                // unique id against the list.
                if (hasVideo && !ListContainsUsbDevice(device)) {
                    VideoDevice videoDevice = checkVideoDevice.checkUsbDevice(device);
                    if (!IsDeniedDevice(videoDevice)) {
                        // UsbDevice.equals(null) is false, so scans with no attached device never
                        // set m_JustAttached; the instanceof check keeps the cast to devices of
                        // that class.
                        if (videoDevice instanceof VideoDeviceUSB && ((VideoDeviceUSB) videoDevice).GetUsbDevice().equals(attached)) {
                            m_JustAttached = videoDevice.GetUniqueId();
                        }

                        AddVideoDevice(videoDevice);
                    }
                }

                if (hasVideo && hasAudio) {
                    AppLogger.d(LOG_TAG, "Found an audio device: " + device.getDeviceId());
                    EventBus.getDefault().post(new EventUVCFoundUSBMic(device));
                }
            }
            CheckPermissions();
        }
    }

    /**
     * Active devices are stopped and USB cameras stopped and disconnected before every list and
     * the current device are dropped, then DeviceInfo gets the empty list. m_DeniedDevices is
     * kept, so a refused USB camera stays refused after a rebuild.
     */
    private void ClearDevices() {
        StopActiveDevices(DeviceConfig.DeviceChangingCause.AUTO);
        RemoveUSBCameras();
        m_DeviceList.clear();
        m_ActiveDevices.clear();
        m_StoredDevices.clear();
        m_IgnoredDevices.clear();
        m_CurrentDevice = null;

        DeviceInfo.setActualInfo(m_DeviceList, null);
    }

    /**
     * Maps the code to tilt, pan, zoom, home or stop on the current device; the boolean gives the
     * direction, being true for UP, LEFT and ZOOM_IN. A non-empty request id gets an
     * EventFECCNotify echoing the command. With no current device nothing runs and no notification
     * is sent.
     */
    private void ControlCommandPrivate(int commandCode, String requestId) {
        if (m_CurrentDevice != null) {
            CameraControl command = CameraControl.FromInt(commandCode);
            switch (command) {
                case UP:
                case DOWN:
                    m_CurrentDevice.Tilt(command == CameraControl.UP);
                    break;

                case LEFT:
                case RIGHT:
                    m_CurrentDevice.Pan(command == CameraControl.LEFT);
                    break;

                case HOME:
                    m_CurrentDevice.SetDefaultPTZ();
                    break;

                case ZOOM_OUT:
                case ZOOM_IN:
                    m_CurrentDevice.Zoom(command == CameraControl.ZOOM_IN);
                    break;

                case STOP:
                    m_CurrentDevice.PTZStop();
                    break;
            }

            if (requestId != null && !requestId.isEmpty()) {
                EventBus.getDefault().post(new EventFECCNotify(requestId, command));
            }
        }
    }

    /**
     * Numbers devices within each type in list order: a device alone in its type gets order 0,
     * several get 1, 2, and so on. Example: two BACK cameras and one FRONT camera give orders 1
     * and 2 to the backs and 0 to the front.
     */
    private void EnumerateCameras() {
        for (VideoDeviceType type : VideoDeviceType.values()) {
            ArrayList<VideoDevice> devices = GetAllCameras(type);
            for (int i = 0; i < devices.size(); i++) {
                VideoDevice device = devices.get(i);
                if (devices.size() > 1) {
                    device.SetOrder(i + 1);
                } else {
                    device.SetOrder(0);
                }
            }
        }
    }

    /**
     * Waits 300 ms on the main thread, then queues the full rebuild. Before Register or after
     * Unregister the handler is null and nothing is scheduled.
     */
    private void ExternalPostUpdateDeviceList() {
        if (m_MainHandler == null) {
            return;
        }
        m_MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QueueExternalPostUpdateDeviceList();
            }
        }, 300);
    }

    /**
     * Rebuilds from scratch: everything is cleared, USB cameras disconnected, and the list
     * rescanned without forced publication, so an empty list before and after posts no event. With
     * a session or capture running, a camera is chosen and the state rechecked with cause AUTO.
     */
    private void ExternalPostUpdateDeviceListPrivate() {
        ClearDevices();
        UpdateDeviceList(false);
        if (AnySessionStarted()) {
            SetAvailableCamera();
            CheckCameraState(DeviceConfig.DeviceChangingCause.AUTO);
        }
    }

    /**
     * Converts the enum with ToInt and passes it to the private native overload of the same name.
     */
    public static void FECCCommand(String requestId, CameraControl command) {
        FECCCommand(requestId, command.ToInt());
    }

    /**
     * The int is converted with CameraControl.FromInt and posted as a sticky
     * EventFECCRequestAnswer through AsyncEvent.
     */
    private void FECCRequestAnswer(String requestId, int permission) {
        AsyncEvent.PostSticky(new EventFECCRequestAnswer(requestId, CameraControl.FromInt(permission)), false);
    }

    /**
     * Keeps list order, which EnumerateCameras relies on for numbering.
     */
    private ArrayList<VideoDevice> GetAllCameras(VideoDeviceType type) {
        ArrayList<VideoDevice> result = new ArrayList<>();
        for (VideoDevice device : m_DeviceList) {
            if (device.GetDeviceType() == type) {
                result.add(device);
            }
        }
        return result;
    }

    private VideoDevice GetBackCamera() {
        return GetCamera(VideoDeviceType.BACK);
    }

    /**
     * First device of the type in list order, or null; front, back and HDMI lookups all go through
     * here.
     */
    private VideoDevice GetCamera(VideoDeviceType type) {
        for (VideoDevice device : m_DeviceList) {
            if (device.GetDeviceType() == type) {
                return device;
            }
        }
        return null;
    }

    /**
     * Counts only devices that report permission, so listed devices still lacking it are left out
     * of the count used by HasAnyCamera, SwitchCameraPrivate and the state event.
     */
    private int GetCameraCount() {
        int result = 0;
        for (VideoDevice device : m_DeviceList) {
            if (device.HasPermission()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Video counts as on only with at least one listed device, camera permission and
     * m_VideoEnabled; this is the value SendVideoStateToServer reports. Calling
     * getCameraPermission may queue a permission update as a side effect.
     */
    private boolean GetCommonVideoState() {
        return !m_DeviceList.isEmpty() && getCameraPermission() && m_VideoEnabled;
    }

    private Context GetContext() {
        return VCEngine.appInfo().getAppCtx();
    }

    /**
     * -1 when there is no current device or it is no longer in the list.
     */
    private int GetCurrentVideoDeviceIndex() {
        return m_CurrentDevice == null
                ? -1
                : GetIndexByUniqueId(m_CurrentDevice.GetUniqueId());
    }

    private boolean GetCurrentVideoDeviceRunning() {
        return m_CurrentDevice != null
                && m_CurrentDevice.IsRunning();
    }

    private VideoDevice GetFrontCamera() {
        return GetCamera(VideoDeviceType.FRONT);
    }

    private VideoDevice GetHDMIIn() {
        return GetCamera(VideoDeviceType.HDMI);
    }

    /**
     * Linear search by unique id; null or empty ids give -1 without a search.
     */
    private int GetIndexByUniqueId(String id) {
        if (id == null || id.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < m_DeviceList.size(); i++) {
            if (m_DeviceList.get(i).GetUniqueId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null when no listed device has the id.
     */
    private VideoDevice GetVideoDevice(String uniqueId) {
        int index = GetIndexByUniqueId(uniqueId);
        return index == -1
                ? null
                : m_DeviceList.get(index);
    }

    @SuppressWarnings("unused")
    private VideoDeviceUSB GetVideoDeviceUSB(UsbDevice device) {
        if (device == null) {
            return null;
        }

        for (int i = 0; i < m_DeviceList.size(); i++) {
            if (m_DeviceList.get(i) instanceof VideoDeviceUSB) {
                VideoDeviceUSB uConn = (VideoDeviceUSB) m_DeviceList.get(i);
                if (((VideoDeviceUSB) m_DeviceList.get(i)).GetUsbDevice().getDeviceId() == device.getDeviceId()) {
                    return uConn;
                }
            }
        }

        return null;
    }

    private VideoDeviceUSB GetVideoDeviceUSB(int deviceId) {
        for (int i = 0; i < m_DeviceList.size(); i++) {
            if (m_DeviceList.get(i) instanceof VideoDeviceUSB) {
                VideoDeviceUSB uConn = (VideoDeviceUSB) m_DeviceList.get(i);
                if (uConn.GetDeviceId() == deviceId) {
                    return uConn;
                }
            }
        }

        return null;
    }
    private boolean HasAnyCamera() {
        return GetCameraCount() > 0;
    }

    private boolean HasVideoDevice(VideoDevice device) {
        return device != null
                && GetIndexByUniqueId(device.GetUniqueId()) >= 0;
    }

    /**
     * Null counts as denied, which keeps null results from the checker out of AddVideoDevice and
     * CheckUsbDevices.
     */
    private boolean IsDeniedDevice(VideoDevice videoDevice) {
        return videoDevice == null
                || m_DeniedDevices.contains(videoDevice.GetUniqueId());
    }

    private boolean ListContainsDeviceById(String id) {
        return GetIndexByUniqueId(id) >= 0;
    }

    private boolean ListContainsUsbDevice(UsbDevice usbDevice) {
        VideoDeviceUSB videoDevice = new VideoDeviceUSB(usbDevice);
        return ListContainsVideoDevice(videoDevice);
    }

    private boolean ListContainsVideoDevice(VideoDevice device) {
        return device != null && ListContainsDeviceById(device.GetUniqueId());
    }

    /**
     * DeviceInfo gets the live list and current device, while the two sticky events carry shallow
     * copies with the current index, so later edits here do not change what subscribers hold.
     */
    private void OnDeviceListChanged() {
        DeviceInfo.setActualInfo(m_DeviceList, m_CurrentDevice);
        EventBus.getDefault().postSticky(new EventVideoDeviceListChanged((ArrayList<VideoDevice>) m_DeviceList.clone(), GetCurrentVideoDeviceIndex()));
        RequestVideoDeviceListPrivate();
    }

    /**
     * Saves which devices were active and stops them with cause AUTO; ResumeAll restarts exactly
     * this set. A second pause before a resume overwrites the snapshot with whatever
     * m_ActiveDevices holds then.
     */
    private void PauseAll() {
        m_StoredDevices = (ArrayList<VideoDevice>) m_ActiveDevices.clone();
        for (VideoDevice d : m_StoredDevices) {
            d.Stop(DeviceConfig.DeviceChangingCause.AUTO);
        }
    }

    /**
     * A call start saves the video-enabled flag and turns video off; a call end restores the saved
     * flag. Both changes use cause AUTO.
     */
    private void PhoneStateChangedPrivate(boolean inCall) {
        if (inCall) {
            m_VideoStateBeforeCollapse = m_VideoEnabled;
            SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.AUTO);
        } else {
            SetVideoEnabled(m_VideoStateBeforeCollapse, DeviceConfig.DeviceChangingCause.AUTO);
        }
    }

    /**
     * Queued after every device removal; the handler rescans with forced publication.
     */
    private void PostUpdateDeviceListInternal(boolean updateStarted) {
        QueuePostUpdateDeviceList(updateStarted);
    }
    /**
     * When updateStarted is true, capture is also moved to another device if nothing is active any
     * more.
     */
    private void PostUpdateDeviceListPrivate(boolean updateStarted) {
        UpdateDeviceList(true);
        if (updateStarted) {
            CheckToContinueVideoCapture();
        }

    }
    private void PostUpdateDeviceListRunHDMIInternal() {
        QueuePostUpdateDeviceListRunHDMI();
    }

    /**
     * Active devices are stopped and the list rescanned without forced publication. If an HDMI
     * device is then listed it becomes current and the state is rechecked; otherwise the devices
     * stay stopped and the selection made by the rescan stands.
     */
    private void PostUpdateDeviceListRunHDMIPrivate() {
        final DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.AUTO;

        StopActiveDevices(cause);
        UpdateDeviceList(false);
        VideoDevice videoDevice = GetHDMIIn();

        if (videoDevice != null) {
            SetCurrentVideoDevice(videoDevice);
            CheckCameraState(cause);
            if (DeviceInfo.IsVideoBarPrilaVel025()) {
                AlertGenerator.showToast(R.string.screen_display_enabled);
            }
        }
    }

    /**
     * Preferences, mirroring and screen state are read first so the first scan and added devices
     * see them. The main handler is created before the HDMI listener, which is given it, and UVC
     * is initialised before the first UpdateDeviceList so USB cameras are part of that scan.
     */
    private void Register() {
        PreferencesManager prefs = PreferencesManager.getInstance();

        VideoDevice.SetExcludeMJPEG(VCEngine.getDevPreset().EXCLUDE_MJPEG);
        m_ScreenEnabled = ScreenStateReceiver.IsScreenEnabled();
        setLibUvcAllowed(prefs);
        m_Mirrored = PreferencesManager.getInstance().isMirrorSelfView();

        Context context = GetContext();
        m_MainHandler = new Handler(context.getMainLooper());

        EventBus.getDefault().register(this);

        // The result of InitUVCContextC is kept, so a failed init leaves USB scanning off and
        // makes attach and detach use the delayed full rebuild.
        if (m_LibUvcAllowed && !m_UVCInitialised) {
            m_UVCInitialised = InitUVCContextC();
        }

        m_Camera2Wrapper.StartHandlerThread(context);
        m_Camera2Wrapper.registerAvailabilityCallback(m_AvailabilityCallback);
        m_USBmanager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // Not exported, so only broadcasts sent under this app's identity reach it, which matches
        // the package-bound PendingIntent built in GetUsbPermissionIntent.
        if (m_LibUvcAllowed) {
            context.registerReceiver(usbManagerBroadcastReceiver,
                            new IntentFilter(ACTION_USB_PERMISSION),
                            Context.RECEIVER_NOT_EXPORTED);
        }
        m_HDMIListener.Register(context, m_MainHandler);
        // Exported, so broadcasts from other apps or the system can reach it; it only logs them.
        context.registerReceiver(cameraPlugBroadcastReceiver, new IntentFilter(UT33_CAMERA_PLUG_INTENT), Context.RECEIVER_EXPORTED);
        
        // The first scan publishes even when the list is unchanged, then the run state is checked
        // with cause AUTO.
        UpdateDeviceList(true);
        CheckCameraState(DeviceConfig.DeviceChangingCause.AUTO);


        // LiveData.observe throws unless called on the main thread, which is why this call is
        // posted.
        m_MainHandler.post(this::observeSessionState);// start observing the session state on the main thread
    }

    /**
     * The flag is cleared before the native release, so a second call does nothing.
     */
    private void ReleaseUVCContext() {
        if (m_UVCInitialised) {
            m_UVCInitialised = false;
            ReleaseUVCContextC();
        }
    }

    /**
     * Clears a refusal so the camera can ask for permission again after being attached once more.
     */
    private void RemoveDeniedVideoDevice(VideoDevice videoDevice) {
        m_DeniedDevices.remove(videoDevice.GetUniqueId());
    }

    private void RemoveFromActive(VideoDevice videoDevice) {
        m_ActiveDevices.remove(videoDevice);
    }

    /**
     * Removes the first HDMIinAPI2 device as disconnected, so it is not stopped first, then
     * rescans and requests a fresh state. The loop breaks right after the removal, because
     * continuing to iterate over the modified list would throw.
     */
    private void RemoveHDMIDevicePrivate() {
        for (VideoDevice videoDevice : m_DeviceList) {
            if (videoDevice instanceof HDMIinAPI2) {
                RemoveVideoDevice(videoDevice, true);
                UpdateDeviceList(true);
                RequestVideoState();
                break;
            }
        }
    }

    /**
     * Each USB camera is stopped and disconnected; removal happens after the loop so the indexes
     * do not shift while it runs.
     */
    private void RemoveUSBCameras() {
        ArrayList<VideoDevice> remove = new ArrayList<>();
        for (int i = 0; i < m_DeviceList.size(); i++) {
            if (m_DeviceList.get(i) instanceof VideoDeviceUSB) {
                VideoDeviceUSB conn = (VideoDeviceUSB) m_DeviceList.get(i);
                conn.Stop(DeviceConfig.DeviceChangingCause.AUTO);
                conn.Disconnect();
                remove.add(conn);
            }
        }
        m_DeviceList.removeAll(remove);
    }

    /**
     * Iterates a copy because RemoveVideoDevice edits m_DeviceList. Only VideoDeviceAPI2 devices
     * are checked, and a null id array removes all of them. Example: listed ids "0" and "1" with
     * reported ids ["0"] removes the device with id "1".
     */
    private void RemoveUnknownDevices(String[] actualIds) {
        ArrayList<VideoDevice> clone = (ArrayList<VideoDevice>) m_DeviceList.clone();
        List<String> actualDevices = new ArrayList<>();
        if (actualIds != null) {
            Collections.addAll(actualDevices, actualIds);
        }

        for (VideoDevice v : clone) {
            if (v instanceof VideoDeviceAPI2) {
                if (actualIds == null || !actualDevices.contains(v.GetUniqueId())) {
                    RemoveVideoDevice(v, false);
                }
            }
        }
    }

    /**
     * Matching is by unique id, so a temporary object built for the same USB device removes the
     * listed one.
     */
    private void RemoveVideoDevice(VideoDevice device, boolean disconnected) {
        RemoveVideoDeviceById(device.GetUniqueId(), disconnected);
    }

    /**
     * An id that is not listed does nothing, not even a rescan. Otherwise the device is cleared as
     * current, taken out of the active and stored lists, dropped from native USB handling when it
     * is a USB device, removed, and a rescan with capture continuation is queued.
     */
    private void RemoveVideoDeviceById(String uniqueId, boolean disconnected) {
        int index = GetIndexByUniqueId(uniqueId);
        if (index >= 0 && index < m_DeviceList.size()) {
            VideoDevice videoDevice = m_DeviceList.get(index);

            // A device reported as disconnected is not stopped here; one still attached and
            // running is.
            if (!disconnected && videoDevice.IsRunning()) {
                videoDevice.Stop(DeviceConfig.DeviceChangingCause.AUTO);
            }

            if (m_CurrentDevice == videoDevice) {
                m_CurrentDevice = null;
            }

            m_ActiveDevices.remove(videoDevice);
            m_StoredDevices.remove(videoDevice);

            if (videoDevice instanceof VideoDeviceUSB) {
                RemoveUSBDeviceC(((VideoDeviceUSB) videoDevice).GetDeviceId());
            }
            m_DeviceList.remove(index);
            PostUpdateDeviceListInternal(true);
        }
    }

    private void RequestFECCAccess(String requestId) {
        AsyncEvent.PostSticky(new EventFECCRequestAccess(requestId), false);
    }

    /**
     * Sticky, so a subscriber that registers later still gets the latest list and index.
     */
    private void RequestVideoDeviceListPrivate() {
        int activeIndex = GetCurrentVideoDeviceIndex();
        EventVideoDeviceList event = new EventVideoDeviceList((ArrayList<VideoDevice>) m_DeviceList.clone(), activeIndex);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Carries the permitted device count, permission, enabled flag, session and capture flags,
     * whether the current device is capturing, sharing mode, the current device and its index;
     * sticky like the list event.
     */
    private void RequestVideoStatePrivate() {
        int cameraCount = GetCameraCount();
        int activeIndex = GetCurrentVideoDeviceIndex();
        boolean isVideoBing = m_CurrentDevice != null && m_CurrentDevice.IsCapturing();
        EventVideoManagerState event = new EventVideoManagerState(cameraCount, getCameraPermission(), m_VideoEnabled, m_SessionStarted,
                m_CaptureStarted, isVideoBing, m_ScreenSharingMode, m_CurrentDevice, activeIndex);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Saved devices restart only when video is still enabled, with settings reapplied before each
     * start. The snapshot is cleared either way, so a resume with video off drops it.
     */
    private void ResumeAll() {
        if (m_VideoEnabled) {
            for (VideoDevice d : m_StoredDevices) {
                d.ApplyDevice();
                d.Start(DeviceConfig.DeviceChangingCause.AUTO);
            }
        }
        m_StoredDevices.clear();
    }

    /**
     * Sends the combined state, not m_VideoEnabled alone, so an enabled flag without devices or
     * permission is sent as off.
     */
    private void SendVideoStateToServer(DeviceConfig.DeviceChangingCause cause) {
        SendStatesToJniHelper.sendVideoEnabledState(GetCommonVideoState(), cause);
    }

    /**
     * Keeps the current device while it is still listed. Otherwise it takes the front camera, then
     * the back camera (both without a permission check), then the first device that has
     * permission, and can end with null. Example: a USB camera without permission plus a BACK
     * camera selects the BACK camera.
     */
    private void SetAvailableCamera() { // set default camera
        if (!ListContainsVideoDevice(m_CurrentDevice)) {
            VideoDevice cam = GetFrontCamera();
            if (cam == null) {
                cam = GetBackCamera();
            }
            if (cam == null) { // If there are no front or back cameras
                for (VideoDevice v : m_DeviceList) {
                    if (v.HasPermission()) {
                        cam = v;
                        break;
                    }
                }
            }
            SetCurrentVideoDevice(cam);
        }
    }

    /**
     * Acts only on a real change. Gaining permission posts the sticky grant event, rescans,
     * reapplies any stored orientation to the found devices and checks with cause START, which
     * always sends the state. Losing it clears all devices.
     */
    private void SetCameraPermissionPrivate(boolean hasCameraPermission) {
        if (cameraPermissionLocalState == hasCameraPermission) {
            return;
        }
        cameraPermissionLocalState = hasCameraPermission;
        EventBus.getDefault().postSticky(new EventVideoRecordGranted(hasCameraPermission));
        if (cameraPermissionLocalState) {
            UpdateDeviceList(true);
            if (m_StoredOrientation >= 0) {
                SetScreenOrientationPrivate(m_StoredOrientation);
            }
            CheckCameraState(DeviceConfig.DeviceChangingCause.START);
        } else {
            ClearDevices();
        }
    }

    /**
     * Mutes or unmutes only when the id names the current device. An unknown id also matches when
     * no device is current, because both indexes are then -1.
     */
    private void SetCameraStateCommandPrivate(EventCmdSetCameraState event) {
        int idx = GetIndexByUniqueId(event.id);
        if (GetCurrentVideoDeviceIndex() == idx) {
            SetVideoEnabled(!event.mute, event.cause);
        }
    }

    /**
     * The int is turned back with VideoDeviceType.FromInt; when no device of that type is listed
     * the selection stays unchanged.
     */
    private void SetCurrentCameraPrivate(int deviceType) {
        VideoDevice videoDevice = GetCamera(VideoDeviceType.FromInt(deviceType));
        if (videoDevice != null) {
            SetCurrentVideoDevice(videoDevice);
        }
    }

    /**
     * Ignored without a current device and while screen sharing.
     */
    private void SetCurrentCaptureModePrivate(int num) {
        if (m_CurrentDevice != null) {
            if (!m_ScreenSharingMode) {
                m_CurrentDevice.SetCaptureMode(num);
            }
        }
    }

    /**
     * Stops the previous device even when the same device is set again, then records the choice in
     * DeviceInfo and applies settings. It does not start the new device; CheckCameraState or
     * StartCurrentDeviceInternal does that.
     */
    private void SetCurrentVideoDevice(VideoDevice device) {
        StopCurrentDevice();
        m_CurrentDevice = device;
        DeviceInfo.setCurrentVideoDevice(m_CurrentDevice);
        if (m_CurrentDevice != null) {
            m_CurrentDevice.ApplyDevice();
        }

    }

    private void SetDisplayResolution(int width, int height) {
        VideoDevice.SetDisplaySize(width, height);
    }

    /**
     * Only EXTERNAL devices take the angle; SetExternalCameraAngle has already replaced values
     * that are not multiples of 90 with 0.
     */
    private void SetExternalCameraAnglePrivate(int angle) {
        for (VideoDevice camera : m_DeviceList) {
            if (camera.GetDeviceType() == VideoDeviceType.EXTERNAL) {
                camera.SetOrientation(angle);
            }
        }
    }

    /**
     * On a change, near pauses capture and far resumes it, but only while a session or capture
     * runs; outside one the value is stored with no other effect.
     */
    private void SetFaceProximityPrivate(boolean near) {
        if (m_FaceProximity == near) {
            return;
        }
        m_FaceProximity = near;
        if (AnySessionStarted()) {
            if (m_FaceProximity) {
                PauseVideoCapture();
            } else {
                ResumeVideoCapture();
            }
        }
    }

    private void SetFlashPrivate(boolean flash) {
        if (m_CurrentDevice != null) {
            m_CurrentDevice.SetFlash(flash);
        }
    }
    /**
     * Selects the front camera when no camera index is saved in the preferences.
     */
    private boolean SetFrontCamera() {
        // Returns true only when it switched: a front camera exists, it is not already current and
        // the saved index is -1. StartSessionPrivate reapplies the existing device when this
        // returns false.
        int prefCamId = PreferencesManager.getInstance().getSavedCameraIndex();
        VideoDevice frontCamera = GetFrontCamera();
        if (frontCamera != null && m_CurrentDevice != frontCamera && prefCamId == -1) {
            SetCurrentVideoDevice(frontCamera);
            return true;
        }
        return false;
    }

    /**
     * Rechecks the camera state with cause AUTO only when the value changes.
     */
    private void SetScreenEnabledPrivate(boolean enabled) {
        if (m_ScreenEnabled == enabled) {
            return;
        }
        m_ScreenEnabled = enabled;
        CheckCameraState(DeviceConfig.DeviceChangingCause.AUTO);
    }

    /**
     * The orientation is stored before the context check so it can be applied again later. With
     * the camera-angle preference on, it is turned into an angle and given to every device.
     * Otherwise FRONT and BACK devices take their own preference angles, and other types get
     * whatever orientation holds at that point: the raw value, or the angle of the last FRONT or
     * BACK device before them in the list.
     */
    private void SetScreenOrientationPrivate(int orientation) {
        m_StoredOrientation = orientation;

        if (GetContext() == null) {
            return;
        }
        PreferencesManager prefs = PreferencesManager.getInstance();
        boolean useCameraAngle = prefs.isUseCameraSetDisplayOrientation();
        int frontCameraTurnAngle = 0;
        int backCameraTurnAngle = 0;

        if (useCameraAngle) {
            orientation = DeviceScreenInfo.OrientationToAngle(orientation);
        } else {
            backCameraTurnAngle = prefs.getSpecifiedBuiltInCamera1TurnAngle();
        }

        for (VideoDevice videoDevice : m_DeviceList) {
            if (!useCameraAngle) {
                if (videoDevice.GetDeviceType() == VideoDeviceType.FRONT) {
                    frontCameraTurnAngle = prefs.getSpecifiedBuiltInCamera2TurnAngle();
                    // The value 555 is checked here: the device's orientation is dropped and the
                    // device skipped.
                    if (frontCameraTurnAngle == 555) {
                        videoDevice.DropOrientation();
                        continue;
                    }
                    orientation = frontCameraTurnAngle;
                } else if (videoDevice.GetDeviceType() == VideoDeviceType.BACK) {
                    backCameraTurnAngle = prefs.getSpecifiedBuiltInCamera1TurnAngle();
                    if (backCameraTurnAngle == 555) {
                        videoDevice.DropOrientation();
                        continue;
                    }
                    orientation = backCameraTurnAngle;
                }
            }
            videoDevice.SetDeviceOrientation(orientation);
        }
    }

    /**
     * On a change the overlay manager is told. When sharing ends and the current device is
     * running, its settings are reapplied; starting to share does not stop a running device here.
     */
    private void SetScreenSharingModePrivate(boolean enabled) {
        if (m_ScreenSharingMode == enabled) {
            return;
        }
        m_ScreenSharingMode = enabled;

        VCEngine.appInfo().getGuiHelper().getOverlayViewManager().onScreenCaptureSwitched(enabled);

        if (!m_ScreenSharingMode) {
            if (m_CurrentDevice != null) {
                if (m_CurrentDevice.IsRunning()) {
                    m_CurrentDevice.ApplyDevice();
                }
            }
        }
    }

    /**
     * Stored for devices added later and applied to all listed devices now.
     */
    private void SetSelfviewMirroredPrivate(boolean enabled) {
        m_Mirrored = enabled;
        for (VideoDevice videoDevice : m_DeviceList) {
            videoDevice.SetMirrored(enabled);
        }
    }

    /**
     * Sets the flag, turns the int back into a cause with FromInt, reconciles the camera and
     * publishes the state even when nothing changed.
     */
    private void SetVideoEnabledPrivate(boolean enable, int cause) {
        DeviceConfig.DeviceChangingCause causeChanging = DeviceConfig.DeviceChangingCause.FromInt(cause);
        m_VideoEnabled = enable;
        CheckCameraState(causeChanging);
        RequestVideoStatePrivate();
    }

    /**
     * Repeated starts only log. When a session already runs, setting the flag does not change the
     * run condition, so no selection or check is made.
     */
    private void StartCapturePrivate() {
        if (m_CaptureStarted) {
            AppLogger.i(LOG_TAG, "Capture session started already!");
            return;
        }
        AppLogger.i(LOG_TAG, "Start capture.");
        m_CaptureStarted = true;

        if (!m_SessionStarted) {
            SetAvailableCamera();
            CheckCameraState(DeviceConfig.DeviceChangingCause.AUTO);
        }
    }

    /**
     * Starts only with video enabled, no screen sharing, and a current device that is not running;
     * the capture mode is updated first for a session or standalone capture. A failed start is
     * only logged, so a later check still sees the device stopped.
     */
    private void StartCurrentDeviceInternal(DeviceConfig.DeviceChangingCause cause) {
        if (m_VideoEnabled && !m_ScreenSharingMode) {
            if (m_CurrentDevice != null && !m_CurrentDevice.IsRunning()) {
                m_CurrentDevice.UpdateCaptureMode(m_SessionStarted);
                if (!m_CurrentDevice.Start(cause)) {
                    AppLogger.e(LOG_TAG, "Unable to start camera " + m_CurrentDevice);
                }
            }
        }
    }

    private void StartCurrentDevicePrivate(int cause) {
        StartCurrentDeviceInternal(DeviceConfig.DeviceChangingCause.FromInt(cause));
    }

    /**
     * Only with a session or capture running: active devices stop and the new device becomes
     * current. With video on the state is rechecked; with video off, enabling is queued instead.
     */
    private void StartNewDevice(VideoDevice videoDevice) {
        if (AnySessionStarted()) {
            final DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.AUTO;
            StopActiveDevices(cause);
            SetCurrentVideoDevice(videoDevice);
            if (m_VideoEnabled) {
                CheckCameraState(cause);
            } else {
                SetVideoEnabled(true, cause);
            }
        }
    }

    /**
     * Runs once per session. It picks the front camera when no index is saved, otherwise reapplies
     * the current device, then sets the default video state with cause START.
     */
    private void StartSessionPrivate(final boolean audioOnly) {
        if (m_SessionStarted) {
            return;
        }
        m_SessionStarted = true;
        if (!SetFrontCamera()) {
            if (m_CurrentDevice != null) {
                m_CurrentDevice.ApplyDevice();
            }
        }
        setDefaultVideo(audioOnly);
    }

    /**
     * The list itself is not cleared here; entries leave it when EventVideoDeviceStopped arrives.
     */
    private void StopActiveDevices(DeviceConfig.DeviceChangingCause cause) {
        for (VideoDevice d : m_ActiveDevices) {
            d.Stop(cause);
        }
    }

    /**
     * While a session still runs, the camera is left to it. Otherwise active devices stop and the
     * paused snapshot is dropped so a later resume does not restart them.
     */
    private void StopCapturePrivate() {
        if (m_CaptureStarted) {
            AppLogger.i(LOG_TAG, "Stop capture.");
            m_CaptureStarted = false;

            if (!m_SessionStarted) {
                StopActiveDevices(DeviceConfig.DeviceChangingCause.AUTO);
                m_StoredDevices.clear();
            }

        }
    }

    private void StopCurrentDevice() {
        if (m_CurrentDevice != null) {
            m_CurrentDevice.Stop(DeviceConfig.DeviceChangingCause.AUTO);
        }
    }

    /**
     * When standalone capture continues, video is turned on again unless the preference keeps the
     * camera off. Otherwise all active devices stop and the paused snapshot is dropped.
     */
    private void StopSessionPrivate() {
        if (m_SessionStarted) {
            m_SessionStarted = false;
            if (m_CaptureStarted) {
                // enable video if camera on is enabled by user
                if (!m_VideoEnabled && !PreferencesManager.getInstance().isTurnCameraOff()) {
                    SetVideoEnabled(true, DeviceConfig.DeviceChangingCause.AUTO);
                }
            } else {
                StopActiveDevices(DeviceConfig.DeviceChangingCause.AUTO);
                m_StoredDevices.clear();
            }
        }
    }

    /**
     * Needs more than one permitted camera and a running session or capture. It moves to the next
     * list index and wraps to 0; the next device is taken whether or not it has permission.
     * Example: three devices with the current one at index 2 moves to index 0, and a current
     * device no longer listed gives -1 + 1 = 0.
     */
    private void SwitchCameraPrivate() {
        if (GetCameraCount() > 1 && AnySessionStarted()) {
            if (m_CurrentDevice == null) {
                SetAvailableCamera();
                CheckCameraState(DeviceConfig.DeviceChangingCause.USER);
                return;
            }
            int index = GetIndexByUniqueId(m_CurrentDevice.GetUniqueId());
            index++;
            if (index >= m_DeviceList.size()) {
                index = 0;
            }

            SetCurrentVideoDevice(m_DeviceList.get(index));
            StartCurrentDeviceInternal(DeviceConfig.DeviceChangingCause.USER);
        }
    }

    private void SwitchFlashPrivate() {
        if (m_CurrentDevice != null) {
            m_CurrentDevice.SwitchFlash();
        }
    }

    /**
     * The current index and out-of-range indexes, including -1, are ignored; otherwise the device
     * is selected and the state rechecked with the given cause.
     */
    private void SwitchToCameraPrivate(int index, int cause) {
        DeviceConfig.DeviceChangingCause causeChanging = DeviceConfig.DeviceChangingCause.FromInt(cause);
        if (GetCurrentVideoDeviceIndex() != index && index >= 0 && index < m_DeviceList.size()) {
            VideoDevice newDevice = m_DeviceList.get(index);
            SetCurrentVideoDevice(newDevice);
            CheckCameraState(causeChanging);
        }
    }

    /**
     * && binds tighter than ||, so turning off is always allowed while turning on needs permission
     * and at least one permitted camera.
     */
    private void SwitchVideoEnabledPrivate(int cause) {
        if (m_VideoEnabled || getCameraPermission() && HasAnyCamera()) {
            SetVideoEnabledPrivate(!m_VideoEnabled, cause);
        }
    }

    /**
     * With UVC active only a USB scan runs, marking this device as just attached; otherwise a
     * delayed full rebuild is scheduled.
     */
    private void USBAttachedPrivate(UsbDevice device) {
        if (m_UVCInitialised) {
            CheckUsbDevices(device);
        } else {
            ExternalPostUpdateDeviceList();
        }
    }
    /**
     * A temporary VideoDeviceUSB supplies the matching unique id; any refusal for it is cleared
     * and the listed device is removed as disconnected.
     */
    private void USBDetachedPrivate(UsbDevice device) {
        if (m_UVCInitialised) {
            VideoDeviceUSB videoDevice = new VideoDeviceUSB(device);
            RemoveDeniedVideoDevice(videoDevice);
            RemoveVideoDevice(videoDevice, true);
        } else {
            ExternalPostUpdateDeviceList();
        }
    }
    /**
     * Devices are cleared while the handler and USB manager still exist, then listeners and
     * receivers are released. The USB permission receiver is unregistered under the same
     * m_LibUvcAllowed condition it was registered with.
     */
    private void Unregister() {
        ClearDevices();
        m_MainHandler = null;
        m_USBmanager = null;

        m_Camera2Wrapper.StopHandlerThread();
        m_Camera2Wrapper.unregisterAvailabilityCallback(m_AvailabilityCallback);

        EventBus.getDefault().unregister(this);
        Context context = GetContext();
        if (context != null) {
            if (m_LibUvcAllowed) {
                context.unregisterReceiver(usbManagerBroadcastReceiver);
            }
            m_HDMIListener.Unregister(context);
            context.unregisterReceiver(cameraPlugBroadcastReceiver);
        }
        if (m_UVCInitialised) {
            ReleaseUVCContext();
            m_UVCInitialised = false;
        }
    }
    /**
     * Scans Camera2 and USB, renumbers, ensures a current device, and publishes only when the list
     * changed or sendToServer forces it. ArrayList.equals compares element by element in order, so
     * the same devices in another order count as a change.
     */
    private void UpdateDeviceList(boolean sendToServer) {
        ArrayList<VideoDevice> oldDevices = (ArrayList<VideoDevice>) m_DeviceList.clone();
        CheckCameraApiDevices();
        CheckUsbDevices(null);
        EnumerateCameras();
        SetAvailableCamera();

        if (oldDevices.equals(m_DeviceList) && !sendToServer) {
            return;
        }
        OnDeviceListChanged();
        // A shallow copy is passed, so later edits to m_DeviceList do not change the list that was
        // queued.
        QueueUpdateDeviceManagerForVideoDevices(m_DeviceList.clone());
    }

    /*  usb helper */
    private void UsbAccessGrantedPrivate(String deviceId) {
        m_RequestSent = false;

        if (!cameraPermissionLocalState) {
            return;
        }
        VideoDeviceUSB cam = (VideoDeviceUSB) GetVideoDevice(deviceId);

        if (cam != null) {
            boolean permission = m_USBmanager.hasPermission(cam.GetUsbDevice());
            boolean permissionAllowed = cam.PermissionResult(permission);

            if (permission) {
                if (permissionAllowed) {
                    if (m_JustAttached.equals(cam.GetUniqueId())) {
                        m_JustAttached = "";
                        StartNewDevice(cam);
                    } else {
                        CheckToContinueVideoCapture();
                    }
                } else {
                    RemoveVideoDevice(cam, false);
                    AppLogger.d(LOG_TAG, "permission allowed but there was some error for device " + deviceId);
                }
            } else {
                AddDeniedVideoDevice(cam);
                AppLogger.d(LOG_TAG, "permission denied for device " + deviceId);
            }
            EventBus.getDefault().post(new EventUSBDeviceAllowed(permission, permissionAllowed, cam));
            RequestVideoState();
        }
        // Moves on to the next device that still lacks permission.
        CheckPermissions();
    }

    /*            public           */
    public void CheckUSBDevicesAccess() {
        QueueCheckUSBDevicesAccess();
    }

    public void ControlCommand(CameraControl command) {
        QueueControlCommand(command.ToInt());
    }

    /**
     * For the Created, Invited, Active and Ringing states a session is started. Audio-only comes
     * from the invite of the invited peer, else from the active session's device policy, else from
     * the first invite in the invite list; with none of these the callback returns without
     * starting. IDLE stops the session and other states are ignored.
     */
    private void observeSessionState() {
        SessionInfo.getSessionStateLiveData().observe(ProcessLifecycleOwner.get(), sessionState -> {
            if (sessionState == SessionState.Created.INSTANCE || sessionState instanceof SessionState.Invited || sessionState == SessionState.Active.INSTANCE || sessionState == SessionState.Ringing.INSTANCE) {
                SessionManager sm = SessionManager.INSTANCE;
                Session session = sm.getActiveSession().getValue();
                InviteData invite = null;
                boolean isAudioOnly = true;
                if (sessionState instanceof SessionState.Invited) {
                    String addr =  ((SessionState.Invited) sessionState).getPeerID();
                    invite = sm.getInvite(addr);
                }
                if (invite != null) {
                    isAudioOnly = invite.getDevicePolicy() == DevicePolicy.Audio.INSTANCE;
                } else if (session != null) {
                    isAudioOnly = session.getDevicePolicyType() == DevicePolicy.Audio.INSTANCE;
                } else {
                    // get(0) below is the first invite in the set's iteration order.
                    List<InviteData> inviteDataList = ((Set<InviteData>) sm.getInviteList().getValue()).stream().toList();
                    if (inviteDataList == null || inviteDataList.isEmpty()) {
                        return;
                    }
                    InviteData defaultInvite = inviteDataList.get(0);
                    DevicePolicy devicePolicy = defaultInvite.getDevicePolicy();
                    isAudioOnly = devicePolicy == DevicePolicy.Audio.INSTANCE;
                }
                StartSession(isAudioOnly);
            } else if (sessionState == SessionState.IDLE.INSTANCE) {
                StopSession();
            }
        });
    }

    public void OnScreenOrientationChanged(int orientation) {
        QueueSetScreenOrientation(orientation);
    }

    public Camera2Wrapper GetCamera2Wrapper() {
        return m_Camera2Wrapper;
    }

    public UsbManager GetUsbManager() {
        return m_USBmanager;
    }

    /**
     * Only devices with a video interface are queued; the return value is always true.
     */
    public boolean OnUSBAttached(Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (UsbDeviceHelper.HasVideoInterface(device)) {
            QueueUSBEvent(true, device);
        }
        return true;
    }

    public void OnUSBDetached(Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (UsbDeviceHelper.HasVideoInterface(device)) {
            QueueUSBEvent(false, device);
        }
    }

    /**
     * Marks a request as pending before building it. The intent is bound to this package and
     * carries the device id as a string, which the receiver reads back. The device id is also the
     * PendingIntent request code, so each device gets its own PendingIntent.
     */
    public PendingIntent GetUsbPermissionIntent(int deviceId) {
        m_RequestSent = true;
        Context context = GetContext();
        PendingIntent permissionIntent;
        int flags = CustomIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent(ACTION_USB_PERMISSION)
                .setPackage(context.getPackageName())
                .putExtra("id", String.valueOf(deviceId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        permissionIntent = PendingIntent.getBroadcast(context, deviceId, intent, flags);
        return permissionIntent;
    }

    /**
     * Skipped during screen sharing and outside sessions, so no snapshot is taken then.
     */
    public void PauseVideoCapture() {
        if (!m_ScreenSharingMode && AnySessionStarted()) {
            PauseAll();
        }
    }

    public void RequestVideoDeviceList() {
        QueueRequestVideoDeviceList();
    }

    public void RequestVideoState() {
        QueueRequestVideoState();
    }

    /**
     * Needs camera permission. Rescanning first drops devices that are no longer reported, and
     * removal also takes them out of the snapshot, before the remaining saved devices restart.
     */
    public void ResumeVideoCapture() {
        if (getCameraPermission()) {
            UpdateDeviceList(false);
            if (!m_ScreenSharingMode) {
                ResumeAll();
            }
        }
    }

    public void SetCameraPermission(boolean hasPermission) {
        QueueSetCameraPermission(hasPermission);
    }

    public void SetCurrentCamera(VideoDeviceType type) {
        QueueSetCurrentCamera(type.ordinal());
    }

    public void SetCurrentCaptureMode(int num) {
        QueueSetCurrentCaptureMode(num);
    }

    /**
     * Angles that are not multiples of 90 are replaced with 0 and logged. Example: 45 becomes 0,
     * while 270 and -90 pass, since -90 % 90 is 0 in Java.
     */
    public void SetExternalCameraAngle(int angle) {
        if (angle % 90 != 0) {
            AppLogger.e(LOG_TAG, "Incorrect value for external camera");
            angle = 0;
        }
        QueueSetExternalCameraAngle(angle);
    }

    public void SetFaceProximity(boolean near) {
        QueueSetFaceProximity(near);
    }

    public void SetFlash(boolean enabled) {
        // toggle false sets the flash to the given value; SwitchFlash sends toggle true and
        // ignores the value.
        QueueFlash(false, enabled);
    }
    public void SetScreenSharingMode(boolean enabled) {
        QueueSetScreenSharingMode(enabled);
    }

    public void SetSelfviewMirrored(boolean mirrored) {
        QueueSetSelfviewMirrored(mirrored);
    }

    public void SetVideoEnabled(boolean enable, DeviceConfig.DeviceChangingCause cause) {
        QueueVideoEnable(enable, cause.ordinal());
    }

    public void StartCapture(Object owner) {
        QueueStartStopCapture(true, owner);

    }

    public void StartCurrentDevice(DeviceConfig.DeviceChangingCause cause) {
        // -1 is passed as the camera index on the same queue SwitchToCamera uses.
        QueueStartCamera(-1, cause.ordinal());
    }

    public void StartSession(boolean isAudioOnly) {
        QueueStartStopSession(true, isAudioOnly);
    }

    public void StopCapture(Object owner) {
        QueueStartStopCapture(false, owner);
    }

    public void StopSession() {
        QueueStartStopSession(false, false);
    }

    public void SwitchCamera() {
        QueueSwitchCamera();
    }

    public void SwitchFlash() {
        QueueFlash(true, false);
    }

    public void SwitchToCamera(int idx, DeviceConfig.DeviceChangingCause cause) {
        QueueStartCamera(idx, cause.ordinal());
    }

    public void SwitchVideoEnabled(DeviceConfig.DeviceChangingCause cause) {
        QueueSwitchVideoEnabled(cause.ordinal());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventVideoDeviceError event) {
        // Every error shows a toast with its code and is queued. On Android TV a sticky copy is
        // also posted, which subscribers registering later still receive.
        AlertGenerator.showToast(VCEngine.appInfo().getAppCtx().getString(R.string.camera_capture_error_toast, String.valueOf(event.error)));
        QueueVideoDeviceError(event);
        if (InfoHub.isAndroidTV()) {
            EventBus.getDefault().postSticky(new EventVideoDeviceErrorSticky(event.device, event.error));
        }
    }

    /**
     * Decides the initial video state with cause START: off without the CAMERA permission; on in a
     * P2P session unless audio-only; otherwise on unless the preference turns the camera off. The
     * platform permission is checked directly, not the cached flag.
     */
    public void setDefaultVideo(boolean audioOnly) {
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean p2pSession = SessionInfo.isP2P();
        if (!hasCameraPermission) {
           SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.START);
        } else if (p2pSession) {
            SetVideoEnabled(!audioOnly, DeviceConfig.DeviceChangingCause.START);
        } else {
            SetVideoEnabled(!PreferencesManager.getInstance().isTurnCameraOff(), DeviceConfig.DeviceChangingCause.START);
        }
    }

    // ************* Queue **************
    private static native void QueueChangeCameraCommand(EventCmdChangeCamera event);
    private static native void QueueCheckRenderThread(boolean lockScreen);
    private static native void QueueCheckUSBDevicesAccess();
    private static native void QueueControlCommand(int command);
    private static native void QueueExternalPostUpdateDeviceList();
    private static native void QueueFlash(boolean toggle, boolean enabled);
    private static native void QueuePhoneStateChanged(boolean inCall);
    private static native void QueuePostUpdateDeviceList(boolean updateStarted);
    private static native void QueuePostUpdateDeviceListRunHDMI();
    private static native void QueueRemoveHDMIDevice();
    private static native void QueueRequestVideoDeviceList();
    private static native void QueueRequestVideoState();
    private static native void QueueSetCameraPermission(boolean hasPermission);
    private static native void QueueSetCameraStateCommand(EventCmdSetCameraState event);
    private static native void QueueSetCurrentCamera(int camera);
    private static native void QueueSetCurrentCaptureMode(int num);
    private static native void QueueSetExternalCameraAngle(int angle);
    private static native void QueueSetFaceProximity(boolean near);
    private static native void QueueSetScreenOrientation(int orientation);
    private static native void QueueSetScreenSharingMode(boolean enabled);
    private static native void QueueSetSelfviewMirrored(boolean enabled);
    private static native void QueueStartCamera(int camera, int cause);
    private static native void QueueStartStopCapture(boolean start, Object owner);
    private static native void QueueStartStopSession(boolean start, boolean isAudioOnly);
    private static native void QueueSwitchCamera();
    private static native void QueueSwitchVideoEnabled(int cause);
    private static native void QueueUSBEvent(boolean attached, UsbDevice device);
    /**
     * Receives the shallow copy made in UpdateDeviceList.
     */
    private static native void QueueUpdateDeviceManagerForVideoDevices(java.lang.Object videoDevices);
    private static native void QueueUsbAccessGranted(String deviceId);
    private static native void QueueVideoDeviceConnect(EventVideoDeviceConnected event);
    private static native void QueueVideoDeviceError(EventVideoDeviceError event);
    private static native void QueueVideoDeviceStarted(EventVideoDeviceStarted event);
    private static native void QueueVideoEnable(boolean enable, int cause);

    // ************* Call JNI C++  ***************
    public static native void AnswerFECCRequest(String callId, boolean permit);
    public static native PTZValue GetVideoDevicePTZC(int deviceId);
    public static native VideoFormat[] GetVideoFormatsC(int deviceId);
    public static native void ReleaseUVCContextC();
    public static native void RemoveUSBDeviceC(int deviceId);
    public static native PTZValue ResetVideoDevicePTZC(int deviceId);
    public static native void SetVideoDevicePTZC(int deviceId, PTZValue ptz);
    public static native boolean AddUSBDeviceC(int deviceId, int fd);
    public static native boolean InitUVCContextC();
    private static native void FECCCommand(String callId, int command);

    @Subscribe
    public void onEventMainThread(EventCmdSetCameraState event) {
        QueueSetCameraStateCommand(event);
    }

    @Subscribe
    public void onEventMainThread(EventVideoDeviceStarted event) {
        QueueVideoDeviceStarted(event);
    }

    @Subscribe
    public void onEventMainThread(EventVideoDeviceCaptureBegun event) {
        RequestVideoState();
    }

    /**
     * Takes the stopped device out of the active list, which is how entries leave it after
     * StopActiveDevices, then requests a fresh state.
     */
    @Subscribe
    public void onEventMainThread(EventVideoDeviceStopped event) {
        RemoveFromActive(event.device);
        RequestVideoState();
    }

    @Subscribe
    public void onEventMainThread(EventCmdChangeCamera event) {
        QueueChangeCameraCommand(event);
    }

    @Subscribe
    public void onEventMainThread(EventVideoDeviceConnected event) {
        // On Android TV only disconnect notifications are queued; elsewhere every connect and
        // disconnect is.
        if (InfoHub.isAndroidTV()) {
            if (event.disconnect) {
                QueueVideoDeviceConnect(event);
            }
        } else {
            QueueVideoDeviceConnect(event);
        }

    }
    private boolean getCameraPermission() {
        // Once the cache is true it is returned with no system check. While false, each call does
        // a live check and queues an update, which SetCameraPermissionPrivate ignores when the
        // value is unchanged.
        if (cameraPermissionLocalState) {
            return true;
        }
        // the local state is updated asynchronously, so the checked result is returned directly
        boolean granted = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        SetCameraPermission(granted);
        return granted;
    }

    private void setLibUvcAllowed(PreferencesManager prefs) {
        // While the USB-camera preference still has its default, the device preset decides;
        // otherwise the user's preference does.
        if (prefs.useUsbCameraPrefIsDefault()) {
            m_LibUvcAllowed = !VCEngine.getDevPreset().DONT_USE_LIBUVC;
        } else {
            m_LibUvcAllowed = prefs.useUsbCameraPref();
        }
    }
}
