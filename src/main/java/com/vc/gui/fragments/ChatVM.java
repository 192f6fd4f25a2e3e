/*
 * ChatVM keeps the UI state of one chat screen in LiveData: view mode, chat id, title, participant
 * set, search results, selection, and signals for avatar changes and closing. The constructor
 * seeds this state from a ChatPage and registers on the default EventBus, which stays registered
 * until unSubscribeToEvents is called. Initialization happens once, through
 * notifyOnChatInitialized, and InitHolder guards it. It can be reached from initChat, from a
 * chat-state event, or, for a new group, only after EventOnOwnGroupChatCreated supplies the id.
 * Later bus events that match the current chat id refresh participants, title, avatar, write
 * permission or the close flag. Sticky events are removed once consumed.
 */
package com.vc.gui.fragments;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.logic.ChatTxtSearchResult;
import com.vc.gui.logic.IChatView;
import com.vc.gui.logic.MsgTextSearchHelper;
import com.vc.gui.views.ChatBottomToolBar;
import com.vc.events.EventBanListUpdated;
import com.vc.events.EventPersonalContextFetched;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.chat.EventChatPermissionsUpdated;
import com.vc.events.chat.EventChatStateActivated;
import com.vc.events.chat.EventOnChatAvatarChanged;
import com.vc.events.chat.EventOnChatDeleted;
import com.vc.intent.chat.EventOnChatInitialized;
import com.vc.events.chat.EventOnChatTitleChanged;
import com.vc.events.chat.EventOnChatUpdated;
import com.vc.events.chat.EventOnOwnGroupChatCreated;
import com.vc.events.chat.EventOnParticipantAdded;
import com.vc.events.chat.EventOnParticipantRemoved;
import com.vc.events.chat.EventOnParticipantsUpdated;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatVM extends ViewModel implements ChatBottomToolBar.IBottomToolbarListener {
    private static final String TAG = "ChatVM";

    /**
     * Debounce delay in milliseconds for postDelayed after a permission update, before the view
     * mode is re-evaluated.
     */
    private final int UPDATE_VIEW_MODE_DELAY = 1000;
    private final String EMPTY_STR = "";

    /**
     * Starts as Loading and changes to Base or ReadOnly only through setupViewMode, once
     * initialization or events allow it.
     */
    private final MutableLiveData<ViewMode> mViewMode = new MutableLiveData<>(ViewMode.Loading);

    private final MutableLiveData<ChatTxtSearchResult> searchResult = new MutableLiveData<>(new ChatTxtSearchResult());
    private final MutableLiveData<ArrayList<JniChatItem>> selectedChatContent = new MutableLiveData<>(new ArrayList<>());

    private final MutableLiveData<String> chatTitle = new MutableLiveData<>(EMPTY_STR);
    private final MutableLiveData<String> chatId = new MutableLiveData<>(EMPTY_STR);
    private final MutableLiveData<HashSet<String>> participants = new MutableLiveData<>(new HashSet<>());
    /**
     * Carries no data: each new Object is a distinct value, so every setValue acts as a tick that
     * notifies observers.
     */
    private final MutableLiveData<Object> onAvatarChanged = new MutableLiveData<>(new Object());
    private final MutableLiveData<Boolean> needClosed = new MutableLiveData<>(false);
    private final boolean isGroup;

    /**
     * One-shot flag that only notifyOnChatInitialized sets, so the initialization steps and the
     * EventOnChatInitialized post run at most once per instance.
     */
    private final ChatVM.InitHolder initHolder = new ChatVM.InitHolder();
    /**
     * Bound to the main looper, so UpdateViewModeRunnable calls setValue on the main thread as
     * LiveData requires.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Calls setValue directly, so it must be constructed on the main thread. The title is resolved
     * before subscribing, so no event can change it first.
     */
    public ChatVM(ChatPage page) {
        super();

        chatId.setValue(page.chatId);
        isGroup = page.isGroup;

        participants.setValue(new HashSet<>(page.getParticipantsList()));

        chatTitle.setValue(page.title);

        setTitle();
        subscribeToEvents();
    }

    /**
     * Copies the set before adding so a new instance is published. A duplicate id makes add return
     * false, and nothing is emitted.
     */
    private void addParticipant(String partIdToAdded) {
        HashSet<String> participantsNew = new HashSet<>(participants.getValue());

        if (participantsNew.add(partIdToAdded)) {
            setParticipantValue(participantsNew);
        }
    }

    /**
     * Runs only after the server has assigned the group id. It adds every participant known
     * locally from the page to that new group.
     */
    private void addParticipantsToChat(String chatId) {
        for (String partId : participants.getValue()) {
            JniChatManager.GetInstance().AddParticipant(chatId, partId, "", true);
        }
    }

    /**
     * For a group this only requests creation with the title and an empty byte array. The id
     * arrives later in EventOnOwnGroupChatCreated, which finishes initialization. For a P2P chat
     * the existing id with the peer is reused, or one is generated from the user's own id and the
     * peer id, and initialization completes at once as created.
     */
    private void createChat() {
        if (isGroup) {
            JniChatManager.GetInstance().CreateGroupChat(chatTitle.getValue(), new byte[0]);
        } else {
            String partId = getParticipantId();
            String chatIdTmp = ChatManagerHelper.getP2PChatIdByPeer(partId);
            if (!chatIdTmp.isEmpty()) {
                chatId.setValue(chatIdTmp);
            } else {
                String chatTmp = JniChatManager.GetInstance().GenerateChatId(MyProfile.getMyId(), partId);
                chatId.setValue(chatTmp);
            }

            notifyOnChatInitialized(chatId.getValue(), true);
        }
    }

    public LiveData<Object> getAvatarObj() {
        return onAvatarChanged;
    }

    public LiveData<String> getChatId() {
        return chatId;
    }

    public LiveData<String> getChatTitle() {
        return chatTitle;
    }

    public LiveData<Boolean> getCloseViewObj() {
        return needClosed;
    }

    /**
     * Returns the first id in HashSet iteration order, or an empty string when the set is empty.
     * It is meaningful for P2P chats, where the set holds the single peer.
     */
    private String getParticipantId() {
        String participantId = "";
        for (String id : participants.getValue()) {
            participantId = id;
            break;
        }
        return participantId;
    }

    /**
     * Fills the set lazily from the chat manager when it is empty, using the current chat id.
     */
    public LiveData<HashSet<String>> getParticipant() {
        if (participants.getValue().isEmpty()) {
            setParticipantValue(new HashSet<>(ChatManagerHelper.getParticipants(chatId.getValue())));
        }

        return participants;
    }


    /**
     * Replaces a null value with an empty result, so observers never receive null.
     */
    public MutableLiveData<ChatTxtSearchResult> getSearchResult() {
        if (searchResult.getValue() == null) {
            searchResult.setValue(new ChatTxtSearchResult());
        }
        return searchResult;
    }

    public MutableLiveData<ArrayList<JniChatItem>> getSelectedChatContent() {
        if (selectedChatContent.getValue() == null) {
            selectedChatContent.setValue(new ArrayList<>());
        }

        return selectedChatContent;
    }

    public LiveData<ViewMode> getViewMode() {
        return mViewMode;
    }

    /**
     * Returns early once initialized. Chat state 1 uses the peer id as the chat id for a P2P chat
     * with no id, marks the chat read and initializes. State 2 creates the chat when there is no
     * id, otherwise it initializes. Any other state shows Loading and waits for
     * EventChatStateActivated.
     */
    public void initChat() {
        if (initHolder.isInitialized()) {
            return;
        }

        TraceHelper.printTraceMethodName();
        switch (JniChatManager.getChatState()) {
            case 1:
                if (!isGroup && chatId.getValue().isEmpty()) {
                    chatId.setValue(getParticipantId());
                }

                setReadDoneChat();

                notifyOnChatInitialized(chatId.getValue(), false);
                break;
            case 2:
                if (chatId.getValue().isEmpty()) {
                    createChat();
                } else {
                    notifyOnChatInitialized(chatId.getValue(), false);
                }
                break;
            default:
                setupViewMode(ViewMode.Loading);
        }
    }

    public boolean isGroup() {
        return isGroup;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Ignored unless this is a group view that is not yet initialized; in that case the event is
     * left in the sticky store. chatId is set before the next two calls because updateParticipants
     * and setTitle inside notifyOnChatInitialized read it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnOwnGroupChatCreated eventOnGroupChatCreatedReceived) {
        AppLogger.i(TAG, "EventGroupChatCreatedReceived group chat id " + eventOnGroupChatCreatedReceived.chatId);
        if (!isGroup || initHolder.isInitialized()) {
            return;
        }

        removeStickyEvent(eventOnGroupChatCreatedReceived);

        chatId.setValue(eventOnGroupChatCreatedReceived.chatId);

        addParticipantsToChat(eventOnGroupChatCreatedReceived.chatId);
        notifyOnChatInitialized(eventOnGroupChatCreatedReceived.chatId, true);
    }

    /**
     * Requests Base, which setupViewMode may downgrade to ReadOnly when writing is not allowed.
     */
    @Override
    public void recordCancel() {
        setupViewMode(ViewMode.Base);
    }

    @Override
    public void recordStart() {

    }

    @Override
    public void recordStop() {
        setupViewMode(ViewMode.Base);
    }

    private void removeParticipant(String partId) {
        HashSet<String> participantsNew = new HashSet<>(participants.getValue());

        if (participantsNew.remove(partId)) {
            setParticipantValue(participantsNew);
        }
    }

    private void removeStickyEvent(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Empties the old set in place before publishing the new one, so anything still holding the
     * old reference sees it empty. Every caller passes a fresh copy; passing the same instance
     * would clear the data being published.
     */
    private void setParticipantValue(HashSet<String> participantsNew) {
        participants.getValue().clear();
        participants.setValue(participantsNew);
    }

    /**
     * Marks the chat read up to its last item. Nothing happens when the chat has no items and the
     * lookup returns null.
     */
    private void setReadDoneChat() {
        JniChatItem lastItem = ChatManagerHelper.getLatsItemOfChat(chatId.getValue());

        if (lastItem != null) {
            ChatManagerHelper.setReadDoneToChat(lastItem.chatId, lastItem.id);
        }
    }

    /**
     * For groups the manager's title replaces the local one when the local title is empty or the
     * manager's title differs from the localized conference string. A nonempty page title is kept
     * only when the manager returns that default string. P2P chats show the peer's display name.
     */
    private void setTitle() {
        if (isGroup()) {
            String tmpTitle = chatTitle.getValue();
            String groupTitle = ChatManagerHelper.getGroupChatTitle(chatId.getValue());
            if (tmpTitle.isEmpty() || !groupTitle.equals(VCEngine.appInfo().getAppCtx().getString(R.string.conference))) {
                chatTitle.setValue(groupTitle);
            }
        } else {
            chatTitle.setValue(LibUtils.getInstance().getDisplayName(getParticipantId()));
        }
    }

    /**
     * Only in chat state 2 is a requested Base downgraded to ReadOnly when canWriteToChat is
     * false, and the search is cleared. In other states, and for other modes, the value is passed
     * through. Example: recordStop requests Base, canWriteToChat returns false, and ReadOnly is
     * published.
     */
    public void setupViewMode(ViewMode viewMode) {
        ViewMode modeToSet = viewMode;
        if (JniChatManager.getChatState() == 2) {
            if (modeToSet.equals(ViewMode.Base) && !ChatManagerHelper.canWriteToChat(chatId.getValue(), isGroup)) {
                modeToSet = ViewMode.ReadOnly;
            }

            clearSearchResult();
        }

        AppLogger.i(TAG, "setupViewMode " + modeToSet.name());
        mViewMode.setValue(modeToSet);
    }

    /**
     * The helper fills searchResult through setValue when it delivers a result.
     */
    public void startSearch(String textToSearch, ArrayList<JniChatItem> result) {
        MsgTextSearchHelper.getInstance().runSearchTxt(textToSearch, result, searchResult::setValue);
    }

    private void subscribeToEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unSubscribeToEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Keeps one id from the current set. If the set is empty, it becomes a set holding the empty
     * string.
     */
    private void updateParticipant() {
        String partId = getParticipantId();

        participants.getValue().clear();
        participants.setValue(new HashSet<>(List.of(partId)));
    }

    private void updateParticipants() {
        if (isGroup()) {
            setParticipantValue(new HashSet<>(ChatManagerHelper.getParticipants(chatId.getValue())));
        } else {
            updateParticipant();
        }
    }

    /**
     * Any nonzero state calls initChat, which is guarded against repeats. Participants are
     * refreshed in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventChatStateActivated eventChatStateActivated) {
        AppLogger.i(TAG, "EventChatStateActivated state " + eventChatStateActivated.mState);
        TraceHelper.printTraceMethodName();
        if (eventChatStateActivated.mState != 0) {
            initChat();
        }

        updateParticipants();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventServerConnectionStateChanged eventServerConnectionStateChanged) {
        AppLogger.i(TAG, "EventServerConnectionStateChanged " + eventServerConnectionStateChanged.getConnectEvent().name());

        updateParticipants();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnParticipantAdded eventOnParticipantAdded) {
        if (eventOnParticipantAdded.chatId.equals(chatId.getValue())) {
            TraceHelper.printTraceMethodName();


            removeStickyEvent(eventOnParticipantAdded);

            addParticipant(eventOnParticipantAdded.participant.partId);
        }
    }

    /**
     * Removes all pending callbacks (null token) before posting, so a burst of updates gives one
     * re-evaluation 1000 ms after the last one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventChatPermissionsUpdated eventChatPermissionsUpdated) {
        if (eventChatPermissionsUpdated.chatId.equals(chatId.getValue())) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new UpdateViewModeRunnable(), UPDATE_VIEW_MODE_DELAY);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnParticipantRemoved eventOnParticipantRemoved) {
        if (eventOnParticipantRemoved.chatId.equals(chatId.getValue())) {
            TraceHelper.printTraceMethodName();

            removeStickyEvent(eventOnParticipantRemoved);

            removeParticipant(eventOnParticipantRemoved.partId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnParticipantsUpdated eventOnParticipantsUpdated) {
        TraceHelper.printTraceMethodName();
        if (eventOnParticipantsUpdated.chatId.equals(chatId.getValue())) {
            removeStickyEvent(eventOnParticipantsUpdated);

            updateParticipants();
        }
    }

    /**
     * The title is reloaded for groups. For a P2P chat it becomes an empty string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnChatTitleChanged eventOnChatTitleChanged) {
        if (eventOnChatTitleChanged.chatId.equals(chatId.getValue())) {
            TraceHelper.printTraceMethodName();

            removeStickyEvent(eventOnChatTitleChanged);

            String title = "";
            if (isGroup) {
                title = ChatManagerHelper.getGroupChatTitle(chatId.getValue());
            }
            chatTitle.setValue(title);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnChatAvatarChanged eventOnChatTitleChanged) {
        if (eventOnChatTitleChanged.chatId.equals(chatId.getValue())) {
            TraceHelper.printTraceMethodName();
            removeStickyEvent(eventOnChatTitleChanged);
            onAvatarChanged.setValue(new Object());
        }
    }

    /**
     * Observers of the close flag react when this chat is deleted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnChatDeleted eventOnChatDeleted) {
        if (eventOnChatDeleted.chatId.equals(chatId.getValue())) {
            TraceHelper.printTraceMethodName();

            removeStickyEvent(eventOnChatDeleted);
            needClosed.setValue(true);
        }
    }

    /**
     * Can only downgrade to ReadOnly. Restoring Base is left to the permission and
     * personal-context handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnChatUpdated eventOnChatUpdated) {
        if (eventOnChatUpdated.chatId.equals(chatId.getValue())) {
            TraceHelper.printTraceMethodName();
            if (!ChatManagerHelper.canWriteToChat(chatId.getValue(), isGroup)) {
                setupViewMode(ViewMode.ReadOnly);
            }
        }
    }

    /**
     * Applies to P2P views on any ban-list update, whatever the chat id, so the avatar is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBanListUpdated event) {
        if (!isGroup) {
            onAvatarChanged.setValue(new Object());
        }
    }

    /**
     * Refreshes participants, then chooses the mode from the current write permission.
     * setupViewMode may apply the same check again in state 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPersonalContextFetched event) {
        updateParticipants();
        setupViewMode(ChatManagerHelper.canWriteToChat(chatId.getValue(), isGroup)
                ? ViewMode.Base
                : ViewMode.ReadOnly);
    }

    /**
     * The flag is set first so that any call made during these steps returns at once. Participants
     * and title are refreshed with the final id before EventOnChatInitialized is posted, and the
     * mode leaves Loading last.
     */
    private void notifyOnChatInitialized(String chatId, boolean isChatCreated) {
        AppLogger.i(TAG, "notifyOnChatInitialized " + chatId + ", was created - " + isChatCreated + ", chat title - " + chatTitle.getValue());
        if (!initHolder.isInitialized()) {
            initHolder.setInitialized(true);
            updateParticipants();
            setTitle();

            EventBus.getDefault().post(new EventOnChatInitialized(chatId, isGroup, isChatCreated));
            setupViewMode(ViewMode.Base);
        }
    }

    /**
     * The result is immutable, so an empty one is published in its place.
     */
    public void clearSearchResult() {
        // Stops the helper's running search before the shared empty result is published.
        MsgTextSearchHelper.getInstance().stopSearch();
        ChatTxtSearchResult tmpRes = getSearchResult().getValue();
        if (tmpRes != null) {
            searchResult.setValue(ChatTxtSearchResult.Companion.getEmpty());
        }
    }

    /**
     * Acts only when the mode is Loading, Base or ReadOnly. It requests Base, and setupViewMode
     * then reapplies the permission check. Any other mode, such as one set during recording, is
     * left unchanged.
     */
    private class UpdateViewModeRunnable implements Runnable {
        @Override
        public void run() {
            ViewMode tmpMode = mViewMode.getValue();
            if (tmpMode == ViewMode.ReadOnly || tmpMode == ViewMode.Base || tmpMode == ViewMode.Loading) {
                setupViewMode(ViewMode.Base);
            }
        }
    }

    /**
     * Logs every read and write of the initialization flag.
     */
    private class InitHolder {
        private boolean initialized = false;

        public boolean isInitialized() {
            AppLogger.i(TAG, "isInitialized " + initialized);
            return initialized;
        }

        public void setInitialized(boolean initialized) {
            AppLogger.i(TAG, "setInitialized " + initialized);
            this.initialized = initialized;
        }
    }

}
