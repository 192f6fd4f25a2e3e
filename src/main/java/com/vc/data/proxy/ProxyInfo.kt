package com.vc.data.proxy

//--------------------------------------------------
// ProxyInfo
//--------------------------------------------------

public data class ProxyInfo(
    public val config: TCProxyConfig,
    public val state: ProxyState
)
