/*
 * Fetches the HMS push token on a new thread. When the token is non-empty and differs from the one
 * stored under refreshed_token, it is registered with the native layer and
 * EventGCMTokenSentToServerComplete is posted.
 */
package com.vc.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.vc.events.EventGCMTokenSentToServerComplete;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import de.greenrobot.event.EventBus;

public class HuaweiTokenHelper {

	private  final String TAG = HuaweiTokenHelper.class.getSimpleName();
	private Context mContext;

	public HuaweiTokenHelper(Context context) {
		mContext = context;
	}

	public void getTokenAndSend(){
		new Thread() {
			@Override
			public void run() {
				try {
					// The app id comes from the AGConnect configuration and the token is requested
					// for the HCM scope; an ApiException is only logged and nothing is sent.
					String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
					String pushToken = HmsInstanceId.getInstance(mContext).getToken(appId, "HCM");
					AppLogger.i(TAG, "get token:" + pushToken);

					if (!TextUtils.isEmpty(pushToken)) {
						sendRegTokenToServer(pushToken);
					}

				} catch (ApiException e) {
					AppLogger.e(TAG, "get token failed, " + e);
				}
			}
		}.start();
	}

	private void sendRegTokenToServer(String token) {
		AppLogger.i(TAG, "sending token to server. token:" + token);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());

		// Read the previously stored token before overwriting it
		String oldToken = sharedPreferences.getString("refreshed_token", "");

		// The new token is saved unconditionally, so a later call with the same token skips
		// registration.
		sharedPreferences.edit().putString("refreshed_token", token).apply();

		if (oldToken.isEmpty() || !oldToken.equals(token)) {
			String pushToken = "#huawei:" + token;
			VCEngine.getManagers().getAppLogic().getJniManager().SetRegId("", pushToken, false);

			// Posted only when registration happened, so listeners hear only of a changed token.
			EventBus.getDefault().post(new EventGCMTokenSentToServerComplete());
		}
	}

}
