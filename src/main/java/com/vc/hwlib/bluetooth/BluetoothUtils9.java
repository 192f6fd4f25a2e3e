/*
 * Answers Bluetooth audio questions from the bonded-device list alone. getConnectedBtAudio reports
 * whether any paired device has an audio class, without asking whether it is connected now.
 * getBondedDevices feeds both the audio scan and the text report, and getBtDeviceType classifies a
 * single device. getBondedDevicesInfo builds a multi-line dump by calling getDeviceInfo for each
 * paired device.
 */
package com.vc.hwlib.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.vc.data.enums.HeadsetType;
import com.vc.interfaces.IBluetoothUtils;

import java.util.HashSet;
import java.util.Set;

@TargetApi(9)
public class BluetoothUtils9 implements IBluetoothUtils
{
	/**
	 * BT audio device among the paired devices
	 * @return HeadsetType BT audio device type or NONE
	 * */
	@Override
	public HeadsetType getConnectedBtAudio()
	{
		return getSavedBtAudioDevice();
	}
	
	/**
	 * Looks through the paired devices for an audio device,
	 * a headset is preferred.
	 * @return HeadsetType BT audio device type
	 * */
	@Override
	public HeadsetType getSavedBtAudioDevice()
	{
		// Stays NONE when there are no paired devices or none of them has an audio class.
		HeadsetType result = HeadsetType.NONE;
		Set<BluetoothDevice> devices = getBondedDevices();
		for (BluetoothDevice dev : devices)
		{
			HeadsetType curDeviceType = getBtDeviceType(dev);
			if(HeadsetType.NONE == curDeviceType) continue;
			result = curDeviceType;
			// getBtDeviceType returns only HEADSET or NONE, so the first audio device found ends
			// the loop.
			if(result == HeadsetType.HEADSET) break;
		}
		return result;
	}
	
	/**
	 * Is it an audio device
	 * */
	@Override
	public HeadsetType getBtDeviceType(BluetoothDevice dev)
	{
        // A null device counts as not audio.
        if (dev == null) return HeadsetType.NONE;

		boolean isAudioDevice = false;
		BluetoothClass btClass = dev.getBluetoothClass();
		if (btClass != null)
		{
			int deviceClass = btClass.getDeviceClass();
			// A device counts as audio if it is an audio/video device offering the RENDER service or
			// its class is handsfree, wearable headset or portable audio.
			if ((btClass.hasService(BluetoothClass.Service.RENDER)
					&& btClass.getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO)
				|| deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
				|| deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
				|| deviceClass == BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO)
			{
				isAudioDevice = true;
			}
		}
		// Every audio-class device is reported as HEADSET; this method never returns HEADPHONES.
		return isAudioDevice ? HeadsetType.HEADSET : HeadsetType.NONE;
	}

	@Override
	public Set<BluetoothDevice> getBondedDevices()
	{
		// An empty set is returned when there is no adapter or it is off, so callers can loop over
		// the result directly.
		Set<BluetoothDevice> result = new HashSet<BluetoothDevice>();
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		if (bluetooth != null && bluetooth.isEnabled()){
			result = bluetooth.getBondedDevices();
		}
		return result;
	}

	@Override
	public String getBondedDevicesInfo() {
		Set<BluetoothDevice> devices = getBondedDevices();
		StringBuilder sb = new StringBuilder();
		// getConnectedBtAudio can be overridden, so on BluetoothUtils14 this line shows the live
		// profile state rather than the paired scan.
		sb.append("isBTHeadsetConnected=").append(getConnectedBtAudio());
		sb.append(" BT paired devices:");
		sb.append("\n[");
		for (BluetoothDevice dev : devices) {
			getDeviceInfo(sb, dev);
		}
		sb.append("\n]");
		return sb.toString();
	}
	
	@Override
	public void getDeviceInfo(StringBuilder sb, BluetoothDevice dev) {
		// Each device adds one line shaped like "BluetoothDevice [address=..., name=...,
		// mainClass=..., state=...]".
		sb.append("\nBluetoothDevice [");
		sb.append("address=").append(dev.getAddress());
		sb.append(", name=").append(dev.getName());
		sb.append(", mainClass=");
		BluetoothClass btClass = dev.getBluetoothClass();
		// A major class outside the listed cases, or a missing class, leaves mainClass empty; only
		// the missing case is logged.
		if (btClass != null) {
			switch (btClass.getMajorDeviceClass()) {
				case BluetoothClass.Device.Major.AUDIO_VIDEO:
					sb.append("AUDIO_VIDEO");
					break;
				case BluetoothClass.Device.Major.COMPUTER:
					sb.append("COMPUTER");
					break;
				case BluetoothClass.Device.Major.HEALTH:
					sb.append("HEALTH");
					break;
				case BluetoothClass.Device.Major.IMAGING:
					sb.append("IMAGING");
					break;
				case BluetoothClass.Device.Major.MISC:
					sb.append("MISC");
					break;
				case BluetoothClass.Device.Major.NETWORKING:
					sb.append("NETWORKING");
					break;
				case BluetoothClass.Device.Major.PERIPHERAL:
					sb.append("PERIPHERAL");
					break;
				case BluetoothClass.Device.Major.PHONE:
					sb.append("PHONE");
					break;
				case BluetoothClass.Device.Major.TOY:
					sb.append("TOY");
					break;
				case BluetoothClass.Device.Major.WEARABLE:
					sb.append("WEARABLE");
					break;
				case BluetoothClass.Device.Major.UNCATEGORIZED:
					sb.append("UNCATEGORIZED");
					break;
			}
		} else {
			Log.e(this.getClass().getSimpleName(),"Can't get BluetoothDevice class");
		}
		sb.append(", state=");
		// A bond state outside the four cases leaves state empty.
		switch (dev.getBondState()) {
			case BluetoothDevice.BOND_BONDED:
				sb.append("BONDED");
				break;
			case BluetoothDevice.BOND_BONDING:
				sb.append("BONDING");
				break;
			case BluetoothDevice.BOND_NONE:
				sb.append("NONE");
				break;
			case BluetoothDevice.ERROR:
				sb.append("ERROR");
				break;
		}
		sb.append("]");
	}
}
