/*
 * Chooses once, at class load, which IPhoneInfoHelper getInstance hands out: below API 14 a stub
 * whose getNames always returns null, otherwise PhoneInfoHelper14.
 */
package com.vc.utils;

import android.content.Context;
import android.os.Build;

import com.vc.data.CallerInfo;

public abstract class PhoneInfoHelper {

	public static interface IPhoneInfoHelper {
		CallerInfo getNames(Context ctx);
	}
	
	private static IPhoneInfoHelper IMPL;
	
	static {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			IMPL = new PhoneInfoHelperBaseImpl();
		} else {
			IMPL = new PhoneInfoHelper14();
		}
	}
	
	private static class PhoneInfoHelperBaseImpl implements IPhoneInfoHelper {

		@Override
		public CallerInfo getNames(Context ctx) {
			return null;
		}
	}
	
	public static IPhoneInfoHelper getInstance() {
		return IMPL;
	}
}
