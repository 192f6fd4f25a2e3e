package com.vc.jnilib.convention;

/**
 * Command callbacks interface. Passes information about the peer-to-peer commands received from the native engine to the Java side
 */
public interface ICommandCallback {
	
	/** Registration tag used for callbacks registration. */
	public static final String REG_TAG = "com.prilavel.videochat.VSJActivityCommandHelper";
	
	/** Called when a "Show Target" command received from the participant */
	public void OnCommandShowTarget(String rawId, int x, int y);
	
	/** Called when a "Rotate" command received from the participant */
	public void OnCommandRotate(String rawId, int degree);

	/** Called when an "Expert Mode On" or "Expert Mode Off" command received from the participant */
	public void OnCommandExpertMode(String rawId, boolean isOn);

	/** Called when a "Camera Flash On" or "Camera Flash Off" command received from the participant */
	public void OnCommandCameraFlash(String rawId, boolean isOn);

}
