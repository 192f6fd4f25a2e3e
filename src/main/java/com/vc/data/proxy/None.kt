package com.vc.data.proxy

/**
 * No proxy
 */
public data class None(
    public override val override: Boolean = false,
    public override val exclude: Set<String> = emptySet(),
) : TCProxyConfig
