/*
 * Contract for a manager that exposes the current proxy config, publishes proxy info as LiveData
 * and applies proxies.
 */
package com.vc.interfaces

import android.content.Context
import com.vc.data.proxy.ProxyInfo
import com.vc.data.proxy.TCProxyConfig
import androidx.lifecycle.LiveData

interface IProxyManager : IManagers {
    val currentProxy: TCProxyConfig?

    val proxyInfo: LiveData<ProxyInfo>

    fun setProxy(context: Context)

    fun userSetsProxyState(userSetsProxyState: Boolean)
}
