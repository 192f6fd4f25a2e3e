/*
 * Answers whether the current user may perform chat actions, reading the chat state from
 * JniChatManager on every call. In state 2 a check looks up one flag in the permission list
 * JniChatManager returns for the given login, indexed by the ordinal of a Permissions constant.
 * Outside state 2 every other check returns a fixed answer: true only for reading messages,
 * sending emoji and clearing history for self. Sending messages differs: in state 1 it is allowed
 * for non-v2 chats, and for v2 chats only while the current session is an active group session
 * whose conference id equals the chat id. The class holds no state of its own.
 */
package com.vc.jnilib.chat;

import com.vc.jnilib.FSM;
import com.vc.model.session_manager.instances.SessionInfo;

public class ChatPermissionHelper {
    /**
     * Each constant's ordinal is the index getPermission reads from the permission list, so
     * inserting, removing or reordering constants changes which flag every check reads.
     */
    private enum Permissions {
        read_msgs,                      // Read messages
        send_text,                      // Send text messages by group members
        add_part,                       // Add participants to the chat
        remove_part,                    // Remove participants from the chat
        edit_own_msg,                   // Modify own messages sent by group member
        remove_own_msg_for_self,        // Delete own messages sent by group member for me
        remove_own_msg_for_all,         // Delete own messages sent by group member for all participants
        remove_anothers_msg_for_self,   // Delete other participants' messages for yourself
        remove_anothers_msg_for_all,    // Delete other participants' messages for all participants
        clear_history_for_self,         // Clear group chat history for myself
        clear_history_for_all,          // Clear group chat history for all
        reply_to_msg,                   // Reply to messages by group member
        forward_msg,                    // Forward messages by group member
        send_file,                      // Send files by group member
        send_geolocation,               // Send geolocation by group member
        send_contact,                   // Send contacts by group member
        send_emoji,                     // Send emoji by group member
        send_sticker,                   // Send stickers by group member
        pin_msg,                        // Pin a message in the chat for group member
        edit_chat_title,                // Rename chat for group member
        edit_chat_avatar,               // Change chat icon for group members
        change_part_role,               // Change the role of a participant
        grant_permission_to_part,       // Grant permission to group participants
        revoke_permission_from_part,    // Deprive the participant of the permission
        ban_part,                       // Ban the participant
        change_chat_owner,              // Change the owner of the group
        /**
         * The entries from here on have no description but still occupy fixed positions, 26 to 29,
         * in the ordinal sequence.
         */
        set_fvm_default,
        send_webtool,
        manage_invite_links,
        /**
         * As the last constant its ordinal, 29, equals the number of constants declared before it.
         */
        max_permission_number,
    }

    /**
     * One of only three checks, with emoji and clearing history for self, that allow the action
     * when the state is not 2.
     */
    public static boolean canReadMessages(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.read_msgs);
        } else {
            return true;
        }
    }

    /**
     * State 2 goes through the send_text flag, state 1 through the v2 rule, and any other state
     * refuses. chatId is dereferenced in state 2, and in state 1 when isv2 is true, so it must not
     * be null there.
     */
    public static boolean canSendMessages(String chatId, boolean isv2) {
        switch (JniChatManager.getChatState()) {
            case 2: {
                // chatId, not a login, is the key passed to the permission lookup; an empty id
                // denies sending.
                if (!chatId.isEmpty() && getPermission(chatId, Permissions.send_text)) {
                    return true;
                }
                return false;
            }

            case 1:
                // For example, isv2 false gives true without consulting the session, while isv2
                // true gives true only if isMultiRecipientChatV1Alive does.
                return !isv2 || isMultiRecipientChatV1Alive(chatId);
            default:
                return false;
        }
    }

    /**
     * Outside state 2 replying is refused, as are the other checks below except sending emoji and
     * clearing history for self.
     */
    public static boolean canReplyToMessage(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.reply_to_msg);
        } else {
            return false;
        }
    }

    /**
     * Emoji stay allowed when the state is not 2.
     */
    public static boolean canSendEmoji(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.send_emoji);
        } else {
            return true;
        }
    }

    public static boolean canSendGeoLocation(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.send_geolocation);
        } else {
            return false;
        }
    }

    public static boolean canSendFile(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.send_file);
        } else {
            return false;
        }
    }

    public static boolean canSendSticker(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.send_sticker);
        } else {
            return false;
        }
    }

    public static boolean canSendContact(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.send_contact);
        } else {
            return false;
        }
    }

    public static boolean canRemoveOwnMessageForAll(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.remove_own_msg_for_all);
        } else {
            return false;
        }
    }

    public static boolean canRemoveOwnMessageForSelf(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.remove_own_msg_for_self);
        } else {
            return false;
        }
    }

    public static boolean canRemoveAnotherMessageForAll(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.remove_anothers_msg_for_all);
        } else {
            return false;
        }

    }

    public static boolean canRemoveAnotherMessageForSelf(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.remove_anothers_msg_for_self);
        } else {
            return false;
        }

    }

    /**
     * Clearing history for self stays allowed when the state is not 2, while clearing it for all
     * does not.
     */
    public static boolean canClearHistoryForSelf(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.clear_history_for_self);
        } else {
            return true;
        }
    }

    public static boolean canClearHistoryForAll(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.clear_history_for_all);
        } else {
            return false;
        }
    }

    public static boolean canEditOwnMessage(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.edit_own_msg);
        } else {
            return false;
        }
    }

    public static boolean canForwardMessage(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.forward_msg);
        } else {
            return false;
        }
    }

    public static boolean canPinMessage(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.pin_msg);
        } else {
            return false;
        }
    }


    public static boolean canEditChatTitle(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.edit_chat_title);
        } else {
            return false;
        }
    }

    public static boolean canEditChatAvatar(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.edit_chat_avatar);
        } else {
            return false;
        }
    }

    public static boolean canGrantPermissionToParticipant(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.grant_permission_to_part);
        } else {
            return false;
        }
    }

    public static boolean canRevokePermissionFromParticipant(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.revoke_permission_from_part);
        } else {
            return false;
        }
    }

    /**
     * Outside state 2 banning returns false, like the other participant-management
     * checks.
     */
    public static boolean canBanParticipant(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.ban_part);
        } else {
            return false;
        }
    }

    public static boolean canChangeChatOwner(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.change_chat_owner);
        } else {
            return false;
        }
    }

    public static boolean canChangeParticipantRole(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.change_part_role);
        } else {
            return false;
        }
    }

    public static boolean canAddParticipant(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.add_part);
        } else {
            return false;
        }
    }

    public static boolean canRemovePaticipant(String imLogin) {
        if (JniChatManager.getChatState() == 2) {
            return getPermission(imLogin, Permissions.remove_part);
        } else {
            return false;
        }
    }

    /**
     * Shared lookup behind every state-2 check; it does not test the chat state itself.
     */
    private static boolean getPermission(String imLogin, Permissions permission) {
        // A null or empty login denies the permission without querying JniChatManager.
        if (imLogin == null || imLogin.isEmpty()) {
            return false;
        }
        // For example, canSendEmoji passes send_emoji, whose ordinal is 16, so the flag at index
        // 16 of that login's list is returned.
        return JniChatManager.GetInstance().GetPermissions(imLogin).get(permission.ordinal());
    }

    /**
     * All three conditions must hold; chatId is compared only after the session is found active
     * and a group, and must equal the conference id exactly.
     */
    public static boolean isMultiRecipientChatV1Alive(String chatId) {
        return SessionInfo.isActive() &&
               SessionInfo.isGroup() &&
               chatId.equals(FSM.GetConferenceId());
    }
}
