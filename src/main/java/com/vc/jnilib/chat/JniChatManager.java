/*
 * Connects the Java side of chat to a native chat layer. Most members are native declarations that
 * Java code calls for queries, sending, pins, folders, participants, drafts and permissions. A few
 * Java wrappers sit in front of them: they turn enums into ordinals or raw ints into enums, and
 * they turn a Bitmap into a WEBP geo preview. The On... and ...Callback methods take notification
 * data, log it, convert codes to enums where needed, and republish it as event objects through
 * AsyncEvent. Shared static state (the singleton, the chat state and two fetched flags) is written
 * by those notification methods and read through the static getters.
 */
package com.vc.jnilib.chat;

import android.graphics.Bitmap;

import com.vc.data.chat.SearchInfo;
import com.vc.intent.AsyncEvent;
import com.vc.events.EventOnChatMarkedAsUnreadUpdated;
import com.vc.events.EventOnChatPinsUpdated;
import com.vc.events.EventOnServerCapabilities;
import com.vc.events.EventPersonalContextFetched;
import com.vc.events.chat.EventChatMuteUpdated;
import com.vc.events.chat.EventChatStateActivated;
import com.vc.events.chat.EventChatsFound;
import com.vc.events.chat.EventChatsSearchComplete;
import com.vc.events.chat.EventFavoritesChatCreated;
import com.vc.events.chat.EventFetchHistoryUntilMsgCallback;
import com.vc.events.chat.EventFoldersChanged;
import com.vc.events.chat.EventFoldersExtChanged;
import com.vc.events.chat.EventFoldersOfChatChanged;
import com.vc.events.chat.EventGetItemCallback;
import com.vc.events.chat.EventGetItemsCallback;
import com.vc.events.chat.EventGetPinnedMessagesFromChatCallback;
import com.vc.events.chat.EventInviteLinksChanged;
import com.vc.events.chat.EventMessageSearchCallBack;
import com.vc.events.chat.EventOnActivityRemoved;
import com.vc.events.chat.EventOnChatAvatarChanged;
import com.vc.events.chat.EventOnChatDeleted;
import com.vc.events.chat.EventOnChatDraftAdded;
import com.vc.events.chat.EventOnChatHistoryCleared;
import com.vc.events.chat.EventOnChatPinnedMessagesUpdated;
import com.vc.events.chat.EventOnChatReadMarkerUpdated;
import com.vc.events.chat.EventOnChatTitleChanged;
import com.vc.events.chat.EventOnChatUpdated;
import com.vc.events.chat.EventOnChatUserActivity;
import com.vc.events.chat.EventOnEnsureChat;
import com.vc.events.chat.EventOnFileMessageChanged;
import com.vc.events.chat.EventOnJoinChatViaLinkCallback;
import com.vc.events.chat.EventOnMentionedChatsFound;
import com.vc.events.chat.EventOnMessageAdded;
import com.vc.events.chat.EventOnMessageDelivered;
import com.vc.events.chat.EventOnMessageEdited;
import com.vc.events.chat.EventOnMessageReceived;
import com.vc.events.chat.EventOnMessageRemoved;
import com.vc.events.chat.EventOnNewMessageReceived;
import com.vc.events.chat.EventOnOwnGroupChatCreated;
import com.vc.events.chat.EventOnParticipantAdded;
import com.vc.events.chat.EventOnParticipantRemoved;
import com.vc.events.chat.EventOnParticipantsUpdated;
import com.vc.events.chat.EventOnPermissionsCfgFetched;
import com.vc.events.chat.EventOnResolveChatLinkCallback;
import com.vc.events.chat.EventOnSearchParticipantsCallback;
import com.vc.events.chat.EventOnUnreadCountUpdated;
import com.vc.events.chat.EventOnUnreadMessagesFetched;
import com.vc.events.chat.EventPermissionsUpdated;
import com.vc.events.chat.EventSyncChat;
import com.vc.events.chat.EventSyncChatStateChange;
import com.vc.events.chat.EventWhoViewedMessageUpdated;
import com.vc.events.conference.EventExpandToGroup;
import com.vc.gui.logic.view.BitmapCreator;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.jnilib.data.ChatV2PageJni;
import com.vc.utils.log.AppLogger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

/**
 * All fields are static, so the chat state, both fetched flags and the instance reference are
 * process-wide; instance methods keep no state of their own.
 */
public class JniChatManager {
    /**
     * Integer codes stored in m_ChatState by OnChateStateActivated; of the three, only NO_CHAT (0)
     * gets special handling here, which clears both fetched flags.
     */
    public static class ChatState {
        public static final int NO_CHAT = 0;
        public static final int OLD_CHAT = 1;
        public static final int NEW_CHAT = 2;
    }

    private final static String TAG = "JniChatManager";
    /**
     * Written by the private constructor and returned by GetInstance; it stays null until an
     * instance is built, and a later construction would replace the earlier reference.
     */
    private static JniChatManager s_Instance = null;
    /**
     * Last state passed to OnChateStateActivated; before any activation it holds the default 0,
     * which equals ChatState.NO_CHAT.
     */
    private static int m_ChatState;
    /**
     * Set true by OnPersonalContextsFetched; cleared only when OnChateStateActivated receives
     * NO_CHAT.
     */
    private static boolean m_PersonalContextFetched;
    /**
     * Set true by OnPermissionsCfgFetched and cleared together with m_PersonalContextFetched on
     * NO_CHAT.
     */
    private static boolean m_PermissionsCfgFetched;

    /**
     * Native declarations are bound to their implementations by JNI name and signature, so
     * renaming one, changing its parameters or making it static breaks linking with an
     * UnsatisfiedLinkError at call time.
     */
    public native boolean IsEditable(String chatId);

    public native String PeerIdChat(String chatId);

    public native String ChatPeerId(String chatId);

    public native String GetConferenceId(String chatId);

    public native String GetLinkedConference(String chatId);

    public native String GetLinkedChat(String chatId);

    public native boolean IsChatArchived(String chatId);

    public native String GenerateFavoritesChatId(String archiveId);

    public native String[] GetP2PChatsInfo();

    public native void SetMuteInChatSettings(String chatId, boolean isMuted);

    public native JniMuteInfo GetMuteFromChatSettings(String chatId);

    public native void SetMuteInChatSettingsWithExpiration(String chatId, long seconds);

    public native void SetMuteInChatSettingsOnlyMention(String chatId);

    public native JniArchiveDescription GetArchiveDescription();

    public native String GetArchiveID();

    public native void AddInviteLink(String chatId, String joinLink);

    public native void RemoveInviteLink(String chatId, String joinLink);

    public native void JoinChatViaLink(String chatId, String joinLink);

    public native void FetchInviteLinks(String chatId);

    public native void ResolveChatLink(String chatId, String joinLink);

    public native void DeleteGroupChat(String chatId, boolean removeOnly);

    public native void CreateGroupChat(String chatTitle, byte[] imageData);

    public native void CreateChannel(String chatTitle, byte[] imageData);

    public native void DeleteP2PChat(String chatId, boolean removeLocal);

    public native boolean IsChatEmpty(String chatId);

    public native boolean IsChatExist(String chatId);

    public native void CreateFavoritesChat();

    public native void DeleteFavoritesChat(String chatId);

    protected native void ClosePage(String pageId);

    public native JniPersonalContext GetChat(String chatId);

    public native String[] GetChatsOfType(int type);

    /**
     * Private raw form whose int result is only exposed through the GetChatType wrapper below.
     */
    private native int GetChatTypeNative(String chatId);

    /**
     * Converts the native int through ChatType.FromInt so callers work with the enum; the
     * int-to-enum mapping lives in that method, not here.
     */
    public JniChatTypes.ChatType GetChatType(String chatId) {
        return JniChatTypes.ChatType.FromInt(GetChatTypeNative(chatId));
    }

    public native void FindChat(String chatId);

    public native boolean SetReadDoneForPageId(String pageId);

    public native boolean SetReadDone(long timestamp);

    public native void SetShowAutoEvents(boolean showAutoEvents);

    public native boolean GetShowAutoEvents();

    protected native ChatV2PageJni[] GetPages(int delta);

    public native JniPersonalContext[] GetSomeChatsFolder(String folderId, int delta, int marker);

    public native JniPersonalContext[] GetSomeChats(int delta, int marker);

    public native ChatV2MessageJni[] GetLastNMes(boolean limitByPerson, String chatId, int countMessages);

    public native ChatV2MessageJni[] GetNotSent(int count);

    public native ChatV2MessageJni[] GetUnread(int count);

    public native ChatV2MessageJni[] RequestHistory(boolean limitByPerson, String chatId, long startTime, long endTime,
                                                    String peerId);

    public native ChatV2MessageJni[] RequestHistoryPart(int count, boolean limitByPerson, String chatId, long startTime,
                                                        long endTime, String peerId);

    public native JniLastMessage GetLastMessage(String chatId);

    @Deprecated
    public native boolean GetItems(String chatId, String msgId, int amount, boolean forward);

    public native JniChatItem[] GetMessagesByGroupId(String chatId, String groupId);

    public native JniChatItem GetItem(String chatId, String msgId);

    public native JniGetItemsAroundResult GetItemsAround(String chatId, String msgId, int countBefore, int countAfter);

    public native void FetchHistorySegment(String chatId, String msgId, int msgCount);

    public native void FetchHistoryUntilMsg(String chatId, String msgId);

    public native String GenerateChatId(String peerId, String conferenceId);

    public native boolean HasMention(JniChatItem item);

    /**
     * Native overload that takes a finished JniGeoInfo; the Bitmap overload below ends here,
     * passing its address argument as this method's text parameter.
     */
    public native void SendGeo(String chatId, String replyId, String text, JniGeoInfo geo);

    /**
     * Turns a map snapshot into a square 300x300 WEBP preview and sends it with the coordinates;
     * longitude and latitude are passed through unchanged as longs.
     */
    public void SendGeo(String chatId, String replyId, final long longitude, final long latitude, String title, String address,
                        Bitmap bitmap) {
        // A null bitmap or one reporting zero bytes makes the method return silently, so nothing
        // is sent and the caller gets no error.
        if (bitmap == null || bitmap.getByteCount() <= 0)
            return;

        // BitmapCreator picks a scale factor for the 300 pixel target; both dimensions are divided
        // by the same factor below, so the aspect ratio is kept apart from int truncation.
        final float scale = BitmapCreator.getScaleForMinSide(300, bitmap.getWidth(), bitmap.getHeight());

        // Casting to int truncates, e.g. 1001 / 2.0 gives 500. The crop that follows takes x =
        // width/2 - 150 when width exceeds 300, else 0, and the same for y. For example, a 600x300
        // scaled image gives x = 150, y = 0 and keeps columns 150 to 449. Each scaled side must be
        // at least 300, because Bitmap.createBitmap throws IllegalArgumentException when the
        // region runs past the source.
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale),
                (int) (bitmap.getHeight() / scale), true);

        // center crop to a 300x300 square
        final Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap,
                scaledBitmap.getWidth() > 300 ? scaledBitmap.getWidth() / 2 - 300 / 2 : 0,
                scaledBitmap.getHeight() > 300 ? scaledBitmap.getHeight() / 2 - 300 / 2 : 0, 300, 300);

        // Compresses to WEBP at quality 80 in memory; the resulting bytes are the image payload
        // handed to native code.
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        croppedBitmap.compress(Bitmap.CompressFormat.WEBP, 80, stream);
        final byte[] imageInByte = stream.toByteArray();
        // Width and height come from the cropped bitmap, so they are 300 x 300 here, and the MIME
        // string matches the WEBP compression above. The title goes into the geo info, while the
        // address travels separately as the message text.
        final JniGeoInfo geoInfo = new JniGeoInfo(longitude, latitude, title, imageInByte, croppedBitmap.getWidth(),
                croppedBitmap.getHeight(), "image/webp");

        // Delegates to the native overload; chatId and replyId pass through untouched.
        SendGeo(chatId, replyId, address, geoInfo);
    }

    public native void SendMessage(String chatId, String convertedText, String originalText);

    public native void SendForwardMessage(String chatId, JniChatItem messageItem, String originalText);

    public native void SendForwardMessages(String chatId, JniChatItem[] messageItems, String originalText);

    public native void SendFileMessages(String chatId, String convertedText, JniFileData[] fileDatas, String originalText, boolean isImages);

    public native void SendFileMessage(String chatId, String convertedText, JniFileData fileData);

    public native void EditMessage(String chatId, String id, String convertedText, String replyId, String originalText);

    public native void DeleteMessage(String chatId, String msgId, boolean forAll);

    public native int GetChatFilesCount(String chatId);

    public native JniChatFile[] GetChatMedia(String chatId, int offset, int count);

    public native JniChatFile[] GetChatFiles(String chatId, int offset, int count);

    public native void SetPinsAll(String[] pins);

    public native String[] GetPinsAll();

    public native void GetPinnedMessagesFromChat(String chatId);

    public native void RemovePinnedMessageFromChat(String chatId, String msgId);

    public native void RemoveAllPinnedMessagesFromChat(String msgId, boolean forAll);

    public native void AddPinnedMessageToChat(String chatId, String msgId, boolean last);

    public native boolean CanPinMessageForAll(String chatId, String msgId);

    public native boolean CanPinMessage(String chatId, String msgId);

    public native boolean CanUnpinMessage(String chatId, String msgId);

    public native void SetPins(String chatId, String[] pins);

    public native String[] GetPins(String chatId);

    public native void ResetChatUnreadMark(String chatId);

    public native void TransferOwnership(String chatId, String newOwnerId);

    public native JniCountVisibleMessagesResult CountVisibleMessages(String chatId, String lastSeenMessage, int maxMessages);

    public native void OnChangeMsg(String chatId, JniChatItem msg);

    public native void OnRemoveMsg(String chatId, String msgId);

    public native String[] GetFoldersForChat(String chatId);

    public native void SetFoldersForChat(String chatId, String[] folderIds);

    public native void AddChatToFolder(String folderId, String chatId);

    public native void RemoveChatFromFolder(String folderId, String chatId);

    public native JniFolderDescription[] GetFolderDescriptions();

    public native void MarkChatAsUnread(String chatId);

    public native void MarkChatAsRead(String chatId);

    public native void MarkFolderAsRead(String folderId);

    public native boolean IsChatMarkedAsUnread(String chatId);

    public native void TruncateChat(String chatId, int historySize);

    public native int GetParticipantsCount(String chatId);

    public native JniParticipant[] GetParticipantsPaged(String chatId, int start, int count);

    public native void SearchParticipants(String chatId, String query);

    public native void AddParticipant(String chatId, String peerId, String role, boolean sendMessage);

    public native void RemoveParticipant(String chatId, String peerId, boolean sendMessage);

    public native void ClearHistory(String chatId, boolean forAll);

    public native long GetNumberOfUnreadMessages(String chatId);

    public native void ChangeRole(String chatId, String memberId, int roleId);

    public native JniParticipant[] GetAllParticipants(String chatId);

    /** The ids of all participants of a chat. */
    public String[] GetParticipants(String chatId) {
        // Keeps only partId from each participant, in the order GetAllParticipants returns them.
        // An empty array yields an empty result, while a null array would make Arrays.stream throw
        // NullPointerException.
        return Arrays.stream(GetAllParticipants(chatId)).map(participant -> participant.partId).toArray(String[]::new);
    }

    public native int GetRoleId(String chatId, String peerId);

    public native String CreateFolderWithChats(String folderName, String[] chatIds);

    public native boolean IsChannel(String chatId);

    /**
     * Static native, so it can be called without going through GetInstance.
     */
    public static native String ReplaceTags(String str);

    public native String GetChatTitle(String chatId);

    public native String GetFirstUnreadMessageId(String chatId, String firstMessageId, int unreadCounter);

    public native void SendBotCommand(String conferenceId, String message, String chatId, String botId, String msgId, String botLowerCasedName,
                                      String referralParams, boolean noCallback, final int origin);

    public native BitSet GetPermissions(String chatId);

    public native BitSet GetPermissionsP2P(String chatId);

    public native BitSet GetPermissionsGroup(String chatId);

    public native void RemoveFolder(String folderId);

    public native void SetTitleFolder(String folderId, String title);

    public native void MoveDraggedFolder(int toPos, int fromPos);

    public native void ChangeReadMarker(String chatId, String msgId);

    public native String GetUserReadMarker(String chatId);

    public native String GetChatReadMarker(String chatId);

    public native void UpdateWhoViewedMessage(String chatId, String msgId);

    public native String StyledMsgText(String text);

    public native String MsgTextFromInput(String lastMsgToken, final String input);

    public native void UpdateDraft(String chatId, JniChatDraft draft, int pos);

    public native JniChatDraft GetChatDraft(String chatId);

    public native long GetChatDraftTime(String chatId);

    public native boolean CanWriteToChat(String chatId);

    public native boolean CheckCapability(String name);

    public native void ReplyToMessage(String chatId, String repliedMessageId, String pureMessage,
                                      JniReplyData originalMessageData, String styledMessage);

    public native void ReplyWithFiles(String chatId, String repliedMessageId,
                                      JniFileData[] filesDatas, String pureMessage,
                                      JniReplyData originalMessageData, String styledMessage);

    public native void ReplyWithFile(String chatId, String repliedMessageId, JniFileData filesData,
                                     JniReplyData originalMessageData, String styledMessage);

    public native void ReplyWithGeo(String chatId, String repliedMessageId, JniGeoInfo geo,
                                    JniReplyData originalMessageData, String styledMessage);

    public native Bitmap GetChatAvatar(String chatId, boolean big);

    public native boolean HasChatAvatar(String chatId);

    public native boolean IsJniChatManagerReady();

    public native void SetChatAvatar(String chatId, Bitmap bitmap);

    public native void SetChatTitle(String chatId, String title);

    public native void GetMessagesBySearchString(SearchInfo searchInfo);

    /**
     * Private raw form taking the activity as an int; callers use the enum overload below.
     */
    private native void ChangeMyActivity(String chatId, int currentActivityId);

    /**
     * Sends the enum's ordinal, so the number native code receives depends on the declaration
     * order of ActivityType. Reordering or inserting constants changes what is sent.
     */
    public void ChangeMyActivity(String chatId, JniChatTypes.ActivityType currentActivityId) {
        ChangeMyActivity(chatId, currentActivityId.ordinal());
    }

    private native int GetActivityRestrictionInterval(int activityId);

    private native int GetActivityDisplayInterval(int activityId);

    /**
     * Also maps the enum by ordinal, so it shares the ordering rule of ChangeMyActivity;
     * GetActivityDisplayInterval below does the same.
     */
    public int GetActivityRestrictionInterval(JniChatTypes.ActivityType type) {
        return GetActivityRestrictionInterval(type.ordinal());
    }

    public int GetActivityDisplayInterval(JniChatTypes.ActivityType type) {
        return GetActivityDisplayInterval(type.ordinal());
    }

    /**
     * Private, so only this class itself or reflection or JNI can create the instance;
     * constructing it is what makes GetInstance return non-null.
     */
    private JniChatManager() {
        s_Instance = this;
    }

    /**
     * Returns the stored instance without creating one, so callers must handle null when no
     * instance has been constructed yet.
     */
    public static JniChatManager GetInstance() {
        return s_Instance;
    }

    /**
     * Records the new chat state and announces it. The state is stored before the event is posted,
     * so a listener that reads getChatState while handling the event sees the new value.
     */
    public void OnChateStateActivated(int state) {
        AppLogger.i(TAG, "OnChatStateActivated state " + state);

        m_ChatState = state;

        // Returning to NO_CHAT clears both fetched flags, so isPersonalContextFetched and
        // isPermissionsCfgFetched report false until their notifications arrive again for the next
        // chat state.
        if (state == JniChatManager.ChatState.NO_CHAT) {
            m_PermissionsCfgFetched = m_PersonalContextFetched = false;
        }

        AsyncEvent.PostSticky(new EventChatStateActivated(state), false);
    }

    /**
     * Forwards one batch of search results keyed by searchId, using Post rather than PostSticky;
     * remainingSummary is passed through without interpretation.
     */
    private void OnChatsFound(String searchId, JniPersonalContext[] chats, int remainingSummary) {
        AsyncEvent.Post(new EventChatsFound(searchId, chats, remainingSummary));
    }

    /**
     * Completion carries only the searchId, which lets listeners match it to the batches delivered
     * by OnChatsFound.
     */
    private void OnChatsSearchComplete(String searchId) {
        AppLogger.d(TAG, "OnChatsSearchComplete for " + searchId);

        AsyncEvent.PostSticky(new EventChatsSearchComplete(searchId), false);
    }

    private void OnBotCommand(String conferenceId, String chatId, String peerId, String message, boolean noCallback,
                              int origin, String referralParams) {
        AppLogger.d(TAG, "OnBotCommand " + conferenceId);
    }

    /**
     * Publishes the full pins array as received, with no per-chat filtering.
     */
    private void OnChatPinsUpdated(String[] pins) {
        AppLogger.i(TAG, "OnChatPinsUpdated");
        AsyncEvent.PostSticky(new EventOnChatPinsUpdated(pins), false);
    }

    public void OnChatVersionArrived(String chatId, String peerId) {
    }

    public void OnUserReadMarkerUpdated(String chatId) {
    }

    public void OnActivityRemoved(String chatId, String callId) {
        AppLogger.i(TAG, "OnActivityRemoved " + chatId + ", callId " + callId);

        AsyncEvent.Post(new EventOnActivityRemoved(chatId, callId));
    }

    /**
     * This handler and the message, history, participant and chat handlers below follow the same
     * pattern: log the ids, then publish them unchanged through PostSticky with false.
     */
    public void OnMessageDelivered(String chatId, String msgId) {
        AppLogger.i(TAG, "OnMessageDelivered chatId " + chatId);

        AsyncEvent.PostSticky(new EventOnMessageDelivered(chatId, msgId), false);
    }

    public void OnMessageRemoved(String chatId, String msgId) {
        AppLogger.i(TAG, "OnMessageRemoved chatId " + chatId + ", msgId " + msgId);

        AsyncEvent.PostSticky(new EventOnMessageRemoved(chatId, msgId), false);
    }

    public void OnFileMessageChanged(String chatId, String msgId) {
        AppLogger.i(TAG, "OnFileMessageChanged chatId " + chatId + ", msgId " + msgId);

        AsyncEvent.PostSticky(new EventOnFileMessageChanged(chatId, msgId), false);
    }

    public void OnHistoryCleared(String chatId) {
        AppLogger.i(TAG, "OnHistoryCleared chatId " + chatId);

        AsyncEvent.PostSticky(new EventOnChatHistoryCleared(chatId), false);
    }

    /**
     * Forwards the count exactly as reported; nothing here validates it or clamps it at zero.
     */
    public void OnUnreadCountUpdated(String chatId, int count) {
        AppLogger.i(TAG, "OnUnreadCountUpdated chatId " + chatId + ", unread count = " + count);
        AsyncEvent.PostSticky(new EventOnUnreadCountUpdated(chatId, count), false);
    }

    public void OnMessageEdited(String chatId, JniChatItem itemMessage) {
        AppLogger.i(TAG, "OnMessageEdited chatId " + chatId);

        AsyncEvent.PostSticky(new EventOnMessageEdited(chatId, itemMessage), false);
    }

    public void OnMessageAdded(JniChatItem itemMessage) {
        AppLogger.i(TAG, "OnMessageAdded");
    }

    /**
     * The position is only written to the log; EventOnMessageAdded receives the item alone.
     */
    public void OnMessageAdded(JniChatItem itemMessage, int position) {
        AppLogger.i(TAG, "OnMessageAdded n - " + position);

        AsyncEvent.Post(new EventOnMessageAdded(itemMessage));
    }

    public void OnMessagesAdded(String chatId, JniChatItem[] itemMessages, int[] positions) {
        AppLogger.i(TAG, "OnMessagesAdded ns - " + positions.length);
    }

    public void OnNewChatMessageReceived(JniChatItem message) {
        AppLogger.i(TAG, "OnNewChatMessageReceived");

        AsyncEvent.PostSticky(new EventOnNewMessageReceived(message), false);
    }

    public void OnChatListUpdated() {
        AppLogger.i(TAG, "OnChatListUpdated");
    }

    /**
     * Logs participants.partId, so a null participant would throw NullPointerException before the
     * event is posted.
     */
    public void OnParticipantAdded(String chatId, JniParticipant participants) {
        AppLogger.i(TAG, "OnParticipantAdded chatId " + chatId + " peerId " + participants.partId);

        AsyncEvent.PostSticky(new EventOnParticipantAdded(chatId, participants), false);
    }

    public void OnParticipantRemoved(String chatId, String peerId) {
        AppLogger.i(TAG, "OnParticipantRemoved chatId " + chatId + " peerId " + peerId);

        AsyncEvent.PostSticky(new EventOnParticipantRemoved(chatId, peerId), false);
    }

    public void OnParticipantsUpdated(String chatId) {
        AppLogger.i(TAG, "OnParticipantsUpdated chatId " + chatId);

        AsyncEvent.PostSticky(new EventOnParticipantsUpdated(chatId), false);
    }

    /**
     * Unlike most handlers here, it passes true as PostSticky's second argument;
     * OnPersonalContextsFetched and OnExpandToGroup do the same.
     */
    public void OnPermissionsUpdated(String chatId, String partId) {
        AppLogger.i(TAG, "OnPermissionsUpdated chatId " + chatId);

        AsyncEvent.PostSticky(new EventPermissionsUpdated(chatId, partId), true);
    }

    public void OnChatAvatarChanged(String chatId) {
        AppLogger.i(TAG, "OnChatAvatarChanged chatId " + chatId);

        AsyncEvent.PostSticky(new EventOnChatAvatarChanged(chatId), false);
    }

    /**
     * The title argument is not forwarded; the event carries only the chat id, so a listener that
     * needs the new title has to read it back, for example through GetChatTitle.
     */
    public void OnChatTitleChanged(String chatId, String title) {
        AppLogger.i(TAG, "OnChatTitleChanged chatId " + chatId);

        AsyncEvent.PostSticky(new EventOnChatTitleChanged(chatId), false);
    }

    /**
     * Logs chat.chatId, so chat must be non-null; the whole JniPersonalContext object is passed on
     * in the event.
     */
    public void OnEnsureChat(JniPersonalContext chat) {
        AppLogger.i(TAG, "OnEnsureChat chatId " + chat.chatId);

        AsyncEvent.PostSticky(new EventOnEnsureChat(chat), false);
    }

    public void OnChatDeleted(String chatId) {
        AppLogger.i(TAG, "OnChatDeleted chatId " + chatId);

        AsyncEvent.PostSticky(new EventOnChatDeleted(chatId), false);
    }

    public void OnChatReadMarkerUpdated(String chatId, String msgId) {
        AppLogger.i(TAG, "OnChatReadMarkerUpdated chatId " + chatId);

        AsyncEvent.PostSticky(new EventOnChatReadMarkerUpdated(chatId, msgId), false);
    }

    public void OnChatMarkedAsUnreadUpdated(String chatId, boolean markedAsUnread) {
        AppLogger.i(TAG, "OnChatMarkedAsUnreadUpdated " + chatId + " asUnread = " + markedAsUnread);
        AsyncEvent.PostSticky(new EventOnChatMarkedAsUnreadUpdated(chatId, markedAsUnread), false);
    }

    public void OnChatUpdated(String chatId) {
        AppLogger.i(TAG, "OnChatUpdated chatId " + chatId);

        AsyncEvent.PostSticky(new EventOnChatUpdated(chatId), false);
    }

    /**
     * Converts the raw mode to MuteMode for the event but logs the raw int; lifetime is forwarded
     * unchanged.
     */
    public void OnChatMuteUpdated(String chatId, int muteMode, long lifetime) {
        JniChatTypes.MuteMode mute = JniChatTypes.MuteMode.FromInt(muteMode);
        AppLogger.i(TAG, "OnChatMuteUpdated " + chatId + ", mute " + muteMode);

        AsyncEvent.PostSticky(new EventChatMuteUpdated(chatId, mute, lifetime), false);
    }

    /**
     * The log shows only whether the draft has Content, never the text itself. The event carries
     * only the chat id, so the draft object and its time are not forwarded.
     */
    public void OnChatDraftUpdated(String chatId, JniChatDraft draft, long draftTimeMs) {
        AppLogger.i(TAG, "OnChatDraftUpdated " + chatId + " text " + ((draft != null && draft.Content != null) ? "with text" : "empty") + ", time - " + draftTimeMs);
        AsyncEvent.PostSticky(new EventOnChatDraftAdded(chatId), false);
    }

    public void OnFavoritesChatCreated(String chatId) {
        AppLogger.i(TAG, "OnFavoritesChatCreated chatId " + chatId);

        AsyncEvent.Post(new EventFavoritesChatCreated(chatId));
    }

    public void OnWhoViewedMessageUpdated(String chatId, String msgId, String[] peerIds) {
        AppLogger.i(TAG, "OnWhoViewedMessageUpdated " + chatId + ", msgId " + msgId);

        AsyncEvent.Post(new EventWhoViewedMessageUpdated(chatId, msgId, peerIds));
    }

    /**
     * Sets the flag before posting, so a listener that checks isPersonalContextFetched during the
     * event already sees true; fromCache is forwarded.
     */
    public void OnPersonalContextsFetched(boolean fromCache) {
        m_PersonalContextFetched = true;

        AppLogger.i(TAG, "OnPersonalContextsFetched, from db - " + fromCache);

        AsyncEvent.PostSticky(new EventPersonalContextFetched(fromCache), true);
    }

    /**
     * Wraps the raw ChatV2MessageJni in a JniChatItem so listeners receive the same item type used
     * elsewhere in this class.
     */
    public void OnChatMessageReceived(ChatV2MessageJni jniMsg) {
        AppLogger.i(TAG, "OnChatMessageReceived");
        AsyncEvent.PostSticky(new EventOnMessageReceived(new JniChatItem(jniMsg)), false);
    }

    /**
     * Reads activities.length for the log, so a null array would throw before the event is posted.
     */
    public void OnChatUserActivity(String chatId, ChatUserActivity[] activities) {
        AppLogger.i(TAG, "OnChatUserActivity " + chatId + ", acts size " + activities.length);
        AsyncEvent.Post(new EventOnChatUserActivity(chatId, activities));
    }

    /**
     * Shares EventSyncChatStateChange with OnSyncStarted: here the second argument is false and
     * the third carries success.
     */
    public void OnSyncEnded(String chatId, boolean success) {
        AppLogger.i(TAG, "OnSyncEnded chatId " + chatId + ", success " + success);

        AsyncEvent.PostSticky(new EventSyncChatStateChange(chatId, false, success), false);
    }

    /**
     * The start form of the sync event: true for the second argument and true for the third, since
     * no result exists yet.
     */
    public void OnSyncStarted(String chatId) {
        AppLogger.i(TAG, "OnSyncStarted chatId " + chatId);

        AsyncEvent.PostSticky(new EventSyncChatStateChange(chatId, true, true), false);
    }

    /**
     * Maps the raw request code to JoinChatViaLinkRequestResult before publishing, together with
     * the chat id and link.
     */
    private void OnJoinChatViaLinkCallback(String chatId, String link, int requestCode) {
        final JniChatTypes.JoinChatViaLinkRequestResult result = JniChatTypes.JoinChatViaLinkRequestResult.FromInt(requestCode);

        AsyncEvent.PostSticky(new EventOnJoinChatViaLinkCallback(chatId, link, result), false);
    }

    /**
     * Posts the invite link array as received, without logging.
     */
    private void OnInviteLinksChanged(String chatId, JniInviteLink[] inviteLinks) {
        AsyncEvent.PostSticky(new EventInviteLinksChanged(chatId, inviteLinks), false);
    }

    private void OnFoldersOfChatChanged(String chatId, String[] folders) {
        AppLogger.i(TAG, "OnFoldersOfChatChanged");

        AsyncEvent.PostSticky(new EventFoldersOfChatChanged(chatId, folders), false);
    }

    private void OnFoldersChanged() {
        AppLogger.i(TAG, "OnFoldersChanged");

        AsyncEvent.PostSticky(new EventFoldersChanged(), false);
    }

    /**
     * Passes the raw folder array through, unlike OnFoldersChanged, whose event carries no data.
     */
    private void OnFoldersExtChanged(JniRawFolder[] folders) {
        AppLogger.i(TAG, "OnFoldersExtChanged");

        AsyncEvent.PostSticky(new EventFoldersExtChanged(folders), false);
    }

    public void OnChatPinnedMessagesUpdated(final String chatId) {
        AppLogger.i(TAG, "OnChatPinnedMessagesUpdated chatId " + chatId);
        AsyncEvent.Post(new EventOnChatPinnedMessagesUpdated(chatId));
    }

    /**
     * Only the chat id, items and status reach the event; startReached and endReached appear only
     * in the log. The status int is converted with SyncStatus.FromInt, and items must be non-null
     * because its length is logged.
     */
    public void GetItemsCallback(final String chatId, final JniChatItem[] items, final int status,
                                 final boolean startReached, final boolean endReached) {

        AppLogger.i(TAG, "GetItemsCallback chatId: " + chatId + ", items size:" + items.length
                + ", status - " + status + ", startReached - " + startReached + ", endReached - " + endReached);

        AsyncEvent.Post(new EventGetItemsCallback(chatId, items, JniChatTypes.SyncStatus.FromInt(status)));
    }

    /**
     * Logs item.id, so item must be non-null.
     */
    public void GetItemCallback(String chatId, JniChatItem item) {
        AppLogger.i(TAG, "GetItemCallback chatId: " + chatId + ", item:" + item.id);

        AsyncEvent.Post(new EventGetItemCallback(chatId, item));
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the items array, so items must be non-null
     * and later writes to that array would show through the list.
     */
    public void GetPinnedMessagesFromChatCallback(final String chatId, final JniChatItem[] items) {
        AppLogger.i(TAG, "GetPinnedMessagesFromChatCallback " + chatId);

        AsyncEvent.Post(new EventGetPinnedMessagesFromChatCallback(chatId, Arrays.asList(items)));
    }

    /**
     * The status is turned into a MessageStatus name only for the log; the event receives the raw
     * int together with earliestFoundRemoteMessage.
     */
    public void FetchHistoryUntilMsgCallback(String conferenceId, String msgId, int status,
                                             JniMessage earliestFoundRemoteMessage) {

        AppLogger.i(TAG, "FetchHistoryUntilMsgCallback " + conferenceId + ", message status" + JniChatTypes.MessageStatus.FromInt(status).name());

        AsyncEvent
                .Post(new EventFetchHistoryUntilMsgCallback(conferenceId, msgId, status, earliestFoundRemoteMessage));
    }

    public void OnSendFileResult(int eventCode) {
        AppLogger.i(TAG, "OnSendFileResult " + JniChatTypes.FileTransferEventCode.FromInt(eventCode));
        JniChatTypes.FileTransferEventCode.FromInt(eventCode);
    }

    /**
     * Converts the int to SearchResult for both log and event; earliestFoundDate is not forwarded,
     * only searchInfo, the result, items and the incomplete flag.
     */
    public void GetMessagesBySearchStringCallback(SearchInfo searchInfo, int searchResult, long earliestFoundDate, JniChatItem[] items, boolean incomplete) {
        final JniChatTypes.SearchResult result = JniChatTypes.SearchResult.FromInt(searchResult);

        AppLogger.i(TAG, "GetMessagesBySearchStringCallback result: " + result);

        AsyncEvent.Post(new EventMessageSearchCallBack(searchInfo, result, items, incomplete));
    }

    public void OnSyncChat(String chatId) {
        AppLogger.i(TAG, "OnSyncChat " + chatId);

        AsyncEvent.PostSticky(new EventSyncChat(chatId), false);
    }

    /**
     * Publishes the capability names as received; CheckCapability is a separate native query and
     * does not read this array.
     */
    public void OnServerCapabilities(String[] capabilitiesArray) {
        AppLogger.i(TAG, "OnServerCapabilities");
        AsyncEvent.PostSticky(new EventOnServerCapabilities(capabilitiesArray), false);
    }

    /**
     * Sets the flag before posting, mirroring OnPersonalContextsFetched; this event goes through
     * Post, not PostSticky.
     */
    private void OnPermissionsCfgFetched() {
        AppLogger.i(TAG, "OnPermissionsCfgFetched");
        m_PermissionsCfgFetched = true;
        AsyncEvent.Post(new EventOnPermissionsCfgFetched());
    }

    /**
     * Posts the conversation id without logging, using true as PostSticky's second argument.
     */
    private void OnExpandToGroup(String convId) {
        AsyncEvent.PostSticky(new EventExpandToGroup(convId), true);
    }

    public void OnOwnGroupChatCreated(String convId) {
        AppLogger.i(TAG, "OnOwnGroupChatCreated chatId " + convId);
        AsyncEvent.PostSticky(new EventOnOwnGroupChatCreated(convId), false);
    }

    /**
     * Logs conferenceIds.length, so the array must be non-null.
     */
    private void OnMentionedChatsFound(JniMentionedChats[] conferenceIds) {
        AppLogger.d(TAG, "OnMentionedChatsFound: item.size=" + conferenceIds.length);

        AsyncEvent.PostSticky(new EventOnMentionedChatsFound(conferenceIds), false);
    }

    private void OnUnreadMessagesFetched() {
        AppLogger.i(TAG, "OnUnreadMessagesFetched");
        AsyncEvent.PostSticky(new EventOnUnreadMessagesFetched(), false);
    }

    /**
     * Maps the raw result to ResolveChatLinkRequestResult and forwards the preview object as
     * given, together with chat id and link.
     */
    private void OnResolveChatLinkCallback(String chatId, String link, int requestResult, JniChatPreview preview) {
        final JniChatTypes.ResolveChatLinkRequestResult result = JniChatTypes.ResolveChatLinkRequestResult.FromInt(requestResult);
        AsyncEvent.PostSticky(new EventOnResolveChatLinkCallback(chatId, link, result, preview), false);
    }

    /**
     * A null result becomes an empty ArrayList, so listeners always get a list; showMore is not
     * forwarded.
     */
    private void OnSearchParticipantsCallback(String chatId, String query, JniParticipant[] searchResult, boolean showMore) {
        AsyncEvent.Post(new EventOnSearchParticipantsCallback(chatId, query, searchResult != null ? Arrays.asList(searchResult) : new ArrayList<>()));
    }

    /**
     * Static reads of the shared fields, usable without an instance. This and the two getters
     * below return the initial 0 or false until the matching notification has been handled.
     */
    public static int getChatState() {
        return m_ChatState;
    }

    public static boolean isPersonalContextFetched() {
        return m_PersonalContextFetched;
    }

    public static boolean isPermissionsCfgFetched() {
        return m_PermissionsCfgFetched;
    }
}
