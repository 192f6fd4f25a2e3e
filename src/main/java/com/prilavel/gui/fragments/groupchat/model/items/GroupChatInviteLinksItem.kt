/*
 * Stateless group chat list entry of the invite-links item type.
 */
package com.prilavel.gui.fragments.groupchat.model.items

import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType

class GroupChatInviteLinksItem : GroupChatItem(GroupChatItemType.INVITE_LINKS)
