/*
 * Stateless group chat list entry tagged with the action-button item type.
 */
package com.prilavel.gui.fragments.groupchat.model.items

import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType

class GroupChatActionButton : GroupChatItem(GroupChatItemType.ACTION_BUTTON)
