/*
 * Immutable event holding three strings, a login URL, a network type and a network name, each read
 * through a getter.
 */
package com.vc.events;

public class EventSocialLogin {

	private final String mLoginUrl;
	private final String mNetworkType;
	private final String mNetworkName;

	/**
	 * The order is URL, type, then name; because both trailing arguments are strings, reversing
	 * them compiles without complaint.
	 */
	public EventSocialLogin(final String loginUrl, final String networkType, final String networkName) {
		this.mLoginUrl = loginUrl;
		this.mNetworkType = networkType;
		this.mNetworkName = networkName;
	}

	public String getLoginUrl() {
		return mLoginUrl;
	}

	public String getNetworkName() {
		return mNetworkName;
	}

	public String getNetworkType() {
		return mNetworkType;
	}

}
