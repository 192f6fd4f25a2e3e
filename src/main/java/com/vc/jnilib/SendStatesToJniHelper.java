/*
 * Forwards UI state changes to the native manager. Each method fetches the JniMethodConvention
 * from JniManagerProvider and passes its arguments straight through. The device toggles and
 * current-device changes are static and carry a DeviceChangingCause. Conference capability,
 * waiting room and hardware states are instance methods, so they need a helper instance. Only
 * sendHardwareStates gathers its own data, from the battery.
 */
package com.vc.jnilib;

import com.vc.data.enums.UpdateConfTarget;
import com.vc.data.conference.SessionSnapshot.WaitingRoomScope;
import com.vc.hwlib.BatteryHelper;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.hwlib.video.VideoDevice;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;

import unnamed.JniManagerProvider;

/**
 * Get the updates of states from UI and sends them to JNI
 */
public class SendStatesToJniHelper {

    private final static boolean PRINT_LOG = false;

    /**
     * The manager is looked up on every call rather than cached, so each send uses whatever the
     * provider returns at that moment.
     */
    private static JniMethodConvention getJniManager() {
        return JniManagerProvider.get();
    }

    /**
     * Each device setter passes the caller's DeviceChangingCause through unchanged, together with
     * the new state.
     */
    public static void sendAudioInputEnabledState(boolean enabled, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetAudioInputEnabledState(enabled, cause);
    }

    public static void sendAudioOutputEnabledState(boolean enabled, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetAudioOutputEnabledState(enabled, cause);
    }

    public static void sendVideoEnabledState(boolean enabled, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetVideoEnabledState(enabled, cause);
    }

    public static void sendCurrentAudioInputChanged(AudioDeviceDescriptor dev, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetCurrentAudioInputDevice(dev, cause);
    }

    public static void sendCurrentAudioOutputChanged(AudioDeviceDescriptor dev, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetCurrentAudioOutputDevice(dev, cause);
    }

    public static void sendCurrentCameraChanged(VideoDevice dev, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetCurrentVideoDevice(dev, cause);
    }

    public void sendConferenceStates(boolean isRoleHaveCapability) {
        getJniManager().SetUiCapabilites(isRoleHaveCapability);
    }

    /**
     * All five waiting-room arguments pass through in the same order, with no validation here.
     */
    public void sendActiveWaitingRoom(String waitingRoom, boolean isOn, boolean allowBanUsers, WaitingRoomScope scope, UpdateConfTarget target) {
        getJniManager().SwitchWaitingRoom(waitingRoom, isOn, allowBanUsers, scope, target);
    }

    public void sendHardwareStates() {
        // One BatteryState snapshot supplies the percentage, the charging flag and the
        // temperature.
        BatteryHelper.BatteryState batteryState = VCEngine.getManagers().getHardware().getBattery().getState();
        int levelPercentage = batteryState.batteryPercentage();
        boolean isCharging = batteryState.isCharging();
        int temperature = batteryState.getTemperature();
        // The arguments go in as temperature, level, charging, which differs from the order they
        // were read; keep this order matching SetHardwareCapabilites.
        getJniManager().SetHardwareCapabilites(temperature, levelPercentage, isCharging);
    }
}
