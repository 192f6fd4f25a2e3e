/*
 * One preview chat row; apart from isGroup and unreadCount, every value is a resource ID.
 */
package com.prilavel.gui.fragments.edit_theme.model

data class PreviewChatData(
    val itemId: Int,
    val subtitleText: Int,
    val subtitleIconRes: Int? = null,
    val statusRes: Int? = null,
    val lastDateStr: Int,
    val avatarText: Int? = null,
    val isGroup: Boolean = false,
    val unreadCount: String? = null
)
