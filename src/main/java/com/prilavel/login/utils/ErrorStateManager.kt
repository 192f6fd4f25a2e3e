/*
 * Broadcasts input or main-screen errors through a shared flow that replays the latest error, so
 * collectors that start late still receive it.
 */
package com.prilavel.login.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object ErrorStateManager {

    data class InputError(val text: CharSequence?, val type: ErrorType)

    enum class ErrorType {
        INPUT, MAIN
    }

    private val _inputError = MutableSharedFlow<InputError>(replay = 1)
    val inputError: SharedFlow<InputError> = _inputError

    suspend fun setError(error: InputError) {
        _inputError.emit(error)
    }

}
