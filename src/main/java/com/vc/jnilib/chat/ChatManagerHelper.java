/*
 * Static helpers that wrap the native chat manager for the UI, branching on
 * JniChatManager.getChatState(): state 2 is the API that isNewChatApi reports, state 1 is an older
 * page-based API, and other states mostly give empty, false or null results. Queries turn native
 * chats, pages and messages into ChatData, JniChatItem lists, participant ids and unread maps,
 * while actions delete, clear, mute and mark chats read. In the older API a chat id doubles as the
 * peer id, and chats are read as pages of ten where a shorter page ends a scan. Some results leave
 * through EventBus posts instead of return values. Native item types are refined from file
 * metadata by considerAsType and getCommonItemType before items are handed out.
 */
package com.vc.jnilib.chat;

import android.text.TextUtils;

import com.prilavel.media.R;
import com.vc.data.PinnedChatsStorage;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.ChatDataCreator;
import com.vc.data.chat.ChatDataList;
import com.vc.data.chat.ChatPage;
import com.vc.data.chat.Files.FileType;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.db.RecentContactsManager;
import com.vc.events.EventUnreadChatUpdated;
import com.vc.events.chat.EventGetItemsCallback;
import com.vc.events.chat.EventOnChatListUpdated;
import com.vc.events.chat.EventOnChatUpdated;
import com.vc.gui.logic.ChatHelper;
import com.vc.hwlib.display.DisplayStateHelper;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.jnilib.data.ChatV2PageJni;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import unnamed.JniManagerProvider;
import unnamed.DebugLogger;
import org.greenrobot.eventbus.EventBus;

public class ChatManagerHelper {
    private static final String TAG = "ChatManagerHelper";

    /**
     * Page size expected from the older API; a page shorter than this ends paging in
     * getChatV2PageJni and getUnreadChatCount.
     */
    private static final int CHAT_PAGE_CHATS_COUNTS = 10;
    /**
     * Upper bound on page indexes scanned by getChatV2PageJni, so the scan stops even if native
     * keeps returning full or null pages.
     */
    private static final int SEARCH_PAGE_LIMIT = 1000;


    private static final DisplayStateHelper mDisplayStateHelper = new DisplayStateHelper();
    //[OFF 0][ON 0.5][OFF 0.1][ON 0.15] [OFF 0.1][ON 0.15]
    private final static long[] VIBRATE_PATTERN = new long[]{0, 500, 100, 150, 100, 150};

    static final String AUDIO_MESSAGE_TYPE = "audiomessage";

    /**
     * Under the new API the native call handles the fetch and its result is returned. Under the
     * older API the last limit items are read at once and delivered by posting
     * EventGetItemsCallback, afterMessageId and before are ignored, and true is returned. Any
     * other state returns false without fetching.
     */
    public static boolean GetItems(String chatId, String afterMessageId, int limit, boolean before) {
        if (JniChatManager.getChatState() == 2) {
            return JniChatManager.GetInstance().GetItems(chatId, afterMessageId, limit, before);
        } else if (JniChatManager.getChatState() == 1) {
            // The group flag is the inverse of the P2P check, since the older message call takes a
            // group flag.
            ArrayList<JniChatItem> jniChatItems = getLastItemsN(!isP2PChat(chatId), chatId, limit);
            EventBus.getDefault().post(new EventGetItemsCallback(chatId, jniChatItems));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the title, then one info line per item with its peer, text, id, chat and mode.
     */
    public static void LogItems(String TAG, String title, JniChatItem[] arr) {
        AppLogger.i(TAG, title);
        for (JniChatItem a : arr) {
            AppLogger.i(TAG, "peerId: " + a.peerId + " , text: " + a.text + " , id:" + a.id + " , chatId: " + a.chatId + ", mode=" + a.mode.name());
        }
    }

    /**
     * Forwarding is only possible under the new API, and then only as ChatPermissionHelper allows.
     */
    public static boolean canForwardFromChat(String chatId) {
        if (JniChatManager.getChatState() == 2) {
            return ChatPermissionHelper.canForwardMessage(chatId);
        }
        return false;
    }

    /**
     * Under the new API both the native write check and the send permission must pass; the older
     * API uses the permission check alone; other states give false.
     */
    public static boolean canWriteToChat(String chatId, boolean P2PChatItem) {
        if (JniChatManager.getChatState() == 2) {
            boolean canWrite = JniChatManager.GetInstance().CanWriteToChat(chatId);
            // A chat whose native type is undef and which the caller does not flag as P2P skips
            // the permission check and counts as able to send.
            boolean canSendMessages = JniChatManager.GetInstance().GetChatType(chatId).equals(JniChatTypes.ChatType.undef) && !P2PChatItem
                    ? true : ChatPermissionHelper.canSendMessages(chatId, P2PChatItem);
            return canWrite && canSendMessages;
        } else if (JniChatManager.getChatState() == 1) {
            return ChatPermissionHelper.canSendMessages(chatId, P2PChatItem);
        }
        return false;
    }

    /**
     * Maps a file extension or slash-separated type to an item type: the text after the last slash
     * is used, so "image/png" is looked up as "png". Photo gives ITImage, Video gives ITVideo and
     * every other kind gives ITFile.
     */
    public static JniChatTypes.ItemType castToType(String extension) {
        FileType.Type type = FileType.getTypeByExtension(!extension.isEmpty() && extension.contains("/") && extension.lastIndexOf("/") < extension.length() + 1 ?
                extension.substring(extension.lastIndexOf("/") + 1) : extension);

        switch (type) {
            case Photo:
                return JniChatTypes.ItemType.ITImage;
            case Video:
                return JniChatTypes.ItemType.ITVideo;
            default:
                return JniChatTypes.ItemType.ITFile;
        }
    }

    /**
     * Mutates the item's type in place and returns the same instance, so callers may chain the
     * call or ignore the result.
     */
    public static JniChatItem changeItemTypeIfNeed(JniChatItem item) {
        item.type = getCommonItemType(item);
        return item;
    }

    /**
     * The new API clears history natively, with forAll passed through. The older branch closes the
     * page and posts a sticky EventOnChatListUpdated, so subscribers that register later still
     * receive the change.
     */
    public static void clearChatHistory(String chatId, boolean forAll) {
        TraceHelper.printTraceMethodName(" Chat id = " + chatId + " , for all - " + forAll);
        if (JniChatManager.getChatState() == 2) {
            JniChatManager.GetInstance().ClearHistory(chatId, forAll);
        } else if (JniChatManager.getChatState() == 1) {
            JniChatManager.GetInstance().ClosePage(chatId);
            EventBus.getDefault().postSticky(new EventOnChatListUpdated());
        }
    }

    /**
     * Type the item should be shown as: map, video and image items keep their type; other types
     * pass through except generic files, which are refined below.
     */
    public static JniChatTypes.ItemType considerAsType(JniChatItem item) {
        JniChatTypes.ItemType type = item.type;

        if (type == JniChatTypes.ItemType.ITMap || type == JniChatTypes.ItemType.ITVideo || type == JniChatTypes.ItemType.ITImage) {
            return type;
        }


        // Only ITFile items carrying JniFileInfo are refined; the bridge's Video, Image and Voice
        // kinds become ITVideo, ITImage and ITVoice, any other kind keeps ITFile.
        if (type == JniChatTypes.ItemType.ITFile && item.extInfo instanceof JniFileInfo) {
            ChatFileType castedType = JavaToKotlinExtFunBridge.INSTANCE.getFileType((JniFileInfo) item.extInfo);
            switch (castedType) {
                case Video: return JniChatTypes.ItemType.ITVideo;
                case Image: return JniChatTypes.ItemType.ITImage;
                case Voice: return JniChatTypes.ItemType.ITVoice;
                default: break;
            }
        }

        return type;
    }

    /**
     * Deletes every chat from getAllChatIds locally only, since eraseForBoth is false for each.
     */
    public static void deleteAllChats() {
        ArrayList<String> chatIds = getAllChatIds();

        for (String chatId : chatIds)
            deleteChat(chatId, false);
    }

    /**
     * Unpinning from all folders happens first and in every state, before any native delete.
     */
    public static void deleteChat(String chatId, boolean eraseForBoth) {
        boolean isP2PChat = isP2PChat(chatId);
        PinnedChatsStorage.INSTANCE.unpinChatFromAllFolders(chatId);

        TraceHelper.printTraceMethodName(" Chat id = " + chatId + " , for all - " + eraseForBoth);
        if (JniChatManager.getChatState() == 2) {
            if (!isP2PChat) {
                JniChatManager.GetInstance().DeleteGroupChat(chatId, eraseForBoth);
            } else {
                // P2P chats are deleted by peer id, so an empty peer id skips the native delete
                // even though the chat was already unpinned.
                String peerId = getPeerIdByChatId(chatId);
                if (!peerId.isEmpty())
                    JniChatManager.GetInstance().DeleteP2PChat(peerId, eraseForBoth);
            }
        } else if (JniChatManager.getChatState() == 1) {
            // Older branch: the page is closed, marked read and a sticky EventOnChatUpdated is
            // posted for this chat id.
            JniChatManager.GetInstance().ClosePage(chatId);
            JniChatManager.GetInstance().SetReadDoneForPageId(chatId);
            EventBus.getDefault().postSticky(new EventOnChatUpdated(chatId));
        }
    }

    /**
     * Does nothing outside the new API.
     */
    public static void deleteMessage(String chatId, String messageId, boolean eraseForBoth) {
        if (!isNewChatApi()) return;

        JniChatManager.GetInstance().DeleteMessage(chatId, messageId, eraseForBoth);
    }

    /**
     * Deletes a message, taking its group mate with it when the pair is found nearby.
     */
    public static void deleteMessageFromGroup(String chatId, String messageId, String groupId, boolean eraseForBoth) {
        if (!isNewChatApi()) return;

        boolean isItemsInGroupOnlyFoundAlready = false;

        // Reads up to ten items before and ten after the message to find items sharing its group.
        JniGetItemsAroundResult resultItems = JniChatManager.GetInstance().GetItemsAround(chatId,
                messageId, 10, 10);

        if (resultItems != null) {
            List<JniChatItem> items = filterGroupItems(groupId, resultItems.items);

            // Both are deleted only when exactly two nearby items share the group, one of them is
            // ITText and one is messageId; e.g. a file item plus a text item in the same group,
            // deleted via the file's id, removes both. Any other count or mix deletes only
            // messageId below.
            if (items.size() == 2) {
                boolean isHaveGroupTextMessage = false;
                boolean isContainId = false;

                for (JniChatItem item : items) {
                    if (!isHaveGroupTextMessage)
                        isHaveGroupTextMessage = item.type.name().equals(JniChatTypes.ItemType.ITText.name());

                    if (!isContainId)
                        isContainId = messageId.equals(item.id);
                }

                isItemsInGroupOnlyFoundAlready = isHaveGroupTextMessage && isContainId;
            }

            if (isItemsInGroupOnlyFoundAlready) {
                deleteMessages(chatId, items, eraseForBoth);
                return;
            }
        }

        JniChatManager.GetInstance().DeleteMessage(chatId, messageId, eraseForBoth);
    }

    /**
     * One native delete per item id; nothing happens outside the new API.
     */
    public static void deleteMessages(String chatId, List<JniChatItem> items, boolean eraseForBoth) {
        if (isNewChatApi()) {
            for (JniChatItem item : items) {
                JniChatManager.GetInstance().DeleteMessage(chatId, item.id, eraseForBoth);
            }
        }
    }

    /**
     * Keeps items whose group id equals groupId, in their original order; every item's
     * getGroupId() must be non-null for the equals call.
     */
    private static List<JniChatItem> filterGroupItems(String groupId, JniChatItem[] resultItems) {
        List<JniChatItem> items = new ArrayList<>();

        for (JniChatItem item : resultItems) {
            if (item.getGroupId().equals(groupId)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Never returns null: an unknown state, or a null branch result, gives an empty list.
     */
    public static ArrayList<String> getAllChatIds() {
        ArrayList<String> chatIds = null;
        if (JniChatManager.getChatState() == 2) {
            chatIds = getChatIdsNew();
        } else if (JniChatManager.getChatState() == 1) {
            chatIds = getChatIdsOld();
        }

        if (chatIds == null) chatIds = new ArrayList<>();
        return chatIds;
    }

    /**
     * A P2P chat yields one id: the peer id under the new API, or the chat id itself under the
     * older one where the two coincide. Group participants are read only under the new API;
     * otherwise the list is empty. Lists from List.of and toList are unmodifiable.
     */
    public static List<String> getAllParticipants(String chatId) {
        int chatState = JniChatManager.getChatState();
        if (isP2PChat(chatId)) {
            if (chatState == 2)
                return List.of(getPeerIdByChatId(chatId));
            else if (chatState == 1)
                return List.of(chatId);
            else return Collections.emptyList();
        }

        if (chatState == 2)
            return Arrays.stream(JniChatManager.GetInstance().GetAllParticipants(chatId))
                    .map(participant -> participant.partId)
                    .toList();
        else
            return Collections.emptyList();
    }

    /**
     * New API: null when native returns no context or one with an empty chat id. Older API: the
     * chat is looked up in page 0 only, through getChatV2PageJni(chatId).
     */
    public static ChatData getChatData(String chatId) {
        if (isNewChatApi()) {
            JniPersonalContext jniPersonalContext = JniChatManager.GetInstance().GetChat(chatId);

            if (jniPersonalContext != null && !TextUtils.isEmpty(jniPersonalContext.chatId))
                return new ChatDataCreator().create(jniPersonalContext);
        } else {
            ChatV2PageJni chatV2PageJni = getChatV2PageJni(chatId);
            if (chatV2PageJni != null)
                return new ChatDataCreator().create(chatV2PageJni);
        }
        return null;
    }

    /**
     * Returns "" and logs an error when chats are not ready or peerId is empty. Under the new API
     * an existing P2P chat id is returned, or, when there is none, the id generated from the own
     * id and the peer id; the older API returns the peer id unchanged.
     */
    public static String getChatIdByPeerId(String peerId) {
        if (!isChatReady()) {
            AppLogger.e(TAG, "chat is not ready!");
            return "";
        }
        if (peerId.isEmpty()) {
            AppLogger.e(TAG, "peer id can't be empty!");
            return "";
        }

        if (isNewChatApi()) {
            String chatId = JniChatManager.GetInstance().PeerIdChat(peerId);
            if (chatId.isEmpty()) {
                String myId = MyProfile.getMyId();
                return JniChatManager.GetInstance().GenerateChatId(myId, peerId);
            }
            return chatId;
        } else {
            return peerId;
        }
    }

    /**
     * Collects p2p chats, then symmetric chats, then the favourites chat when
     * isFavouriteChatCreated; null or empty native arrays add nothing.
     */
    private static ArrayList<String> getChatIdsNew() {
        ArrayList<String> chatIds = new ArrayList<>();

        String[] P2PChatIds = JniChatManager.GetInstance().GetChatsOfType(JniChatTypes.ChatType.p2p.ordinal());
        String[] SymmetricChatIds = JniChatManager.GetInstance().GetChatsOfType(JniChatTypes.ChatType.symmetric.ordinal());

        if (P2PChatIds != null && P2PChatIds.length > 0)
            chatIds.addAll(Arrays.asList(P2PChatIds));

        if (SymmetricChatIds != null && SymmetricChatIds.length > 0)
            chatIds.addAll(Arrays.asList(SymmetricChatIds));

        if (isFavouriteChatCreated()) {
            String myId = MyProfile.getMyId();
            String favouriteChatId = JniChatManager.GetInstance().GenerateFavoritesChatId(myId);

            chatIds.add(favouriteChatId);
        }
        return chatIds;
    }

    /**
     * Page ids of every page that getChatV2PageJni() gathers, in page order.
     */
    private static ArrayList<String> getChatIdsOld() {
        ArrayList<String> chatIds = new ArrayList<>();
        ChatV2PageJni[] chats;

        chats = getChatV2PageJni();
        for (ChatV2PageJni chatId : chats) {
            chatIds.add(chatId.pageId);
        }
        return chatIds;
    }

    /**
     * Read marker kept for the chat as a whole, in contrast to getUserReadMarkerItemId; "" under
     * other states or for an unknown chat.
     */
    public static String getChatReadMarkerItemId(String chatId) {
        if (JniChatManager.getChatState() == 2) {
            ChatData chatData = getChatData(chatId);
            if (chatData != null) {
                return chatData.chatReadMarker;
            }
        }

        return "";
    }

    /**
     * Concatenates native pages from index 0 up. Example: pages of 10, 10 and 3 chats give 23
     * entries and the scan stops after index 2. A null page is skipped and the next index is
     * tried, so the loop can make up to 1000 native calls.
     */
    private static ChatV2PageJni[] getChatV2PageJni() {
        ChatV2PageJni[] chatPages = new ChatV2PageJni[0];

        for (int i = 0; i < SEARCH_PAGE_LIMIT; i++) {
            ChatV2PageJni[] chatPageTemp = JniChatManager.GetInstance().GetPages(i);

            if (chatPageTemp != null) {
                // Each round builds a new array sized to the old result plus this page and copies
                // both in, old entries first.
                ChatV2PageJni[][] chatPagesWrap = {chatPages, chatPageTemp};
                int chatPagesLength = 0;

                for (int size = 0; size < chatPagesWrap.length; size++)
                    chatPagesLength += chatPagesWrap[size].length;


                ChatV2PageJni[] result = new ChatV2PageJni[chatPagesLength];

                System.arraycopy(chatPagesWrap[0], 0, result, 0, chatPagesWrap[0].length);
                System.arraycopy(chatPagesWrap[1], 0, result, chatPagesWrap[0].length, chatPagesWrap[1].length);
                chatPages = result;

                if (chatPageTemp.length < CHAT_PAGE_CHATS_COUNTS)
                    return chatPages;
            }
        }
        return chatPages;
    }

    /**
     * New API: the count and page number go to native, and null comes back when native returns
     * null. Older API: only page 0 is read and cut to chatCount, e.g. 10 chats with chatCount 5
     * gives the first five; pageNumber is only logged there.
     */
    public static ArrayList<ChatData> getChatsDataList(int chatCount, int pageNumber) {
        AppLogger.i(TAG, "Get chats data list count - " + chatCount + ", pageN - " + pageNumber + ", chat state - " + JniChatManager.getChatState());
        if (isNewChatApi()) {
            JniPersonalContext[] jniPersonalContexts = JniChatManager.GetInstance().GetSomeChats(chatCount, pageNumber);

            AppLogger.i(TAG, "jniPersonalContexts size - " + (jniPersonalContexts != null ? jniPersonalContexts.length : "null"));

            if (jniPersonalContexts != null) {
                ArrayList<ChatData> chatDataList = ChatDataList.create(jniPersonalContexts);

                AppLogger.i(TAG, "chatDataList size - " + (chatDataList != null ? chatDataList.size() : "null"));
                return chatDataList;
            }
        } else {
            ChatV2PageJni[] chatV2PageJnis = JniChatManager.GetInstance().GetPages(0);

            if (chatV2PageJnis != null && chatV2PageJnis.length > chatCount) {
                chatV2PageJnis = Arrays.copyOf(chatV2PageJnis, chatCount);
            }
            return ChatDataList.create(chatV2PageJnis);
        }
        return null;
    }

    /**
     * Keeps the native type unless the refined type differs and the file has size: an ITFile image
     * with width 640 and height 480 becomes ITImage, while a voice file with zero width stays
     * ITFile.
     */
    public static JniChatTypes.ItemType getCommonItemType(JniChatItem item) {
        JniChatTypes.ItemType commonType = item.type;
        JniChatTypes.ItemType realType = considerAsType(item);

        if (realType != commonType) {
            // A differing type only comes from the JniFileInfo branch of considerAsType, so
            // extInfo is a JniFileInfo here.
            JniFileInfo file = (JniFileInfo) item.extInfo;

            if (file.width > 0 && file.height > 0)
                commonType = realType;
        }
        return commonType;
    }

    /**
     * null when the draft capability is off or the chat id is empty.
     */
    public static JniChatDraft getDraft(String chatId) {
        if (ChatCapabilityChecker.INSTANCE.isDraftCapabilityEnabled() && !chatId.isEmpty()) {
            return JniChatManager.GetInstance().GetChatDraft(chatId);
        }
        return null;
    }

    /**
     * Older API gives an empty list; new API results pass straight to ChatDataList.create.
     */
    public static ArrayList<ChatData> getFolderChats(String folderId, int offset, int chatCount) {
        ArrayList<ChatData> chatDataList = new ArrayList<>();
        if (isNewChatApi()) {
            JniPersonalContext[] jniPersonalContexts = JniChatManager.GetInstance().GetSomeChatsFolder(folderId, offset, chatCount);

            return ChatDataList.create(jniPersonalContexts);
        } else {
            return chatDataList;
        }
    }

    /**
     * Participant ids for one page of a group chat; outside the new API a warning is logged and an
     * empty list returned.
     */
    public static List<String> getGroupChatParticipantsExt(String groupChatId, int offset, int count) {
        if (JniChatManager.getChatState() == 2) {

            return Arrays.stream(JniChatManager.GetInstance().GetParticipantsPaged(groupChatId, offset, count))
                    .map(participant -> participant.partId)
                    .toList();
        } else {
            AppLogger.w(TAG, "Wrong chat state");
        }

        return Collections.emptyList();
    }

    /**
     * The older API uses the generic group name for every chat. Under the new API an empty chatId,
     * or a null or empty title on a chat linked to a conference, gives the localized conference
     * string; otherwise the native title is used.
     */
    public static String getGroupChatTitle(String chatId) {
        String chatTitle;
        if (JniChatManager.getChatState() == 1) {
            chatTitle = ChatHelper.getGroupChatName();
        } else if (JniChatManager.getChatState() == 2) {
            chatTitle = JniChatManager.GetInstance().GetChatTitle(chatId);
            if (chatId.isEmpty() || (chatTitle == null || chatTitle.isEmpty()) && isConferenceChat(chatId))
                chatTitle = VCEngine.appInfo().getAppCtx().getString(R.string.conference);
            else
                chatTitle = JniChatManager.GetInstance().GetChatTitle(chatId);
        } else {
            chatTitle = "";
        }
        return chatTitle;
    }

    /**
     * null outside the new API.
     */
    public static JniChatItem getItem(String chatId, String itemId) {
        if (JniChatManager.getChatState() == 2) {
            return JniChatManager.GetInstance().GetItem(chatId, itemId);
        }
        return null;
    }

    private static JniMethodConvention getJniManager() {
        return JniManagerProvider.getJniManager();
    }

    /**
     * New API: items before an empty anchor are read, itemsCounts of them with none after; null
     * entries are dropped, types refined, and the order is reversed from the native result. The
     * older API delegates to getLastItemsOfChatOld; other states give an empty list.
     */
    public static ArrayList<JniChatItem> getLastItemsN(boolean isGroupChat, String chatId, int itemsCounts) {
        ArrayList<JniChatItem> chatItemArrayList = new ArrayList<>();

        if (JniChatManager.getChatState() == 2) {

            JniGetItemsAroundResult items = JniChatManager.GetInstance().GetItemsAround(chatId, "", itemsCounts, 0);

            if (items != null) {
                for (JniChatItem chatItem : items.items) {
                    if (chatItem != null) {
                        chatItem = ChatManagerHelper.changeItemTypeIfNeed(chatItem);
                        chatItemArrayList.add(chatItem);
                    }
                }
            }
            Collections.reverse(chatItemArrayList);

        } else if (JniChatManager.getChatState() == 1) {
            chatItemArrayList = getLastItemsOfChatOld(isGroupChat, chatId, itemsCounts);
        }
        return chatItemArrayList;
    }

    /**
     * Converts up to itemCount last messages into JniChatItem with refined types; a null native
     * result gives an empty list.
     */
    public static ArrayList<JniChatItem> getLastItemsOfChatOld(boolean isGroupChat, String chatId, int itemCount) {
        ArrayList<JniChatItem> jniChatItemArrayList = new ArrayList<>();
        ChatV2MessageJni[] chatV2MessageJnis = JniChatManager.GetInstance().GetLastNMes(isGroupChat, chatId, itemCount);

        if (chatV2MessageJnis != null) {
            for (ChatV2MessageJni jni : chatV2MessageJnis) {
                JniChatItem jniChatItem = new JniChatItem(jni);
                jniChatItem = changeItemTypeIfNeed(jniChatItem);
                jniChatItemArrayList.add(jniChatItem);
            }
        }
        return jniChatItemArrayList;
    }

    /**
     * Synchronized on the class. Only the older API yields an item: page 0 is searched for a
     * non-empty page id equal to chatId, and its last message is read with the page's
     * multi-recipient flag. The new API and other states return null.
     */
    public static synchronized JniChatItem getLatsItemOfChat(String chatId) {
        JniChatItem jniChatItem = null;
        if (JniChatManager.getChatState() != 2) {
            if (JniChatManager.getChatState() == 1) {
                ChatV2PageJni[] chatPages = JniChatManager.GetInstance().GetPages(0);
                if (chatPages != null) {
                    for (ChatV2PageJni chatPage : chatPages) {

                        if (!chatPage.pageId.isEmpty() && chatPage.pageId.equals(chatId))
                            return ChatManagerHelper.getLastItemsOfChatOld(chatPage.isMultiRecipient, chatId);
                    }
                }
            }
        }
        return jniChatItem;
    }

    /** The P2P chat with the peer (the older API names it by the peer). */
    public static String getP2PChatIdByPeer(String peerId) {
        return getChatIdByPeerId(peerId);
    }

    /**
     * Mutable copy of getAllParticipants, for callers that need an ArrayList.
     */
    public static ArrayList<String> getParticipants(String chatId) {
        return new ArrayList<>(getAllParticipants(chatId));
    }

    /** The page of the chat linked to the current call, or null when there is no call. */
    public static ChatPage getChatPageForCurrentCall() {
        String chatId = getLinkedChatIdForCurrentCall();
        return chatId.isEmpty() ? null : ChatPage.createChatPage(chatId);
    }

    /** Index of the item with the given id in the list, -1 when it is not there. */
    public static int getIndxById(List<JniChatItem> items, String id) {
        for (int i = 0; items != null && i < items.size(); i++)
            if (items.get(i).id.equals(id)) return i;
        return -1;
    }

    /**
     * Returns "" when no session is active. One-on-one calls use the interlocutor's id, other
     * calls the conference SID, as do one-on-one calls with no interlocutor. The new API maps that
     * id to a chat, the P2P chat of the peer or the chat linked to the conference, with null
     * turned into ""; the older API returns the id unchanged.
     */
    public static String getLinkedChatIdForCurrentCall() {
        TraceHelper.printTraceMethodNameIfNeed();
        if (SessionInfo.isIdle()) {
            AppLogger.w(TAG, "ConferenceManager isIdle");
            return "";
        }

        boolean isOneOnOne = SessionInfo.isP2P();
        ContactInfo interlocutor = SessionInfo.interlocutor();

        String conferenceSid = isOneOnOne && interlocutor != null ?
                interlocutor.GetId() : LibUtils.getInstance().getConferenceSID();

        if (isNewChatApi()) {
            String linkedChatId = isOneOnOne ?
                    JniChatManager.GetInstance().PeerIdChat(conferenceSid) :
                    JniChatManager.GetInstance().GetLinkedChat(conferenceSid);
            return linkedChatId != null ? linkedChatId : "";
        } else {
            return conferenceSid;
        }
    }

    /**
     * Searches up to 1000 recent calls of all read types for the first one whose linked chat
     * equals the given id and returns that linked chat; "" when none matches or the call list is
     * null or empty. So the result is non-empty only when some recent call is linked to this chat.
     */
    private static String getLinkedConferenceLocally(String conferenceId) {
        CallInfoJni[] allCallInfo = getJniManager().LastCallsGetList(RecentContactsManager.READ_TYPE_ALL, 1000);

        String result = "";

        if (allCallInfo != null && allCallInfo.length > 0) {
            Optional<CallInfoJni> linkedConference = Arrays.stream(allCallInfo)
                    .filter(callInfo -> callInfo.getLinkedChat().equals(conferenceId))
                    .findFirst();

            if (linkedConference.isPresent()) {
                result = linkedConference.get().getLinkedChat();
            }
        }
        return result;
    }

    /**
     * 0 when the timed-mute capability is off or no mute info exists; otherwise the native
     * expiration timestamp.
     */
    public static long getMuteExpiration(String chatId) {
        if (!ChatCapabilityChecker.INSTANCE.isTimedMuteCapabilityEnabled()) {
            return 0;
        }


        JniMuteInfo info = getMuteInfo(chatId);

        if (info != null) {
            return info.getExpirationTimestamp();
        } else {
            return 0L;
        }
    }

    /**
     * Shared lookup for the mute queries; null when the mute capability is off or chatId is empty.
     */
    private static JniMuteInfo getMuteInfo(String chatId) {
        if (ChatCapabilityChecker.INSTANCE.isMuteCapabilityEnabled() && !chatId.isEmpty()) {
            return JniChatManager.GetInstance().GetMuteFromChatSettings(chatId);
        }

        return null;
    }

    /**
     * Returns null, not an empty list, for P2P chats or under the older API, so callers must check
     * for null.
     */
    public static List<String> getParticipantsPaged(String pageId, int offset, int count) {
        if (isP2PChat(pageId) || JniChatManager.getChatState() == 1) {
            DebugLogger.d("Paged participants are not available for P2P or old chats");
            return null;
        }

        return Arrays.stream(JniChatManager.GetInstance().GetParticipantsPaged(pageId, offset, count))
                .map(participant -> participant.partId)
                .toList();
    }

    /**
     * Older API: the chat id is the peer id. A favourites chat maps to the own id. When native
     * gives an empty peer id and this chat is the visible one, the visible peer id is used
     * instead.
     */
    public static String getPeerIdByChatId(String chatId) {
        if (JniChatManager.getChatState() != 2)
            return chatId;

        if (isFavouriteChat(chatId))
            return MyProfile.getMyId();

        String peerId = JniChatManager.GetInstance().ChatPeerId(chatId);

        if (peerId.isEmpty() && VisibleChatsHolder.getInstance().chatIsVisible(chatId))
            peerId = VisibleChatsHolder.getInstance().getVisiblePeerId();

        return peerId;
    }

    /**
     * Under the new API the peer of an own message is resolved from its chat, while other messages
     * use their peerId; the older API uses the chat id.
     */
    public static String getPeerIdByP2PChatItem(JniChatItem item) {
        if (JniChatManager.getChatState() == 2) {
            return item.isMy ? getPeerIdByChatId(item.chatId) : item.peerId;
        } else {
            return item.chatId;
        }
    }

    /**
     * Older API: unread pages 0 through page are read, counting messages per peer id, and the scan
     * stops on a null page or one shorter than 10; e.g. page 2 with pages of 10 and 4 messages
     * stops after index 1 having counted 14. New API: page goes in the slot getChatsDataList uses
     * for the chat count, with page number 0, and counts are keyed by chat id.
     */
    public static Map<String, Integer> getUnreadChatCount(int page) {
        Map<String, Integer> map = new HashMap<>();
        if (JniChatManager.getChatState() == 1) {
            for (int i = 0; i <= page; i++) {
                ChatV2MessageJni[] unread = JniChatManager.GetInstance().GetUnread(i);

                if (unread == null) break;

                for (ChatV2MessageJni msg : unread) {
                    JniChatItem jniChatItem = new JniChatItem(msg);
                    Integer value = map.get(jniChatItem.peerId);
                    int iterator = value == null ? 1 : (value + 1);
                    map.put(jniChatItem.peerId, iterator);
                }

                if (unread.length < CHAT_PAGE_CHATS_COUNTS)
                    break;
            }
        } else if (JniChatManager.getChatState() == 2) {
            JniPersonalContext[] jniPersonalContexts = JniChatManager.GetInstance().GetSomeChats(page, 0);

            if (jniPersonalContexts != null) {
                for (JniPersonalContext jniPersonalContext : jniPersonalContexts) {
                    ChatData chatData = new ChatDataCreator().create(jniPersonalContext);

                    int chatUnreadCount = chatData.unreadCount;
                    boolean isMarkedUnread = JniChatManager.GetInstance().IsChatMarkedAsUnread(chatData.chatId);

                    // A chat marked unread counts as 1 whatever its real count, whether 0 or 7.
                    if (isMarkedUnread)
                        chatUnreadCount = 1;
                    map.put(chatData.chatId, chatUnreadCount);
                }
            }
        }

        return map;
    }

    /**
     * Only unread page 0 is counted. A null native result counts as zero.
     */
    public static int getUnreadCountOld(String chatId) {
        ChatV2MessageJni[] unreadList = JniChatManager.GetInstance().GetUnread(0);
        if (unreadList == null) return 0;
        int count = 0;

        for (int i = 0; i < unreadList.length; i++) {
            if (chatId.equals(unreadList[i].getChatId()))
                count++;
        }

        return count;
    }

    /**
     * 0 when no chat data is found.
     */
    public static int getUnreadItemCount(String chatId) {
        int unreadCount = 0;
        ChatData chatData = getChatData(chatId);

        if (null != chatData) {
            unreadCount = chatData.unreadCount;
        }
        return unreadCount;
    }

    /**
     * The user's own read marker from ChatData; "" under other states or for an unknown chat.
     */
    public static String getUserReadMarkerItemId(String chatId) {
        if (JniChatManager.getChatState() == 2) {
            ChatData chatData = getChatData(chatId);
            if (chatData != null) {
                return chatData.userReadMarker;
            }
        }

        return "";
    }


    /**
     * New API: empty when there is no last message or its id is empty. Other states: empty only
     * when getChatData finds nothing, so any found older page counts as non-empty.
     */
    public static boolean isChatEmpty(String chatId) {
        if (JniChatManager.getChatState() == 2) {
            JniLastMessage lastMsg = JniChatManager.GetInstance().GetLastMessage(chatId);

            return lastMsg == null || lastMsg.msgId.isEmpty();
        }

        return getChatData(chatId) == null;
    }

    /**
     * An empty id is never an existing chat; the new API asks native, other states look the chat
     * up through getChatData.
     */
    public static boolean isChatExist(String chatId) {
        if (chatId.isEmpty())
            return false;


        if (JniChatManager.getChatState() == 2)
            return JniChatManager.GetInstance().IsChatExist(chatId);
        else
            return getChatData(chatId) != null;
    }

    /**
     * Checks the raw native type, so ITFile and ITImage count, while a raw ITVideo item does not.
     */
    public static boolean isChatFileItem(JniChatItem item) {
        int itemTypeInt = item.GetItemType();
        return itemTypeInt == JniChatTypes.ItemType.ITFile.ToInt()
                || itemTypeInt == JniChatTypes.ItemType.ITImage.ToInt();
    }

    /**
     * Uses the refined type, so a generic file whose metadata says image counts even without
     * dimensions, unlike getCommonItemType.
     */
    public static boolean isChatImageItem(JniChatItem item) {
        JniChatTypes.ItemType considerAsType = considerAsType(item);
        return considerAsType == JniChatTypes.ItemType.ITImage;
    }

    /**
     * True for chat title or avatar change items.
     */
    public static boolean isChatNameActionItem(JniChatItem item) {
        int itemTypeInt = item.GetItemType();
        return itemTypeInt == JniChatTypes.ItemType.ITEditChatAvatar.ToInt()
                || itemTypeInt == JniChatTypes.ItemType.ITEditChatTitle.ToInt();
    }

    /**
     * An empty id counts as ended. The linked conference comes from native, or from recent calls
     * when native gives "". True only when chats are ready, writing is not allowed, and a linked
     * conference is found.
     */
    public static boolean isChatOfEndedConference(String chatId) {
        if (chatId.isEmpty()) return true;

        String linkedConferenceFromJni = JniChatManager.GetInstance().GetLinkedConference(chatId);
        String linkedConference = linkedConferenceFromJni.isEmpty() ? getLinkedConferenceLocally(chatId) : linkedConferenceFromJni;
        return isChatReady() && !ChatManagerHelper.canWriteToChat(chatId, ChatManagerHelper.isP2PChat(chatId))
                && linkedConference != null
                && !linkedConference.isEmpty();
    }

    /**
     * True for divider, participant add or remove, and leave-chat items.
     */
    public static boolean isChatPartActionItem(JniChatItem item) {
        int itemTypeInt = item.GetItemType();
        return itemTypeInt == JniChatTypes.ItemType.ITDivider.ToInt()
                || itemTypeInt == JniChatTypes.ItemType.ITAddPart.ToInt()
                || itemTypeInt == JniChatTypes.ItemType.ITRemovePart.ToInt()
                || itemTypeInt == JniChatTypes.ItemType.ITLeaveChat.ToInt();
    }

    /**
     * New API is ready once the personal context is fetched; the older API is always ready; other
     * states never are.
     */
    public static boolean isChatReady() {
        boolean result = false;

        if (JniChatManager.getChatState() == 2) {
            result = JniChatManager.isPersonalContextFetched();
        } else if (JniChatManager.getChatState() == 1) {
            result = true;
        }

        return result;
    }

    /**
     * A chat is a conference chat when native gives a non-null, non-empty conference id.
     */
    public static boolean isConferenceChat(String chatId) {
        String conferenceId = JniChatManager.GetInstance().GetConferenceId(chatId);

        return conferenceId != null && !conferenceId.isEmpty();
    }

    public static boolean isFavouriteChat(String chatId) {
        boolean isFavouriteChatCapabilityEnabled = ChatCapabilityChecker.INSTANCE.isFavouriteChatCapabilityEnabled();
        if (isFavouriteChatCapabilityEnabled && (JniChatManager.GetInstance().GetChatType(chatId) == JniChatTypes.ChatType.favorites))
            return true;
        else
            return false;
    }

    /**
     * False when the generated favourites id is empty, the capability is off, or native does not
     * hold that chat.
     */
    public static boolean isFavouriteChatCreated() {
        String myId = MyProfile.getMyId();
        String favouriteChatId = JniChatManager.GetInstance().GenerateFavoritesChatId(myId);
        if (favouriteChatId.isEmpty())
            return false;

        boolean isFavouriteChatCapabilityEnabled = ChatCapabilityChecker.INSTANCE.isFavouriteChatCapabilityEnabled();

        return isFavouriteChatCapabilityEnabled && JniChatManager.GetInstance().IsChatExist(favouriteChatId);
    }

    public static boolean isInfoActionItem(JniChatItem item) {
        return isChatNameActionItem(item) || isChatPartActionItem(item);
    }

    /**
     * An empty collection gives true.
     */
    public static boolean isItemsOnlyYours(Collection<JniChatItem> selectedItems) {
        for (JniChatItem selectedItem : selectedItems)
            if (!selectedItem.isMy)
                return false;
        return true;
    }

    /**
     * Any mode other than UNMUTED counts as muted; no mute info means not muted.
     */
    public static boolean isMuteChatNotification(String chatId) {
        JniMuteInfo muteInfo = getMuteInfo(chatId);

        return muteInfo != null && muteInfo.getMuteMode() != MuteMode.UNMUTED;
    }

    /**
     * Shown only for own messages in group chats that are not favourites, with at most 20
     * participants and at most 6 whole days old. toDays truncates, so 6 days 23 hours gives 6 and
     * is shown, while exactly 7 days is hidden.
     */
    public static boolean isNeedToShowWhoViewedMessage(JniChatItem item) {
        if (ChatCapabilityChecker.INSTANCE.isWhoViewedMessageCapabilityEnabled()) {
            if (ChatManagerHelper.isP2PChat(item.chatId) || ChatManagerHelper.isFavouriteChat(item.chatId) || !item.isMy) {
                return false;
            }

            int participantsCount = JniChatManager.GetInstance().GetParticipantsCount(item.chatId);


            long diff = new Date().getTime() - new Date(item.time).getTime();

            return TimeUnit.MILLISECONDS.toDays(diff) <= 6 && participantsCount <= 20;
        }

        return false;
    }

    /**
     * The single check every new-API branch in this class is equivalent to.
     */
    public static boolean isNewChatApi() {
        return JniChatManager.getChatState() == 2;
    }

    /**
     * True when the tariff name for the own id is non-empty.
     */
    public static boolean isOnlineCloudServer() {
        return !LibUtils.getInstance().getTariffName(MyProfile.getMyId()).isEmpty();
    }

    /**
     * True only for MENTION_ONLY mode; no mute info gives false.
     */
    public static boolean isOnlyMentionsMute(String chatId) {
        JniMuteInfo muteInfo = getMuteInfo(chatId);

        return muteInfo != null && muteInfo.getMuteMode() == MuteMode.MENTION_ONLY;
    }

    /**
     * New API compares the native chat type with p2p by ordinal. Older API looks in page 0, and a
     * chat not found there counts as P2P.
     */
    public static boolean isP2PChat(String chatId) {
        if (JniChatManager.getChatState() == 2) {
            return JniChatManager.GetInstance().GetChatType(chatId).ordinal() == JniChatTypes.ChatType.p2p.ordinal();
        } else {
            ChatV2PageJni jni = getChatV2PageJni(chatId);
            return jni == null || !jni.isMultiRecipient;
        }

    }

    public static boolean isP2PChatItem(JniChatItem item) {
        return isP2PChat(item.chatId);
    }

    /**
     * Only raw ITFile items with JniFileInfo having positive width and height and non-empty data
     * bytes have a preview.
     */
    public static boolean isThereAPreview(JniChatItem item) {
        if (item.type == JniChatTypes.ItemType.ITFile && item.extInfo instanceof JniFileInfo) {
            JniFileInfo extInfo = (JniFileInfo) item.extInfo;
            return extInfo.height > 0 && extInfo.width > 0 && extInfo.data != null && extInfo.data.length > 0;
        } else return false;
    }

    /**
     * Case-sensitive substring check for "voice" in the file type, which must be non-null.
     */
    public static boolean isVoiceMessage(JniChatItem item) {
        if (item.extInfo instanceof JniFileInfo)
            return ((JniFileInfo) item.extInfo).fileType.contains("voice");
        else
            return false;
    }

    /**
     * Nothing happens when the mute capability is off. The Unmute option returns without change,
     * since unmuteChat does that. A ForDuration option with null minutes does nothing.
     */
    public static void muteChat(String chatId, MuteOption muteOption) {
        if (ChatCapabilityChecker.INSTANCE.isMuteCapabilityEnabled()) {
            if (muteOption instanceof MuteOption.Unmute) {
                return;
            }

            JniChatManager manager = JniChatManager.GetInstance();
            if (muteOption instanceof MuteOption.Forever) {
                manager.SetMuteInChatSettings(chatId, true);
            } else {
                if (muteOption instanceof MuteOption.OnlyMentions) {
                    manager.SetMuteInChatSettingsOnlyMention(chatId);
                } else {
                    if (muteOption instanceof MuteOption.ForDuration) {
                        Long durationMinutes = ((MuteOption.ForDuration) muteOption).getDurationMinutes();
                        if (durationMinutes != null) {
                            muteChatPeriod(chatId, durationMinutes);
                        }
                    }
                }
            }
        }
    }

    /**
     * Minutes are sent as seconds, e.g. 90 becomes 5400; skipped when the timed-mute capability is
     * off.
     */
    private static void muteChatPeriod(String chatId, long durationMinutes) {
        if (ChatCapabilityChecker.INSTANCE.isTimedMuteCapabilityEnabled()) {
            JniChatManager manager = JniChatManager.GetInstance();
            manager.SetMuteInChatSettingsWithExpiration(chatId, TimeUnit.MINUTES.toSeconds(durationMinutes));
        }
    }

    /**
     * New API moves the read marker to itemId. Older API marks the whole page read whatever itemId
     * is, and posts EventUnreadChatUpdated with chatId in both id slots.
     */
    public static void setReadDoneToChat(String chatId, String itemId) {
        if ((JniChatManager.getChatState() == 2))
            JniChatManager.GetInstance().ChangeReadMarker(chatId, itemId);
        else if (JniChatManager.getChatState() == 1) {
            JniChatManager.GetInstance().SetReadDoneForPageId(chatId);
            EventBus.getDefault().post(new EventUnreadChatUpdated(chatId, chatId, true));
        }
    }

    /**
     * Clears mute through the same setting the Forever option sets, when the mute capability is
     * on.
     */
    public static void unmuteChat(String chatId) {
        if (ChatCapabilityChecker.INSTANCE.isMuteCapabilityEnabled()) {
            JniChatManager manager = JniChatManager.GetInstance();
            manager.SetMuteInChatSettings(chatId, false);
        }
    }

    /**
     * Older API: the single last message as a JniChatItem with refined type, or null when there is
     * none.
     */
    public static JniChatItem getLastItemsOfChatOld(boolean isGroupChat, String chatId) {
        ChatV2MessageJni[] chatV2MessageJnis = JniChatManager.GetInstance().GetLastNMes(isGroupChat, chatId, 1);
        JniChatItem jniChatItem = null;

        if (chatV2MessageJnis != null && chatV2MessageJnis.length > 0) {
            jniChatItem = new JniChatItem(chatV2MessageJnis[0]);
            jniChatItem = changeItemTypeIfNeed(jniChatItem);
        }

        return jniChatItem;
    }

    /**
     * Searches page 0 only, so a chat on a later page is not found; null when absent or when the
     * page is null.
     */
    public static ChatV2PageJni getChatV2PageJni(String chatId) {
        ChatV2PageJni[] chatPagesTemp = JniChatManager.GetInstance().GetPages(0);
        if (chatPagesTemp != null) {
            for (ChatV2PageJni jni : chatPagesTemp) {
                if (jni.pageId.equals(chatId))
                    return jni;
            }
        }

        return null;
    }

    /**
     * Orders items by ascending time; Long.compare avoids the overflow a subtraction could hit.
     */
    public static class SortByTime implements Comparator<JniChatItem> {

        @Override
        public int compare(JniChatItem a, JniChatItem b) {
            return Long.compare(a.time, b.time);
        }
    }
}
