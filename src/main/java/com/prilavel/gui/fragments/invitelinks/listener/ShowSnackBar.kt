/*
 * Result carrying a ready, localized message to show as a snackbar.
 */
package com.prilavel.gui.fragments.invitelinks.listener

data class ShowSnackBar(val msg: String) : OnResolveChatLinkResult()
