/*
 * Declares a sealed base type for authentication modes, so its subclasses must sit in this same
 * package and module.
 */
package com.prilavel.gui.login.authorization.model

sealed class AuthMode
