/*
 * Loads the native engine library and forms the Java side of its JNI bridge: most methods are
 * native declarations, and the Java methods around them turn enums into ints, pack device details
 * into key/value properties, or reshape native results. Loading is static: loadNativeLibrary looks
 * for the library's file name in this process's memory map and calls System.loadLibrary only when
 * it is absent. The instance lifecycle runs configureManager (PrepareJni), then startManager
 * (render settings, display modes, OpenClient), then stopManager or Shutdown (CloseClient). The
 * only mutable Java state is the m_isRunning flag, which startManager sets and Shutdown clears.
 */
package com.vc.jnilib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;

import com.vc.data.conference.JniCallForwardingStatus;
import com.vc.data.conference.SessionSnapshot;
import com.vc.data.enums.AutoLoginType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.LeruaStatus;
import com.vc.data.enums.PresenceStatus;
import com.vc.data.enums.RecIndication;
import com.vc.data.enums.RejectCause;
import com.vc.data.enums.UpdateConfTarget;
import com.vc.data.conference.SessionSnapshot.WaitingRoomScope;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ScreenValueGetter;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.DevicePreset;
import com.vc.hwlib.InfoHub;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.hwlib.video.CameraControl;
import com.vc.hwlib.video.CaptureMode;
import com.vc.hwlib.video.FECCState;
import com.vc.hwlib.video.VideoDevice;
import com.vc.jnilib.convention.IChatCallback;
import com.vc.jnilib.convention.ICommandCallback;
import com.vc.jnilib.convention.IConferenceCallback;
import com.vc.jnilib.convention.ILoginCallback;
import com.vc.jnilib.convention.ITransportCallback;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.jnilib.data.GfxLayout;
import com.vc.jnilib.data.VCodecDescriptor;
import com.vc.jnilib.data.VariantData;
import com.vc.listeners.CameraErrorsSender;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.webtools.entity.WebtoolTabDataJni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ArgChecks;
import unnamed.JniManagerProvider;

public class JniMethods implements JniMethodConvention {

    private final static String TAG = "JniMethods";

    /**
     * The engine bridge the app logic holds; the camera code reaches it here.
     */
    public static JniMethodConvention getInstance() {
        // Delegates to JniManagerProvider.get() and constructs nothing here, so callers receive
        // the object that provider holds, typed as the convention interface rather than as
        // JniMethods.
        return JniManagerProvider.get();
    }

    /**
     * Bare base name in the form System.loadLibrary expects; the runtime adds the "lib" prefix and
     * ".so" suffix, which is why loadNativeLibrary builds "libPrilaVel.so" separately for the
     * memory-map lookup.
     */
    private final static String LIB_NAME = "PrilaVel";
    /**
     * Prefix of the error string loadNativeLibrary returns; the thrown message follows it after ".
     * ".
     */
    private final static String LOAD_NATIVE_LIBRARY_FAILED = "loadNativeLibrary() failed";
    private final static boolean PRINT_LOG = false;

    /**
     * Each constant is a distinct bit, so both can be held in one int: 0x01 | 0x02 gives 0x03.
     */
    private static final int JCF_UI_MODE_ANDROID_TV = 0x01; // Android TV
    private static final int JCF_IS_EMULATOR = 0x02;

    /**
     * Builds two candidate files in the prefix directory. For name "PrilaVel" these are
     * "libPrilaVel.so" and "libTrueConfv7a.so". Only the paths are built; neither file is checked
     * for existence.
     */
    private static Pair<File, File> getCustomNativeLibs(String prefix, String name) {
        File libDir = new File(prefix);
        File archLibFile = new File(libDir, ArgChecks.concat3("lib", name, ".so")); // without ABI subname
        File abiLibFile = new File(libDir, ArgChecks.concat3("lib", name, "v7a.so")); // with the most common ABI subname
        return new Pair<>(archLibFile, abiLibFile);
    }

    /**
     * Returns the APK's native library directory as first and LIB_NAME as second;
     * loadNativeLibrary reads only the second, because System.loadLibrary searches the app's
     * library directories by name itself.
     */
    private static Pair<String, String> getNativeLibPath() {
        Context ctx = VCEngine.appInfo().getAppCtx();
        // Default library path in App's APK filesystem
        String libDirName = ctx.getApplicationInfo().nativeLibraryDir;
        return new Pair<>(libDirName, LIB_NAME);
    }
    
    /**
     * Scans this process's memory map and collects the file name of every mapped library. Each
     * line ending in ".so" is treated as having its path after the last space, so
     * "/data/app/x/lib/arm/libPrilaVel.so" adds "libPrilaVel.so". Any failure while reading
     * returns false, which makes the caller attempt a normal load.
     */
    private static boolean isLibraryLoaded(String libraryName) {
        try {
            Set<String> libs = new HashSet<>();
            // Each line of /proc/<pid>/maps describes one mapped region, with the backing file
            // path as its last field; for pid 1234 this reads "/proc/1234/maps".
            String mapsFilePath = "/proc/" + android.os.Process.myPid() + "/maps";
            BufferedReader br = new BufferedReader(new FileReader(mapsFilePath));
            String line;
            while ((line = br.readLine()) != null) {
                // Only lines ending exactly in ".so" count, so anonymous regions, "[stack]"-style
                // entries and names such as "libx.so.1" are passed over.
                if (line.endsWith(".so")) {
                    // A line with no space gives n = -1, and substring(0) then keeps the whole
                    // line as the path.
                    int n = line.lastIndexOf(" ");
                    String path = line.substring(n + 1);
                    File fullName = new File(path);
                    // A library usually appears on several lines, one per mapped segment; the set
                    // keeps its name once.
                    libs.add(fullName.getName());
                    // Logs every matching line at verbose level, which can be many lines for a
                    // large process.
                    AppLogger.v(TAG, "In-memory library "+ fullName.getName() + " " + line);
                }
            }
            br.close();
            // The match is on file name only, so a library with the same name mapped from any
            // directory also counts as loaded.
            return libs.contains(libraryName);
        }
        catch (Exception e) {
            // An unreadable maps file or any other failure falls through to false, and the caller
            // then attempts a normal load.
            return false;
        }
    }
    
    /**
     * Returns null on success and an error string on failure; useCustomFile is not read in this
     * method. Catching Throwable also catches Errors such as UnsatisfiedLinkError, so a failed
     * load never propagates to the caller.
     */
    public static String loadNativeLibrary(boolean useCustomFile) {
        try {
            Pair<String, String> libPath = getNativeLibPath();
            // With LIB_NAME "PrilaVel" this is "libPrilaVel.so", the form in which the file
            // appears in the memory map.
            String libName = "lib" + libPath.second + ".so";
            // The file name, not the bare base name, is compared, because that is the form
            // recorded in the memory map.
            if (!isLibraryLoaded(libName)) {
                System.loadLibrary(libPath.second);
            }
            else {
                AppLogger.e(TAG, libPath.second + " library loaded already");
            }
            // Null is the success signal checked by callers, not a missing result.
            return null;
        } catch (Throwable e) {
            String getMsg = e.getMessage();
            AppLogger.e(TAG, "FAILED: error loading native library " + getMsg);
            // For a thrown message "dlopen failed" the result is "loadNativeLibrary() failed.
            // dlopen failed"; a null message gives "... failed. null".
            return LOAD_NATIVE_LIBRARY_FAILED + ". " + getMsg;
        }
    }

    /**
     * True between the end of startManager and the next Shutdown; stopManager reads it so that it
     * calls Shutdown only while the client is open.
     */
    private boolean  m_isRunning = false;

    @Override
    public void configureManager() {
        // Passes the application context, the stored UUID and the asset manager to the native side
        // through PrepareJni. When preferences report an OS update, SystemUpdated is sent first.
        Context ctx = VCEngine.appInfo().getAppCtx();
        PreferencesManager prefs = PreferencesManager.getInstance();

        // Check OS update
        if (prefs.checkOSUpdate()) {
            SystemUpdated();
        }

        // The useCustomLibFile argument is always false from here.
        PrepareJni(ctx, prefs.getUUID(), ctx.getAssets(), false);
    }

    @Override
    protected void finalize() throws Throwable {
        // Finalization is logged only when the build is not a Play Market release.
        if (!VCEngine.getConfig().isPlayMarketRelease) {
            AppLogger.i(TAG, "Finalize");
        }
        super.finalize();
    }
    
    @Override
    public void startManager() {
        // Render settings and display modes are pushed to the engine before OpenClient, so they
        // are already set when the client opens.
        updateInitialValues();
        updateDisplayModes();

        // The value passed is the negation of isFirstLaunch: it is true when that flag is false.
        boolean isFirstStart = !VCEngine.getManagers().isFirstLaunch;

        OpenClient(isFirstStart);
        // Set only after OpenClient returns; its int result is not examined here.
        m_isRunning = true;
    }

    /**
     * Reports every supported display mode bracketed by BeginDisplayEnumerate and
     * EndDisplayEnumerate, with the screen density given once at the start. A mode of 1080x2400 at
     * 120 Hz is pushed as (1080, 2400, 120.0f) in physical pixels.
     */
    private void updateDisplayModes() {
        final float screenDensity = DeviceScreenInfo.getDisplayMetrics().density;
        BeginDisplayEnumerate(screenDensity);
        Display display = ScreenValueGetter.getDisplay(VCEngine.appInfo().getAppCtx());
        for (Display.Mode mode : display.getSupportedModes()) {
            int width = mode.getPhysicalWidth();
            int height = mode.getPhysicalHeight();
            float refreshRate = mode.getRefreshRate();
            PushDisplayMode(width, height, refreshRate);
        }
        EndDisplayEnumerate();
    }

    /**
     * Copies device preset values to the engine. SetRoundedCorners always gets true and
     * SetForceFPSForScreen always gets false; only the render performance choice depends on state.
     */
    private void updateInitialValues() {
        DevicePreset dp = VCEngine.getDevPreset();
        SetSenderLevel(dp.SENDER_LEVEL);
        SetBuiltinNS(dp.BUILTIN_NOISE_SUPPRESSION);
        SetDisabledNN(dp.NN_DISABLED);
        SetRoundedCorners(true);
        // The frame rate comes from preferences, with the preset RENDER_FPS passed to that lookup.
        int fps = PreferencesManager.getInstance().getAnimationFPS(dp.RENDER_FPS);
        String performance = PreferencesManager.getInstance().getRenderPerformance();
        // A saved render-performance preference takes priority and is sent in its mapped form with
        // the preset pause flag. With no saved value the preset mode is sent, unless it is
        // notDefined, in which case SetRenderPerformance is not called at all.
        if (!performance.isEmpty()) {
            SetRenderPerformance(PreferencesManager.getInstance().getMappedRenderPerformance(), dp.RENDER_PAUSE, fps);
        }
        else {
            if(dp.RENDER_PERFORMANCE != RenderPerformance.notDefined)
                SetRenderPerformance(dp.RENDER_PERFORMANCE, dp.RENDER_PAUSE, fps);
        }
        SetForceFPSForScreen(false);
    }

    @Override
    public void stopManager() {
        // Because Shutdown clears m_isRunning, a second stopManager call does nothing.
        if (m_isRunning)
            Shutdown();
    } 
 //
// Methods implemented for convention interface
//
// -----------------------------------------------------------------
    
    @Override
    public boolean isRunning() {
        return m_isRunning;
    }

    @Override
    public AutoLoginType GetAutoLoginType() {
        // The native side returns a raw int, and AutoLoginType.getType turns it back into the
        // enum.
        int login_type = GetAutoLoginType_i();
        return AutoLoginType.getType(login_type);
    }

    @Override
    public int[] GetConferenceTypes() {
        // Always the same three types, in the order ALL2ALL, ONE2ALL, ROLE. A new array is built
        // on each call, so a caller may change the one it receives.
        int possibleConfTypes[] = new int[] {
                ConferenceType.ALL2ALL.toInt(),
                ConferenceType.ONE2ALL.toInt(),
                ConferenceType.ROLE.toInt()};
        return possibleConfTypes;
    }

    @Override
    public void Shutdown() {
        // The flag is cleared before CloseClient runs, so isRunning already reports false while
        // the client is closing.
        m_isRunning = false;
        CloseClient();
    }

    @Override
    public boolean HangupStack(boolean stop) {
        // Logs the calling thread's full stack at info level, one line per frame, then hangs up.
        // The stop argument is passed as the stay_online parameter of the native Hangup.
        StackTraceElement elts[] = Thread.currentThread().getStackTrace();
        for (StackTraceElement elt : elts) {
            AppLogger.i(TAG, elt.toString());
        }
        return Hangup(stop);
    }

    @Override
    public boolean SetMyLStatus(LeruaStatus status) {
        // Sends the enum's ordinal, so the order of LeruaStatus constants must match the values
        // the native side expects; reordering or inserting a constant changes the number sent. The
        // other ordinal-based wrappers below depend on their enums in the same way.
        return SetMyLStatus(status.ordinal());
    }

    @Override
    public void ClearSelection() {
        // An empty user id is what this class uses to clear the selection.
        SetSelectedUser("");
    }

    @Override
    public void SetRenderPerformance(RenderPerformance mode, boolean pause, int fps) {
        SetRenderPerformance(mode.ordinal(), pause, fps);
    }

    @Override
    public boolean IsInBanListWithLog(String peerId) {
        // Goes straight to the native IsInBanList; nothing is logged in this method.
        return IsInBanList(peerId);
    }

    @Override
    public void SetCurrentVideoDevice(VideoDevice device, DeviceConfig.DeviceChangingCause cause) {
        SetCurrentVideoDevice(device, cause.ordinal());
    }

    @Override
    public void SetConferenceBackground(BackgroundBehavior behavior, Bitmap bmp) {
        SetConferenceBackground(behavior.ordinal(), bmp);
    }

    @Override
    public void SendDeviceLoginProperties(boolean addHW) {
        // ResetDeviceProperties comes before any AddDeviceProperty call, and
        // SendDevicePropertiesLogin comes after all of them; SendDeviceConfProperties uses the
        // same three-step order with its own send call.
        ResetDeviceProperties();

        // LinkedHashMap keeps insertion order, so properties reach the engine in the order they
        // are put; putting the same key twice would keep only the later value.
        Map<String, String> properties = new LinkedHashMap<>();

        properties.put("version", VCEngine.appInfo().getVersionName());
        properties.put("sys_conf", DeviceInfo.getUname());
        properties.put("Processor", DeviceInfo.readCPUinfo());
        properties.put("Architecture", DeviceInfo.getAbi());
        properties.put("Manufacturer", DeviceInfo.getDeviceManufacturer());
        properties.put("OEM name", DeviceInfo.DEVICE_MODEL);
        properties.put("Platform name", DeviceInfo.DEVICE_PLATFORM);
        properties.put("device_name", DeviceInfo.getDeviceNameInternal());

        DeviceScreenInfo.DisplayInfo displayInfo = DeviceScreenInfo.getFullInfo();
        properties.put("Screen Resolution", displayInfo.displaySize);
        properties.put("Screen Real Resolution", displayInfo.displayRealSize);
        properties.put("Screen DPI", String.valueOf(displayInfo.densityDpi));
        properties.put("Screen Info", displayInfo.displayFullInfo);


        properties.put("Audio Capture", DeviceInfo.getAudioPropertiesAsString());
        properties.put("Video Capture", DeviceInfo.getCamerasInfo(false));

        // The rating entries come from fixed positions in the capability list: with 3 entries only
        // "System Rating" (index 2) is added, with 4 or more "System Rating Hardware" (index 3) as
        // well, and with 2 or fewer neither.
        if (addHW) {
            properties.put("Hardware Config", InfoHub.getFullDeviceName());
            List<String> hwcap = DeviceInfo.getHWCapabilities();
            if (hwcap.size() > 2) {
                properties.put("System Rating", hwcap.get(2));
                if (hwcap.size() > 3) {
                    properties.put("System Rating Hardware", hwcap.get(3));
                }
            }
        }
        for (Map.Entry<String, String> property : properties.entrySet()) {
            String key = property.getKey();
            String val = property.getValue();
            // When enabled, this logs every property at error level, including the ones the empty
            // check below then skips.
            if(VCEngine.getConfig().isShowSendServerProperties){
                AppLogger.e(TAG, "Property: " + key + " = " + val);
            }
            // A null or empty key or value is never sent; for example, if readCPUinfo returns "",
            // no "Processor" property is added.
            if (key==null || key.isEmpty() || val==null || val.isEmpty())
                continue;
            AppLogger.d(TAG, "Device props: " + key + " = " + val);
            AddDeviceProperty(key, val);
        }

        // Sent even when every property was filtered out.
        SendDevicePropertiesLogin();
    }

    @Override
    public void SendDeviceConfProperties(String callDuration, String cameraAutoRotation, String rating) {
        ResetDeviceProperties();
        
        // A list of pairs rather than a map, so order is kept and a repeated key would be sent
        // twice.
        List<Pair<String,String>> properties = new ArrayList<>();

        properties.add(new Pair<>("OpenGL", DeviceInfo.getOpenGl()));
        // The "Duration " prefix keeps this value non-empty, so it always passes the filter; a
        // null callDuration becomes "Duration null".
        properties.add(new Pair<>("Last Conf", "Duration " + callDuration));
        properties.add(new Pair<>("Camera auto rotation", cameraAutoRotation));
        properties.add(new Pair<>("user_rating", rating));

        // Camera errors are added only when a non-null, non-empty string is returned.
        String camErrors = CameraErrorsSender.pullLastErrors();
        if (camErrors!=null && camErrors.length()>0) {
            properties.add(new Pair<>("CameraErrors", camErrors));
        }
        for (Pair<String,String> property : properties) {
            if(VCEngine.getConfig().isShowSendServerProperties){
                AppLogger.e(TAG, "SendDeviceConfProperties " + property.first+"=" + property.second);
            }
            // The same rule as the login properties: pairs with a null or empty side are skipped.
            if (property.first!=null && property.second!=null && property.first.length()>0 && property.second.length()>0)
                AddDeviceProperty(property.first, property.second);
        }
        SendDevicePropertiesConf();
    }

    @Override
    public boolean SetMyStatus(PresenceStatus status) {
        // PresenceStatus is converted with its own ToInt mapping rather than its ordinal, so
        // reordering its constants does not change what is sent.
        return SetMyStatus(status.ToInt());
    }

    @Override
    public void RejectPeer(String invite_id, RejectCause reason) {
        // This overload sends an empty reason text together with the cause code.
        String rejectReason = "";
        RejectPeer(invite_id, rejectReason, reason.ToInt());
    }

    @Override
    public boolean AnswerRole(String invite_id, JniParticipantRole joinAs, JniRoleInquiryAnswer answer) {
        // Both enums travel as ordinals.
        return AnswerRole(invite_id,joinAs.ordinal(), answer.ordinal());
    }

    @Override
    public boolean UpdateStatus(PresenceStatus status, String desc, VariantData extraData) {
        return UpdateStatus(status.ToInt(), desc, extraData);
    }

    @Override
    public void ZoomControl(CameraControl control) {
        ZoomControl(control.ToInt());
    }

    @Override
    public Map LastCallsGetCount(int from, int count) {
        // The native call fills arrayList with peer ids and returns their counts as a parallel
        // array; element i of one pairs with element i of the other. Ids [a, b] with counts [3, 1]
        // give {a=3, b=1}.
        ArrayList<String> arrayList = new ArrayList<>();
        Map<String, Integer> resultMap = null;
        
        int[] counts = LastCallsGetCount_2arr(arrayList, from, count);
        // A null or empty counts array makes the method return null, not an empty map.
        if (counts!=null && counts.length!=0) {
            int intArrayLength = counts.length;
            // Lists of different lengths cannot be paired, so the method throws rather than return
            // a partial map.
            if (intArrayLength != arrayList.size()) {
                throw new IllegalStateException(
                        "Int arr len " + intArrayLength + " peerIds len " + arrayList.size() );
            }
            // A HashMap keeps no order; if an id appears twice, its last count wins.
            resultMap = new HashMap<>(intArrayLength);
            for (int i = 0; i < counts.length; i++) {
                resultMap.put(arrayList.get(i), counts[i]);
            }
        }

        return resultMap;
    }

    @Override
    public void LastCallsSetReadDoneAll() {
        // The String cast selects the String overload over the long one, so null is passed as the
        // caller id.
        LastCallsSetReadDone((String)null);
    }

    @Override
    public void RejectPeer(String invite_id, String reject_reason, RejectCause reason) {
        RejectPeer(invite_id, reject_reason, reason.ToInt());
    }

    @Override
    public boolean ReqUpdateConfRecIndicationState(String conference_id,
                                                   RecIndication new_state,
                                                   UpdateConfTarget target_conf_type) {
        // Both the recording state and the target are sent as ordinals.
        return ReqUpdateConfRecIndicationState(conference_id, new_state.ordinal(), target_conf_type.ordinal());
    }

    @Override
    public void SetFECCState(FECCState stateOn) {
        // FECCState travels as its ordinal.
        SetFECCState(stateOn.ordinal());
    }

    @Override
    public void SetAudioInputEnabledState(boolean enable, DeviceConfig.DeviceChangingCause cause) {
        // Each cause is sent as its DeviceChangingCause ordinal; the same conversion is used for
        // the audio output, audio device, video and camera wrappers that follow.
        SetAudioInputEnabledState(enable, cause.ordinal());
    }

    @Override
    public void SetAudioOutputEnabledState(boolean enable, DeviceConfig.DeviceChangingCause cause) {
        SetAudioOutputEnabledState(enable, cause.ordinal());
    }

    @Override
    public void SetCurrentAudioInputDevice(final AudioDeviceDescriptor dev, DeviceConfig.DeviceChangingCause cause) {
        SetCurrentAudioInputDevice(dev, cause.ordinal());
    }

    @Override
    public void SetCurrentAudioOutputDevice(final AudioDeviceDescriptor dev, DeviceConfig.DeviceChangingCause cause) {
        SetCurrentAudioOutputDevice(dev, cause.ordinal());
    }

    @Override
    public void SetVideoEnabledState(boolean enable, DeviceConfig.DeviceChangingCause cause) {
        SetVideoEnabledState(enable, cause.ordinal());
    }

    @Override
    public boolean SwitchWaitingRoom(String conf_id, boolean enabled, boolean inviteParticipants, WaitingRoomScope mode, UpdateConfTarget target_conf_type) {
        // The waiting-room scope and target are converted to ordinals; the booleans and id pass
        // through unchanged.
        return SwitchWaitingRoom(conf_id, enabled, inviteParticipants, mode.ordinal(), target_conf_type.ordinal());
    }

    //
    // PrilaVel native methods implementation. (JniMethodConvention interface)!
    //
//----------------------------------------------------------------------------------------------

    @Override
    public native boolean ChangePassword(String old_password, String domain, String login, boolean use_password);
    @Override
    public native boolean SaveProfile(String account, String old_password, String new_password, String email, String firstname, String lastname, String surname, String birthdate, String skype, String company, String department, String title);

    @Override
    public native void OnPause();
    @Override
    public native void OnResume();
    @Override
    public native void StartStopAudioDevice(boolean startCapture, boolean useCustomAudioControl, boolean trackPlayers);
    @Override
    public native boolean RequestConfSlot();

    @Override
    public native void SystemUpdated();
    @Override
    public native void SetHardwareCapabilites(int width, int height, boolean devicePreviewMode);

    @Override
    public native void SetPipMode(boolean enabled);

    @Override
    public native void SetHardwareVideoEncode(int codec, boolean enabled);
    @Override
    public native void SetHardwareVideoDecode(int codec, boolean enabled);
    @Override
    public native void SetHttpProxyAuthData(String userName, String password);
    @Override
    public native void SetProximity(boolean near);

    @Override
    public native boolean OnVideoScreenImageReady(ByteBuffer buf, int width, int height, int stride, int format, int rotation);

    @Override
    public native boolean OnDoubleVideoRecordReady(ByteBuffer mainFrame, int mainWidth, int mainHeight,
                                            ByteBuffer secondFrame, int secondWidth, int secondHeight,
                                            int stride, float scaleXmain, float scaleYmain,
                                            boolean VFlipMain, boolean VFlipFrontCam, int mainFrameOrientationInSizes,
                                            int secondFrameOrientationInSizes, int format);

    @Override
    public native void SetSelfviewPosition(int x, int y, boolean minimized_state);
    @Override
    public native void SetSelfviewScale(float zoom);

    @Override
    public native boolean ProcessMotionEvent(MotionEvent event);
    @Override
    public native void SetSelectionMode(boolean state_on);
    @Override
    public native void MoveSelection(int direction);
    @Override
    public native void SetSelectedUser(int x, int y);
    @Override
    public native void SetSelectedUser(String user_id);

    @Override
    public native Bitmap BlurBitmap(Bitmap bmp, int radius);
    @Override
    public native Bitmap CircleBitmap(Bitmap bitmap, int width);

    @Override
    native public boolean HasTensorFlowGPUSupport();

    /**
     * Reached only through the public wrapper, which supplies the BackgroundBehavior ordinal as
     * mode.
     */
    private native void SetConferenceBackground(int mode, Bitmap bmp); // Mode is BackgroundBehavior enum

    @Override
    public native boolean SendCommandRotate(String user_id, int angle);

    @Override
    public native boolean SendCommandShowTarget(String user_id, int x, int y);

    @Override
    public native boolean SendCommandCameraFlash(String user_id, boolean on);

    @Override
    public native boolean SendCommandExpertMode(String user_id, boolean on);

    @Override
    public native void SetScreenSharingMode(final boolean enable);

    /**
     * Differs from the single-argument Hangup only in the added Reason code; HangupStack calls the
     * single-argument form.
     */
    @Override
    public native void Hangup(final int Reason, final boolean stay_online);

    @Override
    public native void SetCallForwarding(final JniCallForwardingStatus cf_status);
    @Override
    public native boolean IsCallForwardingEnabled();

    @Override
    public native void SetThumbnail(final String peerid, int width, int height, byte[] data);
    @Override
    public native void AudioSessionDone();

    @Override
    public native void SetSelfviewMode(final int mode);

    @Override
    public native void SetSelfviewBackground(final boolean argb_color, final Bitmap bg_picture);
    @Override
    public native void InviteFromWaitingRoom(String peer_id);

    /**
     * Called from configureManager with the asset manager typed as Object and useCustomLibFile set
     * to false.
     */
    public native void PrepareJni(Context context, String uuid, Object assetManager, boolean useCustomLibFile);

    @Override
    public native void AudioCallChanged(final boolean is_start);
    
    @Override
    public native void SetSelfviewMoveSpeed(final float dpi_sec);
                                      
    @Override
    public native boolean SetHttpProxy(String host, int port);
    
    @Override
    public native boolean DoesConferenceExist(String conference_id);
    
    @Override
    public native boolean ClearAllLStatuses();
    
    @Override
    public native boolean Hangup(final boolean stay_online);

    @Override
    public native boolean QueryPin(String conference_alias, boolean save);

    @Override
    public native boolean KickFromPodium(String caller_id);

    @Override
    public native boolean SayReplica(boolean flag);

    @Override
    public native boolean SetDefaultAvatar(Bitmap avatar);

    @Override
    public native boolean GotoPodium();

    @Override
    public native boolean InviteRequest(String peer_id);

    @Override
    public native boolean InviteToPodium(String peer_id);

    @Override
    public native boolean LeaveFromPodium();

    @Override
    public native boolean ReqUpdateConfPin(String conference_id, String newPin);

    @Override
    public native boolean ReqUpdateConfTopic(String conference_id, String newTopic);

    @Override
    public native boolean ReqUpdateConfAlias(String conference_id, String newAlias, boolean enable);

    @Override
    public native boolean ReqUpdateInputLanguage(String conference_id, String peer_id, String language);

    @Override
    public native boolean ReqUpdateOutputLanguage(String conference_id, String peer_id, String language);
    
    @Override
    public native boolean GetCodecTestResult(int codec, boolean IsEncoder);
    
    @Override
    public native boolean CheckCodecsTested(int codec, boolean IsEncoder);
    
    @Override
    native public void TestMediaCodecs(final VCodecDescriptor[] codecs);
    
    @Override
    native public boolean VadSelectorEnable(final boolean enable);
    
    /**
     * The callback objects passed to these setters are handed to the native side; this class keeps
     * no reference to them.
     */
    @Override
    public native void SetConferenceCallback(IConferenceCallback callback);
    
    @Override
    public native void SetLoginCallback(ILoginCallback callback);

    @Override
    public native void SetTransportCallback(ITransportCallback callback);

    public native void SetChatCallback(IChatCallback callback);

    @Override
    public native void SetCommandCallback(ICommandCallback callback);
    
    @Override
    native public String GetTariffName();
    
    @Override
    native public String GetHardwareCapabilities();

    @Override
    native public String GetLoginSessionKey();
    
    /**
     * Called once from updateDisplayModes with the display density, before any PushDisplayMode.
     */
    @Override
    public native void BeginDisplayEnumerate(final float screen_density);
    
    /**
     * Called once per supported mode, between BeginDisplayEnumerate and EndDisplayEnumerate.
     */
    @Override
    public native void PushDisplayMode(int width, int height, float refresh_rate);
    
    /**
     * Closes the sequence opened by BeginDisplayEnumerate.
     */
    @Override
    public native void EndDisplayEnumerate();

    @Override
    public native byte[] GetThumbnail(String peer_id, int width, int height);

    @Override
    public native void SetIMEI(String IMEI);
    
    @Override
    public native void SetBuiltinNS(final boolean enable);

    @Override
    public native void SetDisabledNN(final boolean disabled);
    
    @Override
    public native void EnableEnhancedNoiseSuppression(final boolean enable);
    
    @Override
    public native void SetSenderLevel(final int level);
    
    @Override
    public native void SetForceDisableDirectConnection(final boolean disable_incoming_directs);
    
    @Override
    public native String RemoveInstance(String instance);
    
    @Override
    public native void RemoveFromHold(int call_id);

    @Override
    public native void SetRoundedCorners(final boolean enable);
    
    @Override
    public native void SetForceFPSForScreen(boolean enable);
    
    @Override
    public native boolean SetRegId(String RegId, String RegPack, boolean unregister_other, String server);

    @Override
    public native boolean WipeMyPicture();
    
    @Override
    public native boolean SetMyPicture(Bitmap bitmap);
    @Override
    public native boolean SetUiCapabilites(boolean enable);

    @Override
    public native void UpdateRating();

    @Override
    public native float GetRating();
    
    @Override
    public native String GetOrganization();

    @Override
    public native boolean SetStatus(String peer_id, int status);

    @Override
    public native long GetCurrentConfCaps();
    
    @Override
    public native long GetServerCaps();

    @Override
    public native int getCurrentMaxCast();

    @Override
    public native String GetDomain();
    
    @Override
    public native String GetShortPeerId(String long_id);
    
    @Override
    public native Bitmap GetSelfviewBitmap();
    
    //----------------------------------------------------------------------------------------------
    
    @Override
    public native void FollowContentPage(String peer_id, boolean enable);
    
    @Override
    public native void RequestSelfviewSize();
    
    @Override
    public native void SetDrawVAD(boolean active);
    
    @Override
    public native boolean RequestLockConference(String conference_id, boolean enable);
    
    @Override
    public native void SetCustomPage(GfxLayout new_page_from_java);
    
    @Override
    public native void ZoomUser();
    
    @Override
    public native void ZoomUser(String user_id);
    
    @Override
    public native void UnzoomUser();
    
    @Override
    public native void UnzoomUser(String user_id);
    
    @Override
    public native void RemoveCustomPage(int page_number);
    
    @Override
    public native void ShowPage(int page_number, int timeout);
    
    @Override
    public native void ChangeCurrentPageNumber(int shift);
    
    @Override
    public native void SwipePage(boolean reverse);

    @Override
    native public void RequestPagesState();
    
    @Override
    native public void SetExtStatusExpiry(String key, long expiry_sec);

    @Override
    native public void ResetExtStatusExpiry(String key);
    
    @Override
    native public void SetExtStatus(String key, String value, VariantData var);

    @Override
    native public void SetExtStatusPM(String key, int mode);

    @Override
    public native void InviteAccept(String call_id, String conf_id);
    
    @Override
    public native void SetVADPageActive(final boolean enable);
    
    @Override
    public native long GetMaxFileSize();
    
    @Override
    public native long GetMaxVoiceMessageSize();
    
    @Override
    public native long GetMaxImagePreviewSize();

    @Override
    native public long GetMaxVideoMessageSize();
    
    @Override
    native public void SetRenderColors(Color bk_color, Color timer_color);
    
    //-----------------------------------------------------------------
    
    @Override
    public native WebtoolTabDataJni[] GatherWebToolTabs(String obsoleted);

    @Override
    public native void SetVideoParams(final boolean has_p10,
                               final int width, final int height, final int capture_fps, final int bitrate,
                               final int mp10_width, final int mp10_height, final int mp10_capture_fps, final int mp10_bitrate,
                               final int vga_width, final int vga_height, final int vga_fps, final int vga_bitrate);

    @Override
    native public int GetCameraPreviewSizeIndex();

    /**
     * Camera API 1 offers its preview sizes between these two calls; the engine then picks one
     * (GetCameraPreviewSizeIndex).
     */
    @Override
    native public void BeginCameraEnumerate();

    /**
     * One call per offered format, size and frame rate, made between BeginCameraEnumerate and
     * EndCameraEnumerate.
     */
    @Override
    native public void PushCameraResolution(int format, int width, int height, int fps);

    @Override
    native public void EndCameraEnumerate();

    /**
     * Hands one camera frame to the engine; false when it was not taken.
     */
    @Override
    native public boolean OnVideoRecordReady(byte[] buf, int width, int height, int format, int degree, int cameraFacing);

    /**
     * Takes the three planes of a YUV_420_888 image separately, each with its own pixel and row
     * stride, since the planes need not be tightly packed or interleaved the same way.
     */
    @Override
    native public boolean OnVideoRecordReady21_YUV_420_888(ByteBuffer y, int yPixelStride, int yRowStride,
                                                           ByteBuffer u, int uPixelStride, int uRowStride,
                                                           ByteBuffer v, int vPixelStride, int vRowStride,
                                                           int frameWidth, int frameHeight, int degree, int cameraFacing);

    @Override
    public native void ForceH264ForGroupConference(final boolean state_on);
    
    @Override
    public native int GetMidColor(Bitmap bitmap);

    @Override
    public native Bitmap MakeTextAvatar(String text, int size, boolean setCheckAsAvatar);

    @Override
    public native int GetVersionCode();
    
    @Override
    native public boolean GetRotationLock();

    @Override
    public native boolean IsDebug();
    
    @Override
    public native boolean IsCloud();
    
    @Override
    public native boolean InvitePeerIds(String[] peer_ids, boolean from_lua_chat);

    @Override
    public native boolean InvitePeer(String peer_id, boolean is_miracast_request);
    
    @Override
    public native boolean ExpandToGroup(String group_name, String [] invite_ids);
    
    @Override
    public native boolean SetPeerDisplayName(String peer_id, String new_name);

    @Override
    public native boolean ConnectSystem(String login);
    
    @Override
    public native void FindLastCalls(String peer_id);
    
    @Override
    public native CallInfoJni[] LastCallsGetList(final int from, final int count);
    
    @Override
    public native CallInfoJni[] LastCallsGetList(final String caller_id, final int from, final int count);

    @Override
    public native boolean SlideShowPlay(String conference_id, String slide_path, String slide_name, int index,
                                        int count, int width, int height, int size, String mime_type);

    @Override
    public native boolean SlideShowStop(String conference_id);

    @Override
    public native void JoinConference(String conference_id);

    @Override
    public native void JoinWithPassword(String conference_id, String password);

    @Override
    public native boolean Logout(boolean forget_password, boolean disconnect);

    @Override
    public native void PutInWaitingRoom(String peer_id);

    @Override
    public native boolean AcceptRecordRequest(String peer_id);

    @Override
    public native boolean RejectRecordRequest(String peer_id);

    @Override
    public native boolean SendMyExternalContacts(String[] contacts);

    @Override
    public native void RestartCurrentPair();

    /**
     * Wrapped by GetAutoLoginType, which maps the raw int to AutoLoginType.
     */
    private native int GetAutoLoginType_i();
    /**
     * Called from startManager; the parameter receives the negation of isFirstLaunch.
     */
    private native int OpenClient(boolean login);
    /**
     * Called only from Shutdown, after m_isRunning has been cleared.
     */
    private native void CloseClient();
    /**
     * These four natives implement the reset, add and send steps used by the two device-property
     * methods above.
     */
    private native boolean ResetDeviceProperties();
    private native boolean AddDeviceProperty(String key, String value);
    private native boolean SendDevicePropertiesConf();
    private native boolean SendDevicePropertiesLogin();

    private native boolean ConferenceCanBeProlong();

    /**
     * A public name over the private native ConferenceCanBeProlong; the result is returned
     * unchanged.
     */
    @Override
    public boolean isConferenceCanBeProlong() {
        return ConferenceCanBeProlong();
    }

    @Override
    public native boolean LoginUser(String login, String domain, boolean as_guest, boolean beta);

    @Override
    public native boolean ConnectServer(String server_address, int port, boolean by_websocket);
    
    @Override
    public native void DisconnectServer();
    
    @Override
    public native boolean FindLocalServers();
    
    @Override
    public native void DestroyAudioDevice(boolean is_call_completed);
    
    @Override
    public native boolean ConnectService();
    @Override
    public native boolean ConnectLast();
    /**
     * Each private native in this group receives the int form of an enum from its public wrapper:
     * ToInt for presence status, reject cause and camera control, and ordinal for the rest.
     */
    private native boolean UpdateStatus(int status, String note, VariantData optional_parameters);
    private native void RejectPeer(String invite_id, String reject_reason, int reason);
    @Override
    public native boolean Transfer(String call_id);

    private native void ZoomControl(int start_stop);
    @Override
    public native void ApplyConferenceAudioPair(final AudioDevicePair pair,
                                                 final boolean join_3g_conf);
    private native void SetVideoEnabledState(boolean enable, int cause);
    private native void SetCurrentVideoDevice(VideoDevice vd, int cause);

    @Override
    public native void LastCallsSetReadDone(String caller_id);
    @Override
    public native void LastCallsSetReadDone(long entry_id);
    /**
     * Fills o_array with peer ids and returns their counts in the same order; LastCallsGetCount
     * depends on both having the same length.
     */
    private native int[] LastCallsGetCount_2arr(ArrayList<String> o_array, final int from, final int count);
    @Override
    public native void LastCallsClear();

    @Override
    public native void PutOnHold();

    private native void SetAudioInputEnabledState(boolean enable, int cause);
    private native void SetAudioOutputEnabledState(boolean enable, int cause);
    private native void SetCurrentAudioInputDevice(final AudioDeviceDescriptor dev, int cause);
    private native void SetCurrentAudioOutputDevice(final AudioDeviceDescriptor dev, int cause);

    public native boolean IsInBanList(String peer_id);

    private native boolean SetMyStatus(int status);
    private native boolean SetMyLStatus(int status);
    private native void SetFECCState(int state);
    private native void SetRenderPerformance(int mode, boolean pause, int fps);
    private native boolean SwitchWaitingRoom(String conf_id, boolean enabled, boolean inviteParticipants,
                                             int mode, int target_conf_type);
    @Override
    public native boolean MakeCallP2P(String callee_id, boolean make_video);
    @Override
    public native boolean AcceptPeer(String invite_id);
    @Override
    public native boolean KickPeer(String invite_id, boolean end_call);
    @Override
    public native String GetPeerId(String peer_id);
    @Override
    public native String GetDisplayName(String peer_id);
    @Override
    public native String GetFirstName(String peer_id);
    @Override
    public native String GetLastName(String peer_id);
    @Override
    public native String GetCompany(String peer_id);
    @Override
    public native void UpdateContactList(ArrayList<com.vc.data.contacts.PeerDescription> contacts);
    @Override
    public native com.vc.jnilib.data.ContactGroupDescription[] GetContactGroups(boolean with_counts);
    @Override
    public native void UpdateConferencePeerList(ArrayList<com.vc.data.contacts.PeerConference> peers);
    @Override
    public native boolean AddToBanList(String peer_id);
    @Override
    public native boolean KickPeer(String invite_id);
    @Override
    public native void SetSelfviewBlurBackground(boolean blur);
    @Override
    public native boolean MakeConferenceRoom(int type, // conference type
                                              boolean use_tones,
                                              String[] invite_ids,
                                              String alias,
                                              String display_name,
                                              boolean is_persistent,
                                              boolean use_pin,
                                              boolean moderated,
                                              boolean auto_moderate,
                                              boolean auto_finish,
                                              int id_prolong_timeout,
                                              String pin);

    private native boolean ReqUpdateConfRecIndicationState(String conference_id,
                                                           int new_state,
                                                           int target_conf_type);

    private native boolean AnswerRole(String invite_id, int joinAs, int answer);
    @Override
    public native boolean ProlongConference(String alias, int minutes);
    
    @Override
    public native int GetConferenceMaxParticipants();
    @Override
    public native int GetConferenceRolePublic();
    @Override
    public native int GetConferencePeerLimit(int conf_type);
    @Override
    public native int[] GetBandwidthPair(int conf_type);
    
    @Override
    public native SessionSnapshot GetConferenceSnapshot();
    @Override
    public native SessionSnapshot GetConferenceSnapshotByUniqId(int unique_id);
    @Override
    public native SessionSnapshot GetConferenceSnapshotByConfId(String conference_id);
    @Override
    public native JniCallForwardingStatus GetCallForwardingStatus(String user_id);
    
    @Override
    public native void SetCameraModes(ArrayList<CaptureMode> new_modes, boolean to_bitmap_and_p2p);
    
    @Override
    public native void ForbidIncomingVideo(final boolean forbid);
    
    @Override
    public native void SetConfSelfviewInLayout(final boolean enb);
    @Override
    public native void SetP2PSelfviewInLayout(final boolean enb);
        
    // ----------------------------------------------------------------------------------------------

    private enum MiracastState {
        /**
         * The explicit values 0 to 3 equal the constants' ordinals; toInt returns the stored
         * value, so reordering these constants would not change it.
         */
        Disabled(0),
        Enabled(1),
        Casting(2),
        Silence(3);

        private final int value;

        MiracastState(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    /**
     * Values are built from TrackCount: Dummy 0, TrackCount 1, ScreenSharing 1 + 1 = 2, Miracast 1
     * + 2 = 3, DisableDirectConnection 1 + 3 = 4. TrackCount may be read in these constructors
     * only because it is declared before them.
     */
    private enum StateVar {
        Dummy(0),
        TrackCount(1),
        ScreenSharing(TrackCount.toInt() + 1),
        Miracast(TrackCount.toInt() + 2),
        DisableDirectConnection(TrackCount.toInt() + 3);

        private final int value;

        StateVar(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }
}
