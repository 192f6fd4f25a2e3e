/*
 * Turns a method code string into a login policy: empty, "0" and "1" allow ID or social login, "2"
 * social only, anything else is undefined.
 */
package com.prilavel.gui.login.authorization.model

enum class AuthMethod {
	UNDEFINED, ID_OR_SOCIAL, SOCIAL_ONLY;

	companion object {
		fun fromString(value: String) = when (value) {
			"", "0", "1" -> ID_OR_SOCIAL
			"2" -> SOCIAL_ONLY
			else -> UNDEFINED
		}
	}
}
