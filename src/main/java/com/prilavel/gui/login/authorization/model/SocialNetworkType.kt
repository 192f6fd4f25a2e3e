/*
 * Lists the login providers with the short code used for each. getType scans the entries in order
 * and falls back to UNKNOWN when nothing matches exactly, so "FB" or "xx" gives UNKNOWN.
 */
package com.prilavel.gui.login.authorization.model

enum class SocialNetworkType(val value: String) {
	FACEBOOK("fb"),
	VK("vk"),
	GOOGLE_PLUS("gl"),
	TWITTER("tw"),
	MailRU("ml"),
	MS("ms"),
	Yandex("ya"),
	OK("ok"),
	UNKNOWN("UNKNOWN"),
	IN("ln"),
	TC("tc"),
	ACTIVE_DIRECTORY("adfs");

	companion object {
		fun getType(id: String): SocialNetworkType {
			for (type in entries) {
				if (type.value == id) {
					return type
				}
			}
			return UNKNOWN
		}
	}
}
