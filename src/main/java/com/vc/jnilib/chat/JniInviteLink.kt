/*
 * Invite link parts. Both getters join domain and link around "/h/", and the full form adds an
 * https scheme.
 */
package com.vc.jnilib.chat

data class JniInviteLink(
    val link: String,
    val domain: String,
    val moderation: Boolean,
    val linkName: String?,
    val maxUserCount: Int,
) {
    fun getFullInviteLink() = "https://$domain/h/$link"
    fun getReducedInviteLink() = buildString {
        append(domain)
        append("/h/")
        append(link)
    }
}
