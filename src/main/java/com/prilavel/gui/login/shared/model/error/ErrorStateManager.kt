/*
 * Holds one process-wide stream of input error messages that any code can emit to and collect
 * from.
 */
package com.prilavel.gui.login.shared.model.error

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object ErrorStateManager {

    /**
     * A replay of one means a collector that subscribes late still gets the latest error.
     */
    private val _inputError = MutableSharedFlow<CharSequence>(replay = 1)

    val inputError: SharedFlow<CharSequence> = _inputError

    suspend fun setError(message: CharSequence) {
        _inputError.emit(message)
    }

}
