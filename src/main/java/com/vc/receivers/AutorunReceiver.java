/*
 * Handles three broadcasts. After boot, it starts the keep-alive service and refreshes the
 * app-state notification, but only if the autorun preference allows it. After an app update, it
 * always restarts the service and refreshes the notification when the notification-status
 * preference is on. For the custom delete intent, it ends the current call.
 */
package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.service.keepAliveService.PreOKeepAliveServiceWrapper;
import com.vc.utils.log.AppLogger;

public class AutorunReceiver extends BroadcastReceiver {

	private final static String TAG = AutorunReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		AppLogger.d(TAG, "start");
        String action = intent.getAction();
		// An intent with no action is ignored before any action logging.
		if (action == null) {
			return;
		}
		AppLogger.i(TAG, action);
		switch (action) {
		case Intent.ACTION_BOOT_COMPLETED:
			AppLogger.i(TAG, "ACTION_BOOT_COMPLETED intent received");
			// The autorun preference defaults to true, so autorun is on until the user turns it
			// off.
			boolean boot = PreferenceManager
					.getDefaultSharedPreferences(VCEngine.appInfo()
							.getAppCtx()).getBoolean(
							VCEngine.appInfo().getAppCtx()
									.getString(R.string.pr_cb_key_autorun_app),
                            true);
			if (boot) {
				PreOKeepAliveServiceWrapper
						.startService();
				VCEngine.getManagers().getData().getNotificationsStorage()
						.updateAppStateNotify();
			}
			break;
		// Unlike the boot case, the service restart here does not depend on the autorun
		// preference.
		case Intent.ACTION_MY_PACKAGE_REPLACED:
			AppLogger.i(TAG, " MY_PACKAGE_REPLACED intent received");
			PreOKeepAliveServiceWrapper
					.startService();
			// Defaults to false, so the notification is refreshed only once this preference has
			// been turned on.
			boolean needShowNotifyStatus = PreferenceManager
					.getDefaultSharedPreferences(
							VCEngine.appInfo().getAppCtx())
					.getBoolean(
							VCEngine.appInfo()
									.getAppCtx()
									.getString(
											R.string.pr_cb_key_show_notifications_status),
							false);
			if (needShowNotifyStatus) {
				VCEngine.getManagers().getData().getNotificationsStorage()
						.updateAppStateNotify();
			}
			break;

		// Custom action handled with the conference manager's finishCall, passing false for both
		// flags.
		case "com.vc.intent.delete_intent":
			VCEngine.getManagers().getAppLogic()
					.getConferenceManager().finishCall(false, false);
			break;

		default:
			break;
		}

		AppLogger.d(TAG, "end");
	}
}
