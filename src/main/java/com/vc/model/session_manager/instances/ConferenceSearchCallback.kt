/*
 * Delivers a conference search outcome as either a URL on success or an error message on failure.
 */
package com.vc.model.session_manager.instances

interface ConferenceSearchCallback {
    sealed class Result()
    class Success(val url: String) : Result()
    class Failed(val message: String) : Result()

    fun onResult(data: Result)

    companion object {
        const val EMPTY_CONTENT = "Content is empty"
    }
}
