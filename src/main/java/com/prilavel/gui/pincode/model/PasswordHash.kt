/*
 * Holds a Base64 hash and salt, with the iteration count defaulting to PinCodeStorage.ITERATIONS.
 */
package com.prilavel.gui.pincode.model

data class PasswordHash(
    val hashBase64: String,
    val saltBase64: String,
    val iterations: Int = PinCodeStorage.ITERATIONS,
)
