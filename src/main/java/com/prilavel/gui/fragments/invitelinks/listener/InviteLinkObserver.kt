/*
 * Callback for UI that reacts to invite-link results passed out by InviteLinkManager.
 */
package com.prilavel.gui.fragments.invitelinks.listener

interface InviteLinkObserver {
    fun onOnResolveChatLinkCallback(result: OnResolveChatLinkResult)
}
