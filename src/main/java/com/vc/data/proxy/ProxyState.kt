/*
 * Immutable snapshot that combines the proxy status, a ChangeState value and a pending
 * ProxyUIEvents value.
 */
package com.vc.data.proxy

data class ProxyState(
    val status: ProxyStatus,
    val canChange: ChangeState,
    val proxyUIEvent: ProxyUIEvents
)
