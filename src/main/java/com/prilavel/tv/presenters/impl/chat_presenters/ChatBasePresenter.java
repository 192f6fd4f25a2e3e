/*
 * Keeps one process-wide cached list of chat rows built from ChatManagerHelper data, and announces
 * every change to it on the default EventBus so views can mirror it. A full reload runs on a new
 * background thread: it fetches chat data, converts each record to an ABPeerItem and replaces the
 * list. Message, send and draft events refresh a single chat by removing its row and reinserting a
 * fresh one at the top. Delete and history-clear events drop the row, and these handlers, reloads
 * and refreshes all hold LOCK while they look up and change indices.
 */
package com.prilavel.tv.presenters.impl.chat_presenters;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.prilavel.tv.events.EventOnChatAdded;
import com.prilavel.tv.events.EventOnChatItemsUpdated;
import com.prilavel.tv.events.EventOnChatRowDeleted;
import com.vc.data.chat.ChatData;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.events.EventChatDeleted;
import com.vc.events.chat.EventChatStateActivated;
import com.vc.events.chat.EventOnChatDraftAdded;
import com.vc.events.chat.EventOnChatHistoryCleared;
import com.vc.events.chat.EventOnMessageAdded;
import com.vc.events.chat.EventOnMessageSend;
import com.vc.jnilib.chat.ChatManagerHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ChatBasePresenter {

    /**
     * Row order is what posted events refer to: a refreshed chat goes to index 0, so positions in
     * EventOnChatAdded and EventOnChatRowDeleted match indices here.
     */
    private final List<ABPeerItem> chats = new ArrayList<>();
    private final Object LOCK = new Object();

    /**
     * Private so the only instance comes from InstanceHolder; it subscribes itself at construction
     * and stays registered for the life of the process.
     */
    private ChatBasePresenter() {
        registerEventBus();
    }

    public static ChatBasePresenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Results always arrive as EventOnChatItemsUpdated: an empty list starts an asynchronous load
     * that posts when done, otherwise the current list is reposted at once.
     */
    public void getChatsItems() {
        if (chats.isEmpty()) {
            fillChatsList();
        } else {
            EventBus.getDefault().post(new EventOnChatItemsUpdated(chats));
        }
    }

    /**
     * Linear scan that skips rows with no ChatData and returns the first matching index, or -1
     * when nothing matches.
     */
    public int findChatIndexByChatId(String chatId) {
        for (int i = 0; i < chats.size(); i++) {
            if (chats.get(i).getChatData() != null && chats.get(i).getChatData().chatId.equals(chatId))
                return i;
        }
        return -1;
    }

    public void clearChatsList() {
        if (chats.size() > 0) {
            chats.clear();
        }
    }

    /**
     * Each call starts its own thread; two quick calls run their loads one after the other because
     * loadChatsList holds LOCK.
     */
    private void fillChatsList() {
        new Thread(() -> loadChatsList()).start();
    }

    private void loadChatsList() {
        synchronized (LOCK) {
            ArrayList<ChatData> chatsData = getSortedChatDataList();
            ArrayList<ABPeerItem> chatsByJniItems = getChatsByJniItems(chatsData);
            // Cleared only after the fetch, so under the lock the list is emptied right before it
            // is refilled.
            chats.clear();
            addAll(chatsByJniItems);
        }
    }

    private ArrayList<ChatData> getSortedChatDataList() {
        return ChatManagerHelper.getChatsDataList(1000, 0);
    }

    private ArrayList<ABPeerItem> getChatsByJniItems(ArrayList<ChatData> JNIChatDataList) {
        ArrayList<ABPeerItem> abChatItems = new ArrayList<>();
        for (ChatData chatData : JNIChatDataList) {
            abChatItems.add(ABPeerItem.CREATOR.createAbPeerItem(chatData));
        }
        return abChatItems;
    }

    private void updateChatCard(String chatId) {
        new Thread(() -> refreshChatCard(chatId)).start();
    }

    /**
     * For example, a chat at index 4 that gets a message posts EventOnChatRowDeleted(4) and then
     * EventOnChatAdded at 0, moving it to the top; if the helper returns null, the row is only
     * removed.
     */
    private void refreshChatCard(String mChatID) {
        synchronized (LOCK) {
            int i = findChatIndexByChatId(mChatID);
            if (i >= 0) {
                delete(i);
            }
            ChatData chatData = ChatManagerHelper.getChatData(mChatID);
            if (chatData != null) {
                add(ABPeerItem.CREATOR.createAbPeerItem(chatData));
            }
        }
    }

    private void add(ABPeerItem chatItem) {
        int toChatItemPosition = 0;
        chats.add(toChatItemPosition, chatItem);
        EventBus.getDefault().post(new EventOnChatAdded(chatItem, toChatItemPosition));
    }

    /**
     * Posts the live list itself, so subscribers see later changes to the same object.
     */
    private void addAll(ArrayList<ABPeerItem> chatItem) {
        chats.addAll(chatItem);
        EventBus.getDefault().post(new EventOnChatItemsUpdated(chats));
    }

    private void delete(int toDeleteChatPosition) {
        chats.remove(toDeleteChatPosition);
        EventBus.getDefault().post(new EventOnChatRowDeleted(toDeleteChatPosition));
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, which creates the
     * single instance lazily.
     */
    private static class InstanceHolder {
        static final ChatBasePresenter INSTANCE = new ChatBasePresenter();
    }

    /**
     * A nonzero state clears the cache and reloads it asynchronously; state 0 is ignored.
     */
    @Subscribe
    public void onEventMainThread(final EventChatStateActivated event) {
        if (event.mState != 0) {
            clearChatsList();
            fillChatsList();
        }
    }

    @Subscribe
    public void onEventMainThread(final EventChatDeleted event) {
        synchronized (LOCK) {
            int i = findChatIndexByChatId(event.getChatId());
            if (i >= 0) {
                delete(i);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final EventOnChatHistoryCleared event) {
        synchronized (LOCK) {
            int i = findChatIndexByChatId(event.chatId);
            if (i >= 0) {
                delete(i);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final EventOnMessageSend event) {
        updateChatCard(event.getJniChatItem().chatId);
    }

    @Subscribe
    public void onEventMainThread(final EventOnMessageAdded event) {
        updateChatCard(event.jniChatItem.chatId);
    }

    /**
     * Sticky with MAIN mode: a draft event posted before registration is still delivered, and it
     * runs on the main thread, unlike the other handlers, which run on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnChatDraftAdded event) {
        updateChatCard(event.chatId);
    }
}
