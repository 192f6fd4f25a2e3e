/*
 * Wraps a Bluetooth device reached through the A2DP or the headset profile into a fixed snapshot
 * of its name, address and class codes, plus two audio flags that depend only on which constructor
 * was called. The nested InfoVars reads the device once, at construction. If that read throws
 * SecurityException, it falls back to -1 class codes and empty strings, so later getters never
 * touch the device again. The instance queries combine the profile flags with the stored class
 * code. The static helpers classify or name any raw class code by themselves.
 */
package com.vc.hwlib.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import com.vc.utils.log.AppLogger;

/** 
 * Stores an information about BluetoothDevice.
 */
public class BluetoothDeviceInfo{
	/**
	 * Used by InfoVars to log a SecurityException raised while reading the device.
	 */
	private static final String TAG = BluetoothDeviceInfo.class.getSimpleName();


	/**
	 * Built once in each constructor and never null, so the getters and equals read it without
	 * checks.
	 */
	private final InfoVars m_info;
	
	/**
	 * Set true only by the headset-profile constructor; the A2DP constructor always leaves it
	 * false.
	 */
	private final boolean m_hasAudioCapturer;
	private final boolean m_hasAudioRender;

	
	
	/**
	 * The A2DP overload marks the device as an audio renderer with no capture, so isAudioOutput()
	 * is true and isAudioInput() is false.
	 */
	public BluetoothDeviceInfo(BluetoothA2dp connectedProfileProxy, BluetoothDevice device) {
		m_hasAudioRender = true;
		m_hasAudioCapturer = false;
		m_info = new InfoVars(device);
	}

	/**
	 * The headset overload marks the device as both renderer and capturer, which is what
	 * isHeadset() needs before it looks at the class code.
	 */
	public BluetoothDeviceInfo(BluetoothHeadset connectedProfileProxy, BluetoothDevice device) {
		m_hasAudioRender = true;
		m_hasAudioCapturer = true;
		m_info = new InfoVars(device);
	}

	
	@Override
	public final boolean equals(Object object) {
		// An exact class match is used instead of instanceof, so an instance of a subclass is
		// never equal to a BluetoothDeviceInfo.
		if ((object == null) || !object.getClass().equals(BluetoothDeviceInfo.class)) {
			return false;
		}
		final BluetoothDeviceInfo other = (BluetoothDeviceInfo)object;
		if (other == this) {
			return true;
		}
		// The same physical device wrapped once through A2DP and once through the headset profile
		// compares unequal, because the capturer flags differ.
		return (m_hasAudioRender == other.m_hasAudioRender)
				&& (m_hasAudioCapturer == other.m_hasAudioCapturer)
				&& (m_info.equals(other.m_info))
		;
	}

	/** Returns MAJOR bluetooth device class or UNKNOWN (-1). */
	public final int getClassMajor() {
		return m_info.classMajor;
	}


	/** Returns name of the device or empty string. */
	public final String getName() {
		return m_info.name;
	}


	/** Returns true if device may provide audio. */
	public final boolean isAudio() {
		return m_hasAudioCapturer || m_hasAudioRender;
	}

	/** Returns true if device can produce audio. */
	public final boolean isAudioInput() {
		return m_hasAudioCapturer;
	}

	/** Returns true if device may play audio. */
	public final boolean isAudioOutput() {
		return m_hasAudioRender;
	}

	/** Returns true if device looks like headset (e.g. contains microphone and audio output). */
	public final boolean isHeadset() {
		// Both profile flags and a headset-like class are required. For example, a HANDSFREE
		// device built from A2DP returns false because it has no capturer.
		return m_hasAudioCapturer && m_hasAudioRender && isHeadset(m_info.classBt);
	}

	/** Returns true if device can play audio in "silent" manner. */
	public final boolean isAudioQuiet() {
		// Quiet means no output at all, a headset, or the headphones class. An A2DP-built
		// LOUDSPEAKER has output, is not a headset (no capturer) and is not headphones, so it
		// returns false.
		return !isAudioOutput()
				|| isHeadset()
				|| m_info.classBt == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES;
	}


	/** Checks if device with given bluetooth class may provide audio. */
	public static final boolean hasAudioInput(int classBt) {
		// Headset-like classes count as input before the switch checks the other capture-capable
		// classes.
		if (isHeadset(classBt)) {
			return true;
		}
		switch (classBt) {
		case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
		case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
		case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
			return true;
		}
		return false;
	}

	/** Checks if device with given bluetooth class may play audio. */
	public static final boolean hasAudioOutput(int classBt) {
		// CAR_AUDIO appears both here and in hasAudioInput, so that class is reported as both
		// input and output.
		if (isHeadset(classBt)) {
			return true;
		}
		switch (classBt) {
		case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
		case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
		case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
		case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
		case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
			return true;
		}
		return false;
	}


	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("Bluetooth device info:\n");
		sb.append("Name: ").append(m_info.name).append('\n');
		sb.append("Address: ").append(m_info.address).append('\n');

		// Prints "input" and/or "output [quiet]" or "output [not quiet]" on one line, or "No
		// audio" when neither flag is set.
		if (isAudio()) {
			sb.append("Has audio: ");
			if (isAudioInput()) {
				sb.append("input ");
			}
			if (isAudioOutput()) {
				sb.append("output [");
				if (!isAudioQuiet()) {
					sb.append("not ");
				}
				sb.append("quiet]");
			}
			sb.append('\n');
		} else {
			sb.append("No audio\n");
		}
		// Class codes left at -1 by a failed read print as "UNKNOWN=-1".
		sb.append("Class major ").append(strDeviceClassMajor(m_info.classMajor));
		sb.append(" class ").append(strDeviceClass(m_info.classBt));
		return sb.toString();
	}

	/** Converts device class MAJOR value to string. */
	public static final String strDeviceClassMajor(int classMajor) {
		switch (classMajor) {
		case BluetoothClass.Device.Major.COMPUTER:
			return "COMPUTER";
		case BluetoothClass.Device.Major.PHONE:
			return "PHONE";
		case BluetoothClass.Device.Major.NETWORKING:
			return "NETWORKING";
		case BluetoothClass.Device.Major.HEALTH:
			return "HEALTH";
		case BluetoothClass.Device.Major.IMAGING:
			return "IMAGING";
		case BluetoothClass.Device.Major.PERIPHERAL:
			return "PERIPHERAL";
		case BluetoothClass.Device.Major.TOY:
			return "TOY";
		case BluetoothClass.Device.Major.WEARABLE:
			return "WEARABLE";
		case BluetoothClass.Device.Major.AUDIO_VIDEO:
			return "AUDIO_VIDEO";
		}
		// Any unlisted value is printed with its number, e.g. 0x1234 becomes "UNKNOWN=4660".
		return "UNKNOWN=" + Integer.toString(classMajor);
	}

	/** Returns string representation of given bluetooth class. */
	public static final String strDeviceClass(int deviceClass) {
		switch (deviceClass) {
		case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
			return "CAMCORDER";
		case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
			return "CAR_AUDIO";
		case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
			return "HANDSFREE";
		case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
			return "HEADPHONES";
		case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
			return "HIFI_AUDIO";
		case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
			return "LOUDSPEAKER";
		case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
			return "MICROPHONE";
		case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
			return "PORTABLE_AUDIO";
		case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
			return "SET_TOP_BOX";
		case BluetoothClass.Device.AUDIO_VIDEO_VCR:
			return "VCR";
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
			return "VIDEO_CAMERA";
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
			return "VIDEO_CONFERENCING";
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
			return "VIDEO_DISPLAY_AND_LOUDSPEAKER";
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY:
			return "VIDEO_GAMING_TOY";
		case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
			return "WEARABLE_HEADSET";
		case BluetoothClass.Device.WEARABLE_GLASSES:
			return "WEARABLE_GLASSES";
		case BluetoothClass.Device.WEARABLE_HELMET:
			return "WEARABLE_HELMET";
		case BluetoothClass.Device.WEARABLE_JACKET:
			return "WEARABLE_JACKET";
		}
		return "UNKNOWN=" + Integer.toString(deviceClass);
	}

	/** Checks if a device with given bluetooth class looks like headset. */
	public static final boolean isHeadset(int classBt) {
		// Two of the four headset-like codes come from the wearable group rather than audio/video.
		switch (classBt) {
		case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
		case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
		case BluetoothClass.Device.WEARABLE_HELMET:
		case BluetoothClass.Device.WEARABLE_GLASSES:
			return true;
		}
		return false;
	}


	//***
	//*** NESTED TYPES
	//***

	private static class InfoVars {
		/**
		 * Each field is set exactly once. The class codes are -1 when the class could not be read,
		 * and the strings are empty rather than null when unavailable.
		 */
		public final int classMajor;
		public final int classBt;
		public final String name;
		public final String address;

		public InfoVars(BluetoothDevice device) {
			int tempMajor = -1;
			int tempBt = -1;
			String tempAddress = null;
			String tempName = null;

			// All three reads share one try block, and the class codes are copied only after the
			// address is read. A SecurityException from any of the three calls therefore leaves
			// both class codes at -1.
			try {
				BluetoothClass bluetoothClass = device.getBluetoothClass();
				tempName = device.getName();
				tempAddress = device.getAddress();
				if (bluetoothClass != null) {
					tempMajor = bluetoothClass.getMajorDeviceClass();
					tempBt = bluetoothClass.getDeviceClass();
				}

			} catch (SecurityException e) {
				AppLogger.e(TAG, e.getMessage());
			}

			classMajor = tempMajor;
			classBt = tempBt;
			// Null is replaced by an empty string, so equals and toString can call methods on
			// these fields without null checks.
			name = (tempName != null) ? tempName : new String();
			address = (tempAddress != null) ? tempAddress : new String();
		}

		@Override
		public final boolean equals(Object object) {
			if ((object == null) || !object.getClass().equals(InfoVars.class)) {
				return false;
			}
			final InfoVars other = (InfoVars)object;
			if (other == this) {
				return true;
			}
			// Plain equals on the strings never throws here, because the constructor already
			// replaced any nulls.
			return (classMajor == other.classMajor)
					&& (classBt == other.classBt)
					&& address.equals(other.address)
					&& name.equals(other.name)
			;
		}
	}
}
