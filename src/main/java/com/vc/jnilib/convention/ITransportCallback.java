package com.vc.jnilib.convention;

/**
 * Transport callbacks interface. Passes information about the transport events received from the native engine to the Java side
 */
public interface ITransportCallback {
	
	/** Registration tag used for callbacks registration. */
	public static final String REG_TAG = "com.prilavel.videochat.VSJActivityTransportHelper";
	
	/** Called when server discovery done */
	public void OnSrvDiscoveryDone(int vOMState, String[] externalMcuIp, int[] portNum);
	
	/** Called when server unavailable on socket connection stage. */
	public void OnServerUnavailable(String reason, boolean showProxySettins);
	
	/** Called when log-in events stopped by timeout on socket connection stage. */
	public void OnLoginTimeout();
	
	/** Called when server info updated */
	public void OnServerUpdate(boolean isDed, String verySrv, int srvPort, int isUseW, boolean srvSkip, boolean isLogin, String terminate_cause, String cmrAlias);

	/**
	 * This returns a boolean to native code in answer to an HTTP proxy authentication request for
	 * the given server and port.
	 */
	public boolean ReqHttpProxyAuth(String srvIp, String extIP, int port);

	/**
	 * Note that the argument order here is port then srvIp, which is the reverse of
	 * ReqHttpProxyAuth.
	 */
	public void OnHttpProxyError(int port, String srvIp);
}
