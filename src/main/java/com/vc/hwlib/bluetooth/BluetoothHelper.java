/*
 * Picks one IBluetoothUtils implementation once, when the class loads: BluetoothUtils9 below Ice
 * Cream Sandwich, BluetoothUtils14 otherwise. getInstance hands every caller that same shared
 * object.
 */
package com.vc.hwlib.bluetooth;

import android.os.Build;

import com.vc.interfaces.IBluetoothUtils;

public abstract class BluetoothHelper
{
	private static IBluetoothUtils IMPL;
	
	static {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			IMPL = new BluetoothUtils9();
		} else {
			IMPL = new BluetoothUtils14();
		}
	}
	public static IBluetoothUtils getInstance() {
		return IMPL;
	};
}
