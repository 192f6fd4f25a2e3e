/*
 * Handles a push-triggered incoming call once the engine reaches the NORMAL state.
 * configureManager subscribes it to the event bus, and its main-thread EventAppStateChanged
 * handler reads the stored silent-notification data. That data decides whether the call is
 * skipped, posted as a regular notification, or shown as a fake call screen followed by a
 * WakeupService online login. stopManager unsubscribes it again.
 */
package com.vc.model;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AllowShowVideoTypes;
import com.vc.data.enums.AppState;
import com.vc.data.enums.AutoLoginType;
import com.vc.intent.EventAppStateChanged;
import com.vc.service.WakeupService;
import com.vc.service.fcm.FcmListenerService;
import com.vc.service.fcm.FirebaseDataHolder;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

public class WakeupManager{

	public Context mContext;
	public static final String TAG = WakeupManager.class.getSimpleName();
	public static WakeupManager mInstance = null;

	/**
	 * Lazily creates the shared instance; its constructor reads the application context from
	 * VCEngine, so that must be ready first.
	 */
	public static WakeupManager getInstance(){
		if (mInstance == null) mInstance = new WakeupManager();
		return mInstance;
	}
	
	public WakeupManager(){
		mContext = VCEngine.appInfo().getAppCtx();
	}

	public void configureManager() {
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
	}

	public void stopManager() {
		if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
	}
	
	/*************** EVENTS LISTENERS ***************/
	
	public void onEventMainThread(EventAppStateChanged event){
		if (event.isState(AppState.NORMAL)) {
			AppLogger.i(TAG, "state = NORMAL, handle FCM call");
			handleNotificationCall();
		}
	}

	public void handleNotificationCall(){
		// A payload carrying invite_id is logged and ignored; only payloads without it go further.
		if ((FirebaseDataHolder.getInstance().getSilentNotificationData().get("invite_id") != null)) {
			AppLogger.i(TAG, "New server. No need for fake call screen");
			return;
		}

		// time_stamp is in seconds, so multiplying by 1000 gives milliseconds; a push stamped 400
		// s ago exceeds the 360 000 ms limit and becomes a regular notification.
		final long timestamp = Long.valueOf(FirebaseDataHolder.getInstance().getSilentNotificationData().get("time_stamp")) * 1000;
		if(Math.abs(System.currentTimeMillis() - timestamp) >= TimeUnit.MINUTES.toMillis(6)) {
			FcmListenerService.showNotification(FirebaseDataHolder.getInstance().getSilentNotificationData());
		} else {
			// The list is filled first so the address-book check below can find the caller.
			if (MyProfile.getContacts().getContactList().isEmpty()) {
				MyProfile.getContacts().fillContactsList();
			}
			if (VCEngine.getManagers().getData().getPreferenceHolder().isBlockUnknownSourceCall()
					&& ! (MyProfile.getContacts().isPeerInAb(FirebaseDataHolder.getInstance().getSilentNotificationData().get("call_id_from")))) return;

			// Without auto-login the call is dropped without any screen.
			if (VCEngine.getManagers().getAppLogic().getJniManager().GetAutoLoginType() != AutoLoginType.NONE) {
				showFakeCallScreen();
				startWakeupService(WakeupService.Actions.ONLINE_LOGIN.name());
			}
		}

	}

	private void showFakeCallScreen() {
		String callVideoSettings = VCEngine.getManagers().getData().getPreferenceHolder().getPreferredCallType() != null ? VCEngine.getManagers().getData().getPreferenceHolder().getPreferredCallType() : AllowShowVideoTypes.ALWAYS.toString();
		// With no stored preference, video is treated as allowed; only NEVER makes the fake call
		// audio-only.
		boolean audioFlag = callVideoSettings.equals(AllowShowVideoTypes.NEVER.toString());
		VCEngine.getManagers().getAppLogic().getConferenceManager().incomingFakeCall(VCEngine.appInfo().getAppCtx(), FirebaseDataHolder.getInstance().getSilentNotificationData().get("call_id_from"), audioFlag);
	}

	public void startWakeupService(String action) {
		Intent startIntent = new Intent(VCEngine.appInfo().getAppCtx(), WakeupService.class);
		startIntent.setAction(action);

		// From Android O a background start needs startForegroundService, which WakeupService
		// answers by calling startForeground in onCreate.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) mContext.startForegroundService(startIntent);
		else mContext.startService(startIntent);
	}

	public void stopWakeupService() {
		Intent stopIntent = new Intent(VCEngine.appInfo().getAppCtx(), WakeupService.class);
		mContext.stopService(stopIntent);
	}
}
