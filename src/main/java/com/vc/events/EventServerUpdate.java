/*
 * Immutable event carrying server connection details: host, port, organization, server type, an
 * integer result, autologin and keep-alive flags, and an enterprise domain. The constructor sets
 * each value once, and a matching getter reads it back, with no validation or defaults applied.
 */
package com.vc.events;

import com.vc.data.enums.ServerType;

public class EventServerUpdate {
    private final String mHost;
    private final int mPort;
    private final String mOrganization;
	private final ServerType mServerType;
    /**
     * Raw int result, which getResult returns unchanged.
     */
    private final int mResult;
    private final boolean mAutologin;
    private final boolean mKeepAlive;
    private final String mEnterpriseDomain;

    /**
     * Order matters: the two booleans are adjacent, so swapping autologin and keepAlive still
     * compiles but mixes up their meanings.
     */
    public EventServerUpdate(final String host, final int port, final String organization, final ServerType serverType,
			final int result, final boolean autologin, final boolean keepAlive, final String enterpriseDomain) {
        this.mHost = host;
        this.mPort = port;
        this.mOrganization = organization;
        this.mServerType = serverType;
        this.mResult = result;
		this.mAutologin = autologin;
		this.mKeepAlive = keepAlive;
		this.mEnterpriseDomain = enterpriseDomain;
	}

	public String getEnterpriseDomain() {
        return mEnterpriseDomain;
    }

    public String getHost() {
        return mHost;
    }

    public String getOrganization() {
        return mOrganization;
    }

    public int getPort() {
        return mPort;
    }

    public int getResult() {
        return mResult;
    }

    public ServerType getServerType() {
        return mServerType;
    }

    public boolean isAutologin() {
        return mAutologin;
    }

    public boolean isKeepAlive() {
        return mKeepAlive;
    }
}
