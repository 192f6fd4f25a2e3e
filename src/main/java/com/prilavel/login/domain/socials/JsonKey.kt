package com.prilavel.login.domain.socials

/**
 * Represents the JSON response keys
 *
 * Fields:
 * @param key - json response key
 */
enum class JsonKey(val key: String) {
    NETWORK("networks"),
    ID("id"),
    NAME("name"),
    TYPE("type"),
    MODE("mode"),
    FEATURES("features"),
    /**
     * The login URL is read from the "login3" key, not from a key named after the field.
     */
    LOGIN_URL("login3"),
    ICON("icon"),
}
