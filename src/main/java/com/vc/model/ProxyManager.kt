/*
 * Holds the current proxy configuration and its UI state in one StateFlow, seeded from saved
 * preferences and exposed as LiveData. startManager restores the saved state, installs a
 * process-wide proxy Authenticator and subscribes to the event bus. Each server property update
 * reparses the web proxy property, fills in internal credentials, reroutes through a local tunnel
 * if one is open, then recomputes and saves the state. setProxy pushes the result into WebView,
 * and userSetsProxyState lets the user toggle the proxy only while the state allows it.
 */
package com.vc.model

import android.content.Context
import android.os.Build
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import androidx.webkit.WebViewFeature
import com.vc.data.contacts.MyProfile
import com.vc.data.preference.PreferencesManager
import com.vc.data.proxy.Blocked
import com.vc.data.proxy.Free
import com.vc.data.proxy.Manual
import com.vc.data.proxy.NoEvents
import com.vc.data.proxy.None
import com.vc.data.proxy.ProxyInfo
import com.vc.data.proxy.ProxyJsonParser
import com.vc.data.proxy.ProxyScheme
import com.vc.data.proxy.ProxyState
import com.vc.data.proxy.ProxyStatus
import com.vc.data.proxy.ProxyUIEvents
import com.vc.data.proxy.ShowProxyDialog
import com.vc.data.proxy.System
import com.vc.data.proxy.TCProxyConfig
import com.vc.events.EventServerPropertyUpdate
import com.vc.interfaces.IProxyManager
import com.vc.jnilib.FSM
import com.vc.utils.LibUtils
import com.vc.utils.log.AppLogger
import java.net.Authenticator
import java.net.PasswordAuthentication
import java.net.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProxyManager : IProxyManager {
    private val preferencesManager = PreferencesManager.getInstance()
    private val parser = ProxyJsonParser()

    /**
     * Until startManager runs, the state is OFF, Blocked, NoEvents, whatever was saved before.
     */
    private val _proxyInfo = MutableStateFlow(
        ProxyInfo(
            parser.parse(preferencesManager.proxyConfig),
            ProxyState(
                ProxyStatus.OFF, // default
                Blocked,         // default
                NoEvents        // default
            )
        )
    )

    override val proxyInfo: LiveData<ProxyInfo> = _proxyInfo.asLiveData()

    /**
     * Read by setProxy and by the Authenticator on each proxy challenge.
     */
    override val currentProxy: TCProxyConfig get() {
        return _proxyInfo.value.config
    }

    override fun configureManager() {
        // nothing, don`t needed
    }

    // обработка эвентов
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    fun onEventMainThread(ev: EventServerPropertyUpdate) {
        val proxyConfig = PropertiesChecker.getWebProxy()
        // Internal credentials are resolved before the tunnel rewrite, and the tunnel copy keeps
        // username and password. If the internal proxy is not ready, None comes out and the tunnel
        // step leaves it as is.
        val parsedProxyConfig = resolveTunnelConfig(resolveInternalConfig(parser.parse(proxyConfig)))

        val prevInfo = _proxyInfo.value
        val prevProxy = prevInfo.config

        // An unchanged config writes nothing and keeps the current state.
        if (parsedProxyConfig == prevProxy) {
            return
        }

        // отличаются только учётные данные — состояние прокси не меняем
        if (isSameForDialog(parsedProxyConfig, prevProxy)) {
            // For example, when only the session key changes, the new credentials replace the old
            // ones, but status, canChange and events stay, so the user's choice is kept and no
            // dialog is raised again.
            _proxyInfo.update { it.copy(config = parsedProxyConfig) }
            preferencesManager.saveProxyConfig(parser.toJson(parsedProxyConfig).toString())
            return
        }

        // Outside initialization the state is derived from the override flag alone, so any saved
        // status is ignored here.
        val newProxyState = updateProxyState(parsedProxyConfig, false)

        // обновляем прокси
        _proxyInfo.value = ProxyInfo(
            parsedProxyConfig,
            newProxyState
        )
        // сохраняем его между сессиями
        preferencesManager.saveProxyConfig(parser.toJson(parsedProxyConfig).toString())

        // сохраняем состояние прокси
        saveProxyState(newProxyState)
    }

    override fun setProxy(context: Context) {
        // Any error during the check counts as the feature being unsupported.
        val isProxyAvailable = try {
            WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)
        } catch (e: Throwable) {
            AppLogger.w(TAG, "WebView proxy feature check failed $e")
            false
        }

        if (!isProxyAvailable) {
            AppLogger.i(TAG, "Proxy is not available. SDK version ${Build.VERSION.SDK_INT}")
            return
        }

        try {
            // The completion callbacks below run on the main thread.
            val executor = context.mainExecutor
            val proxy = _proxyInfo.value.config

            // An override is set only for an enabled Manual proxy. Every other case clears it, so
            // WebView falls back to its default routing.
            if (_proxyInfo.value.state.status == ProxyStatus.ON && proxy is Manual) {
                val configBuilder = ProxyConfig.Builder()

                val proxyInfo = parser.buildManualProxy(proxy)
                configBuilder.addProxyRule(proxyInfo)

                // собираем исключения
                proxy.exclude.forEach { rule ->
                    configBuilder.addBypassRule(rule)
                }

                // собираем конфиг
                val config = configBuilder.build()

                // получаем инстанс от контроллера
                val webProxyController = ProxyController.getInstance()

                webProxyController.setProxyOverride(config, executor) {
                    AppLogger.d(TAG, "Proxy is ready")
                }
            } else {
                // удаляем прокси
                val webProxyController = ProxyController.getInstance()

                webProxyController.clearProxyOverride(executor) {
                    AppLogger.d(TAG, "Proxy is off")
                }
            }
        } catch (t: ExceptionInInitializerError) {
            AppLogger.i(TAG, "WebViewFeature check failed ", t)
        }
    }

    override fun startManager() {
        // Restores the saved status and event for the stored config.
        val newPreferences = updateProxyState(_proxyInfo.value.config, true)

        // The compare-and-set loop retries if an event thread replaced the value in between, so
        // only the state changes and the latest config is kept.
        while (true) {
            val oldValues = _proxyInfo.value
            if (_proxyInfo.compareAndSet(oldValues, oldValues.copy(state = newPreferences)))
                break
        }

        setupProxyAuthenticator()
        register()
    }

    private fun setupProxyAuthenticator() {
        // setDefault replaces the authenticator for the whole process, so it answers every
        // java.net connection that asks for credentials.
        Authenticator.setDefault(object : Authenticator() {
            override fun getPasswordAuthentication(): PasswordAuthentication? {
                // Server (non-proxy) challenges get no credentials.
                if (requestorType != RequestorType.PROXY) return null

                // The proxy is read fresh on each challenge, so rotated credentials apply at once.
                // A non-Manual proxy or a missing password means no credentials are offered.
                val proxy = VCEngine.getManagers().appLogic.proxyManager.currentProxy as? Manual
                    ?: return null

                val password = proxy.password ?: return null

                return PasswordAuthentication(
                    proxy.username,
                    password.toCharArray()
                )
            }
        })

    }

    override fun stopManager() {
        unregister()
    }

    // меняет состояние прокси по выбору пользователя
    override fun userSetsProxyState(checked: Boolean) {
        // A Blocked state comes from an override in the config, so the user's toggle is ignored.
        if (_proxyInfo.value.state.canChange != Free) return

        val newStatus = if (checked) ProxyStatus.ON else ProxyStatus.OFF

        // Writing NoEvents marks any pending proxy dialog as handled.
        while (true) {
            val oldValues = _proxyInfo.value
            if (_proxyInfo.compareAndSet(
                    oldValues, oldValues.copy(
                        state = ProxyState(
                            newStatus, Free, NoEvents
                        )
                    )
                )
            )
                break
        }

        // Saves the state so the next startManager can restore the user's choice.
        saveProxyState(_proxyInfo.value.state)
    }

    private fun register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /*
    * Обновляет состояние прокси ProxyState
    * isInitialization определяет — восстанавливаем сохранённое состояние или вычисляем его заново
    */
    private fun updateProxyState(
        proxyInfo: TCProxyConfig,
        isInitialization: Boolean
    ): ProxyState {
        // проверяем — это инициализация или нет
        if (isInitialization) {
            return setProxyStateForFirstInit(proxyInfo)
        }

        // собираем новое состояние прокси
        return when (proxyInfo) {
            is None -> {
                // With no proxy the toggle is always off and locked.
                ProxyState(ProxyStatus.OFF, Blocked, NoEvents)
            }
            is System -> {
                // A System proxy always starts OFF. Without override the user gets a dialog and
                // may enable it; with override it stays off and locked.
                val newEvents = if (proxyInfo.override) NoEvents else ShowProxyDialog
                val canChange = if (proxyInfo.override) Blocked else Free

                ProxyState(ProxyStatus.OFF, canChange, newEvents)
            }
            is Manual -> {
                // For Manual, override forces ON and locks it. Otherwise it starts OFF, unlocked,
                // with a dialog.
                val newProxyStatus = if (!proxyInfo.override) {
                    ProxyStatus.OFF
                } else {
                    ProxyStatus.ON
                }

                val canChange = if (proxyInfo.override) Blocked else Free

                val newEvent =
                    if (proxyInfo.override) NoEvents
                    else ShowProxyDialog

                ProxyState(
                    newProxyStatus,
                    canChange,
                    newEvent
                )
            }
        }
    }

    // сохраняем данные прокси
    private fun saveProxyState(newProxyState: ProxyState) {
        // canChange is not saved, because it is recomputed from the override flag at startup.
        preferencesManager.saveProxyStatus(newProxyState.status)
        preferencesManager.saveProxyUIEvent(newProxyState.proxyUIEvent.toString())
    }

    private fun setProxyStateForFirstInit(proxyConfig: TCProxyConfig): ProxyState {
        return when (proxyConfig) {
            is None -> {
                ProxyState(ProxyStatus.OFF, Blocked, NoEvents)
            }

            is System -> {
                // взяли статус прокси, сохранённый в прошлый раз
                val proxyStatus =
                    if (!proxyConfig.override) {
                        val lastStatus = preferencesManager.proxyStatus
                        // valueOf throws IllegalArgumentException if the stored text is not a
                        // ProxyStatus constant name.
                        ProxyStatus.valueOf(lastStatus)
                    } else ProxyStatus.OFF

                val canChange = if (!proxyConfig.override) Free else Blocked

                val proxyEvent = ProxyUIEvents.fromString(preferencesManager.proxyUIEvent)
                ProxyState(proxyStatus, canChange, proxyEvent)
            }

            is Manual -> {
                // Unlike System, Manual restores the saved status whether or not override is set;
                // only canChange follows override.
                val proxyStatus = ProxyStatus.valueOf(preferencesManager.proxyStatus)

                val canChange = if (!proxyConfig.override) Free else Blocked

                val proxyEvent = ProxyUIEvents.fromString(preferencesManager.proxyUIEvent)

                ProxyState(proxyStatus, canChange, proxyEvent)
            }
        }
    }

    // проверяет, совпадают ли настройки прокси без учёта учётных данных
    private fun isSameForDialog(proxyInfo: TCProxyConfig, prevProxy: TCProxyConfig): Boolean {
        // Проверяем, что это тот же тип прокси
        if (proxyInfo::class.java != prevProxy::class.java) {
            // Different proxy kinds, such as System against Manual, never count as the same.
            return false
        }

        // Для Manual сравниваем по полям кроме username/password
        if (proxyInfo is Manual && prevProxy is Manual) {
            // Clearing both credentials makes two Manual configs that differ only in password
            // compare equal.
            val current = proxyInfo.copy(username = null, password = null)
            val prev = prevProxy.copy(username = null, password = null)
            return current == prev
        }

        return proxyInfo == prevProxy
    }

    // Направляет Manual-прокси через локальный веб-туннель, если он открыт
    private fun resolveTunnelConfig(config: TCProxyConfig): TCProxyConfig {
        if (config !is Manual) {
            return config
        }

        // A port of 0 means no web tunnel is open, so the proxy is used directly.
        val port = FSM.GetWebTunnelPort()
        if (port == 0) {
            return config
        }

        return config.copy(
            type  = Proxy.Type.HTTP,
            scheme = ProxyScheme.HTTP,
            host  = "127.0.0.1",
            port  = port
        )
    }

    private fun resolveInternalConfig(proxy: TCProxyConfig): TCProxyConfig {
        // Only Manual proxies flagged internal get generated credentials.
        if (proxy !is Manual || !proxy.isInternal) {
            return proxy
        }

        val instanceId = MyProfile.getMyRealId()
        val sessionKey = LibUtils.getInstance().loginSessionKey

        if (
            instanceId == null || instanceId.isBlank() ||
            sessionKey == null || sessionKey.isBlank()
        ) {
            AppLogger.w(TAG, "Internal proxy is not ready, instanceId=$instanceId")
            // Returning None turns the proxy OFF and locked until a later property update arrives
            // with both values present.
            return None()
        }

        // Both values are sent as Base64 of their UTF-8 bytes, so "abc" becomes "YWJj".
        return proxy.copy(
            username = instanceId.toByteArray(Charsets.UTF_8).toBase64(),
            password  = sessionKey.toByteArray(Charsets.UTF_8).toBase64()
        )
    }

    /**
     * NO_WRAP keeps the encoded value on one line with no trailing newline.
     */
    private fun ByteArray.toBase64(): String {
        return Base64.encodeToString(
            this,
            Base64.NO_WRAP
        )
    }

    companion object {
        private val TAG = ProxyManager::class.simpleName
    }
}
