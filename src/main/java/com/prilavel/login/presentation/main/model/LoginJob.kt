/*
 * Keeps at most one pending timeout coroutine. Starting a timer cancels the previous one, so only
 * the latest expiry action can run.
 */
package com.prilavel.login.presentation.main.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

object LoginJob {

    /**
     * In milliseconds, so 10 seconds.
     */
    const val CONNECTION_TIMEOUT = 10000

    private var connectionTimeoutJob: Job? = null

    /**
     * The Main dispatcher runs expiry actions on the UI thread, and SupervisorJob keeps one failed
     * timer from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun cancelConnectionTimer() {
        connectionTimeoutJob?.cancel()
        connectionTimeoutJob = null
    }

    fun startConnectionTimer(actionOnExpiry: () -> Unit = {}) {
        connectionTimeoutJob?.cancel()
        connectionTimeoutJob = scope.launch {
            delay(CONNECTION_TIMEOUT.milliseconds)
            actionOnExpiry()
        }
    }
}
