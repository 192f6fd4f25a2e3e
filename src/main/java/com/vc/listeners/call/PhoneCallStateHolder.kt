/*
 * Process-wide holder of the latest phone call state, starting at Idle; readers get a read-only
 * StateFlow that skips repeated equal values.
 */
package com.vc.listeners.call

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal object PhoneCallStateHolder {
    private val _state = MutableStateFlow<PhoneCallState>(PhoneCallState.Idle)
    val state = _state.asStateFlow()

    fun update(state: PhoneCallState) {
        _state.value = state
    }
}
