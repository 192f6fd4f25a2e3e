/*
 * Represents a request's outcome as a value: body text, missing body, error status, or I/O
 * failure.
 */
package com.prilavel.upcomig_conferences.data.api

import java.io.IOException

sealed interface ApiResult {
    data class Success(val body: String) : ApiResult
    data object EmptyBody : ApiResult
    data class HttpError(val code: Int) : ApiResult
    data class NetworkError(val exception: IOException) : ApiResult
}
