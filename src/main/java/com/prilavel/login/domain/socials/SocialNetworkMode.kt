package com.prilavel.login.domain.socials

/**
 * Represents the social network mode field
 *
 * Fields:
 * @param value - json value of the social network mode
 */
enum class SocialNetworkMode(val value: String) {
    /**
     * The empty value means an empty mode string maps to DEFAULT, just as unmatched values do.
     */
    DEFAULT(""),
    EXTERNAL("external");

    companion object {
        /**
         * Returns a social network mode object by the given value or by the object name
         * @param value json mode field value
         */
        fun getMode(value: String): SocialNetworkMode {
            // Matching is case-insensitive against both the JSON value and the constant name, so
            // "external" and "EXTERNAL" both resolve.
            return values().firstOrNull {
                (it.value.equals(value, true) || it.name.equals(value, true))
            } ?: DEFAULT
        }
    }
}
