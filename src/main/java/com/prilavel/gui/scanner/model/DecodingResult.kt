package com.prilavel.gui.scanner.model

/**
 * The scanner screen's state: waiting for a code, decoding a picked image, failed with a message,
 * or decoded to a text.
 */
sealed interface DecodingResult

data object Start : DecodingResult

data object Loading : DecodingResult

data class Error(val message: String) : DecodingResult

data class Success(val result: String) : DecodingResult
