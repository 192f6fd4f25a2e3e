package com.vc.data.proxy

import java.net.Proxy

/**
 * User-configured proxy
 *
 * @property type Object representing a Proxy
 * @property scheme Protocol
 * @property host Server domain
 * @property port Port
 */
public data class Manual(
    public override val override: Boolean,
    public val type: Proxy.Type,
    public val scheme: ProxyScheme,
    public val host: String,
    public val port: Int,
    public val username: String? = null,
    public val password: String? = null,
    val isInternal: Boolean = false,
    public override val exclude: Set<String> = emptySet(),
) : TCProxyConfig
