package com.prilavel.login.domain.socials

/**
 * Represents the social network type field
 *
 * Fields:
 * @param value - json value of the social network type
 */
enum class SocialNetworkType(val value: String) {
    FACEBOOK("fb"), VK("vk"), GOOGLE_PLUS("gl"), TWITTER("tw"), MailRU("ml"), MS("ms"), Yandex("ya"), OK("ok"),
    /**
     * UNKNOWN is also the fallback from getType, so a server value of "unknown" and an
     * unrecognised one are indistinguishable.
     */
    UNKNOWN("UNKNOWN"), IN("ln"), TC("tc"), ACTIVE_DIRECTORY("adfs");

    companion object {
        /**
         * Returns a social network type object by the given value or by the object name
         * @param value json type field value
         */
        fun getType(value: String): SocialNetworkType {
            // Matching is case-insensitive on the JSON code or the constant name, so both "fb" and
            // "facebook" give FACEBOOK.
            return values().firstOrNull {
                (it.value.equals(value, true) || it.name.equals(value, true))
            } ?: UNKNOWN
        }
    }
}
