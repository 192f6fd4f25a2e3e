/*
 * Starts, stops and checks KeepAliveService through the application context, but only on Android
 * versions before O (API 26); on O and newer the start and stop calls do nothing and isRunning
 * always returns false.
 */
package com.vc.service.keepAliveService;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vc.model.VCEngine;

public class PreOKeepAliveServiceWrapper {
	public static boolean isRunning() {
		return verifyIsPreO() && KeepAliveService.isServiceRunning();
	}

	public static void startService() {
		if (verifyIsPreO()) {
			Context context = VCEngine.appInfo().getAppCtx();
			Intent intent = new Intent(context, KeepAliveService.class);
			context.startService(intent);
		}
	}

	public static void stopService() {
		if (verifyIsPreO()) {
			Context context = VCEngine.appInfo().getAppCtx();
			Intent intent = new Intent(context, KeepAliveService.class);
			context.stopService(intent);
		}
	}

	private static boolean verifyIsPreO() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
	}
}
