package com.vc.jnilib.convention;

import com.vc.data.contacts.InstanceInfo;

/**
 * Log-in callbacks interface. Passes information about the log-in events received from the native engine to the Java side
 */
public interface ILoginCallback {
	
	/** Registration tag used for callbacks registration. */
	public static final String REG_TAG = "com.prilavel.videochat.VSJActivityLoginHelper";
	
	/** Called when logged out. */
	public void OnLoggedOut(String userId, boolean isLogoutByUser);
	
	/** Called as result of log-in, contains the logged-in contact info */
	public void OnLoginNotify(String requestId, InstanceInfo instance, int subscriptionsCount, String userName, String error);
	
	/** Called as result of log-out, contains reason code */
	public void OnLogoutNotify(int reason, int phoneSChannel);
	
	/** Called on log-in phase changes */
	public void OnVOMState(int phase, int connSpeedKb);
	
	/** Notifies user that log-in process is underway */
	public void OnUserLoginProcessing(String password, String link);
	
	/** Notifies user when push key value has been received */ 
	public void OnPushKeyReceived(String uniqueKey, String deviceToken);
	
	/** Notifies user when session key value has been updated */
	public void OnSessionKeyUpdated();

	/**
	 * Rights are passed as one int of flags.
	 */
	public void OnRightsUpdated(int flags);
}
