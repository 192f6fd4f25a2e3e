/*
 * Sealed base for authentication outcomes; the SUCCESS object in this package extends it.
 */
package com.prilavel.gui.pincode.model

sealed class AuthResult
