package com.vc.jnilib.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import unnamed.ServiceLocator;

public class ProxyData
{
	private static final String TAG = ProxyData.class.getSimpleName();
	
	private static final String DEFAULT_HOST = "";
	private static final int DEFAULT_PORT = -1;
	
	/**
	 * Records whether a proxy was sent to native code, so reset runs only after a set.
	 */
	private static boolean useProxy = false;
	private static String  lastHost = DEFAULT_HOST;
	private static int     lastPort;
	
	/**
	 * Sends an empty host with port -1 to clear the proxy, then forgets the stored values.
	 */
	public static void resetProxyData()
	{
		if(useProxy)
		{
			VCEngine.getManagers().getAppLogic().getJniManager().SetHttpProxy(DEFAULT_HOST, DEFAULT_PORT);
			lastHost = DEFAULT_HOST;
			lastPort = DEFAULT_PORT;
			AppLogger.i(TAG, "Reset Proxy - host "+" port:"+DEFAULT_PORT);
			useProxy = false;
		}
	}

	public static void setProxyIfNeed()
	{
		String host = DEFAULT_HOST;
		int port = DEFAULT_PORT;

		final ConnectivityManager manager = (ConnectivityManager)ServiceLocator.getService(Context.CONNECTIVITY_SERVICE);

		ProxyInfo proxy = manager.getDefaultProxy();
		if (proxy != null && proxy.getHost() != null && !proxy.getHost().isEmpty())
		{
			host = proxy.getHost();
			port = proxy.getPort();
		}

		if (!host.isEmpty() && port != -1) // host is configured and exist  (if proxy does not exist, the port equals -1)
		{
			// Sends when the host or the port differs from the values last sent, so an active
			// proxy is replaced when the settings change.
			if (!lastHost.equals(host) || lastPort != port)
			{
				VCEngine.getManagers().getAppLogic().getJniManager().SetHttpProxy(host, port);
				AppLogger.i(TAG, "Set Http Proxy - host " + host+ " port:"+port);
				lastHost = host;
				lastPort = port;
				useProxy = true;
			}
		}
		else
		{
			// resetProxyData clears the native proxy, the stored values and useProxy.
			resetProxyData();
		}
	}
}
