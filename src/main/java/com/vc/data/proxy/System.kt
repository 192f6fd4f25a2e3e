/*
 * TCProxyConfig variant that holds an override flag and a set of excluded entry strings.
 */
package com.vc.data.proxy

data class System(
    override val override: Boolean,
    override val exclude: Set<String>
) : TCProxyConfig
