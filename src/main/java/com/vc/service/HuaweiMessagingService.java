/*
 * Receives Huawei push callbacks. A new token is registered with the native layer only when Google
 * Play services are missing with a resolvable error and the token differs from the one stored. A
 * data message is stored in FirebaseDataHolder and handed to WakeupManager, either at once in the
 * NORMAL state or after the engine is moved there.
 */
package com.vc.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.vc.data.enums.AppState;
import com.vc.model.RunConfig;
import com.vc.model.VCEngine;
import com.vc.model.WakeupManager;
import com.vc.service.fcm.FirebaseDataHolder;
import com.vc.utils.log.AppLogger;

public class HuaweiMessagingService extends HmsMessageService {

	private static final String TAG = HuaweiMessagingService.class.getSimpleName();

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);

		AppLogger.i(TAG, "new Token: " + token);

		int googleServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(VCEngine.appInfo().getAppCtx());

		AppLogger.i(TAG, "googleServicesStatus: " + googleServicesStatus);

		// Success or a non-resolvable status ends here; only an unavailable-but-resolvable status
		// continues.
		if (googleServicesStatus == ConnectionResult.SUCCESS || !GoogleApiAvailability.getInstance().isUserResolvableError(googleServicesStatus)) return;

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());
		String oldToken = sharedPreferences.getString("refreshed_token", "");

		if (oldToken.isEmpty() || !oldToken.equals(token)) {
			sharedPreferences.edit().putString("refreshed_token", token).apply();

			// The token is stored plain but sent to the native layer with the #huawei: prefix.
			String pushToken = "#huawei:" + token;
			VCEngine.getManagers().getAppLogic().getJniManager().SetRegId("", pushToken, false);

			AppLogger.i(TAG, "new token send: " + token);
		}
	}

	@Override
	public void onTokenError(Exception e) {
		super.onTokenError(e);

		AppLogger.i(TAG, "token error: " + e);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		AppLogger.i(TAG, "onMessageReceived. data: " + (remoteMessage.getData()));
		VCEngine.getConfig();
		if(RunConfig.isPrintLog)
			AppLogger.wtf(TAG, "In onMessageReceived; remoteMessage :" + remoteMessage.getData().toString());

		if(remoteMessage.getData() != null && remoteMessage.getDataOfMap().size() > 0) {
			FirebaseDataHolder.getInstance().setSilentNotificationData(remoteMessage.getDataOfMap());

			// Outside NORMAL the manager is subscribed first, so its EventAppStateChanged handler
			// runs handleNotificationCall once goToNormalState reaches NORMAL.
			if (VCEngine.isState(AppState.NORMAL)) WakeupManager.getInstance().handleNotificationCall();
			else {
				WakeupManager.getInstance().configureManager();
				VCEngine.goToNormalState();
			}
		}
	}
}
