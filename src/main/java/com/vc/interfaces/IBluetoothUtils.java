/*
 * Declares queries over bonded Bluetooth devices: which headset kind is connected or saved, the
 * kind of one given device, and text descriptions of them.
 */
package com.vc.interfaces;

import android.bluetooth.BluetoothDevice;
import com.vc.data.enums.HeadsetType;
import java.util.Set;

/**
 * Bluetooth audio devices paired with the phone.
 */
public interface IBluetoothUtils {
    HeadsetType getConnectedBtAudio();
    HeadsetType getSavedBtAudioDevice();
    HeadsetType getBtDeviceType(BluetoothDevice dev);
    Set<BluetoothDevice> getBondedDevices();
    String getBondedDevicesInfo();
    void getDeviceInfo(StringBuilder sb, BluetoothDevice dev);
}
