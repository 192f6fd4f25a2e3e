/*
 * Maps a text value to an authentication method; any string not matched falls to UNDEFINED.
 */
package com.prilavel.login.presentation.authorization.model

enum class AuthMethod {

  UNDEFINED,
  ID_OR_SOCIAL,
  SOCIAL_ONLY;

  companion object {
    fun fromString(authString: String): AuthMethod =
      when (authString) {
        "", "0", "1" -> ID_OR_SOCIAL
        "2" -> SOCIAL_ONLY
        else -> UNDEFINED
      }
  }
}
