/*
 * Foreground IntentService that handles the ONLINE_LOGIN action. On its worker thread it waits
 * until the app is logged in online, then posts EventAppWakeup and stops both WakeupManager's
 * subscription and this service. LOAD_LIBS, unknown actions and null intents do nothing.
 */
package com.vc.service;

import android.app.IntentService;
import android.content.Intent;

import com.vc.gui.notification.factory.AppNotificationFactory;
import com.vc.intent.EventAppWakeup;
import com.vc.model.VCEngine;
import com.vc.model.WakeupManager;
import com.vc.utils.log.AppLogger;

import de.greenrobot.event.EventBus;

public class WakeupService extends IntentService{

	public static final String TAG = "WakeupService";
	public static final String THREAD_NAME = "PrilaVelAppWakeupService";
	public static final int ID = 200;
	public int timeout = 0;

	public enum Actions{
		LOAD_LIBS, ONLINE_LOGIN;

		@Override
		public String toString(){
			return name();
		}
	}
	

	public WakeupService(String name) {
		super(THREAD_NAME);
	}
	
	public WakeupService(){
		super(THREAD_NAME);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Entering the foreground at creation answers the startForegroundService call that
		// WakeupManager uses on Android O and later.
		startForeground(ID, AppNotificationFactory.getInstance().buildWakeupNotification());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    super.onStartCommand(intent, startId, startId);
	    // The system does not restart the service if it kills the process.
	    return START_NOT_STICKY;
	}
	
	@Override
	protected void onHandleIntent(Intent intent){
		if (intent == null) return;
		String action = intent.getAction();
		if (action == null) return;

		if (action.equals(Actions.ONLINE_LOGIN.name())) {
			// Wait until the app is logged in online
			while (!VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
				// Polls every 50 ms with no upper bound; an interrupt is only logged and polling
				// continues.
				try{
					Thread.sleep(50);
				}catch (InterruptedException e) {
					AppLogger.printStackTraceI(e);
				}
			}
			EventBus.getDefault().post(new EventAppWakeup(true));
			WakeupManager.getInstance().stopManager();
			WakeupManager.getInstance().stopWakeupService();
		}
	}

	@Override
	public void onDestroy(){
		stopForeground(true);
		super.onDestroy();
	}

}
