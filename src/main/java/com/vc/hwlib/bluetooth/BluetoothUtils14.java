/*
 * Replaces the paired-device scan with the adapter's live connection state for the headset and
 * A2DP profiles.
 */
package com.vc.hwlib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.prilavel.app.App;
import com.vc.data.enums.HeadsetType;

public class BluetoothUtils14 extends BluetoothUtils9
{
	private static final String TAG = BluetoothUtils14.class.getSimpleName();
	
	/**
	 * Is BT audio device connected
	 * @return HeadsetType BT audio device type
	 * */
	@Override
	public HeadsetType getConnectedBtAudio()
	{
		// Both states stay DISCONNECTED when there is no adapter or it is turned off, so the
		// result is then NONE.
		int headsetState = BluetoothProfile.STATE_DISCONNECTED;
		int a2pdState = BluetoothProfile.STATE_DISCONNECTED;
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		if (bluetooth != null && bluetooth.isEnabled()){
			headsetState = bluetooth.getProfileConnectionState(BluetoothProfile.HEADSET);
			a2pdState = bluetooth.getProfileConnectionState(BluetoothProfile.A2DP);
			if(App.getConfig().isDebug)
				Log.i(TAG, "headsetState = " + headsetState + " a2pdProfileConnectionState = " + a2pdState);
		}
		HeadsetType result = HeadsetType.NONE;
		if (headsetState == BluetoothProfile.STATE_CONNECTED) result = HeadsetType.HEADSET;
		// This check runs after the headset check, so when both profiles are connected the answer
		// is HEADPHONES.
		if (a2pdState == BluetoothProfile.STATE_CONNECTED) result = HeadsetType.HEADPHONES;
		
		return result;
	}

}
