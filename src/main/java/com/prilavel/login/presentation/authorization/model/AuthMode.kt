/*
 * Sealed base type for authorization modes; its subclasses form a closed set.
 */
package com.prilavel.login.presentation.authorization.model

sealed class AuthMode
