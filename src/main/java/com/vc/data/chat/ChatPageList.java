package com.vc.data.chat;

import android.text.TextUtils;

import com.prilavel.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of open chat pages, kept in the order they were added or reordered.
 */
public final class ChatPageList {
    private static final boolean PRINT_LOG = false;
    /**
     * Cap passed to each database query, so up to 50 one-to-one plus 50 group pages can load.
     */
    public static final int CHAT_PAGE_MAX_COUNT_WITH_READED = 50;

    private List<ChatPage> pages = new ArrayList<ChatPage>();

    public boolean add(ChatPage p) {
        return pages.add(p);
    }

    public void add(int position, ChatPage p) {
        pages.add(position, p);
    }

    public void clear() {
        pages.clear();
    }

    public boolean isEmpty() {
        return pages.isEmpty();
    }

    public ChatPage get(int position) {
        return pages.get(position);
    }

    public ArrayList<ChatPage> filterPages(boolean groupChat) {
        ArrayList<ChatPage> sortedPages = new ArrayList<ChatPage>();
        for (ChatPage page : pages) {
            if (page.isMultiRecipient == groupChat)
                sortedPages.add(page);
        }
        return sortedPages;
    }

    /**
     * A non-empty chatId is matched against group pages first; then interlocutorId is matched
     * against one-to-one pages, ignoring case. Returns -1 when neither matches.
     */
    public int indexOf(String interlocutorId, String chatId) {
        int i;
        if (!TextUtils.isEmpty(chatId)) {
            for (i = 0; i < pages.size(); i++) {
                ChatPage page = pages.get(i);
                if (page.isMultiRecipient && page.chatId.equals(chatId))
                    return i;
            }
        }
        if (!TextUtils.isEmpty(interlocutorId)) {
            for (i = 0; i < pages.size(); i++) {
                ChatPage page = pages.get(i);
                if (!page.isMultiRecipient
                        && page.interlocutorId.equalsIgnoreCase(interlocutorId))
                    return i;
            }
        }

        return -1;
    }

    public boolean contains(String interlocutorId, String chatId) {
        return indexOf(interlocutorId, chatId) >= 0;
    }

    /**
     * Returns -1 when the list is empty or every date is 0 or less.
     */
    public int maxDatePageNumber() {
        int pageNumper = -1;
        long date = 0;
        for (int i = 0; i < pages.size(); i++)
            if (pages.get(i).getDate() > date) {
                date = pages.get(i).getDate();
                pageNumper = i;
            }
        return pageNumper;
    }

    public int size() {
        return pages.size();
    }

    @Override
    public String toString() {
        return "size = " + pages.size() + " " + pages.toString();
    }

    /**
     * One-to-one pages are never closed here; only group pages pass through closeEmptyChatPages,
     * and a null or empty result adds nothing.
     */
    public void fillInPageListFromDatabase(String myContactId) {

        ArrayList<ChatPage> singleRecipientPages = App
                .getManagers()
                .getData()
                .getChatDbManager()
                .getOpenedChats(myContactId, CHAT_PAGE_MAX_COUNT_WITH_READED,
                        false);

        List<ChatPage> multiRecipientPages = App
                .getManagers()
                .getData()
                .getChatDbManager()
                .getOpenedChats(myContactId, CHAT_PAGE_MAX_COUNT_WITH_READED,
                        true);

        pages.clear();
        pages.addAll(singleRecipientPages);

        multiRecipientPages = App
                .getManagers()
                .getData()
                .getChatDbManager()
                .closeEmptyChatPages(myContactId, multiRecipientPages);
        if (multiRecipientPages != null && multiRecipientPages.size() > 0) {
            pages.addAll(multiRecipientPages);
        }
    }

    /**
     * With closeEmptyPages the whole list is replaced by the database result, and null becomes an
     * empty list.
     */
    public void fillInPageListFromDatabase(String myContactId,
                                           boolean closeEmptyPages) {

        ArrayList<ChatPage> singleRecipientPages = App
                .getManagers()
                .getData()
                .getChatDbManager()
                .getOpenedChats(myContactId, CHAT_PAGE_MAX_COUNT_WITH_READED,
                        false);

        ArrayList<ChatPage> multiRecipientPages = App
                .getManagers()
                .getData()
                .getChatDbManager()
                .getOpenedChats(myContactId, CHAT_PAGE_MAX_COUNT_WITH_READED,
                        true);

        pages.clear();
        pages.addAll(singleRecipientPages);
        pages.addAll(multiRecipientPages);

        if (closeEmptyPages) {
            pages = App
                    .getManagers()
                    .getData()
                    .getChatDbManager()
                    .closeEmptyChatPages(myContactId, pages);

            if (pages == null)
                pages = new ArrayList<ChatPage>();
        }
    }

    /**
     * The current page gets a date 10 seconds ahead, so it sorts as newest. Index 0 is never
     * touched, since the check requires a value above 0.
     */
    public void savePages(String myContactId, int currentPageNumber) {
        if (currentPageNumber > 0 && pages.size() > currentPageNumber)
            pages.get(currentPageNumber).setDate(
                    System.currentTimeMillis() + 10000);
        App.getManagers().getData().getChatDbManager()
                .saveOpenedChats(myContactId, pages);
    }

    /**
     * Each unread peer id adds one to the unread count of every page whose interlocutor matches,
     * ignoring case.
     */
    public void updateUnreadFromDatabase(String myContactId) {
        ArrayList<String> getUnreadPeers = App.getManagers().getData()
                .getChatDbManager().getUnreadPeers(myContactId, true);
        for (String id : getUnreadPeers) {
            for (ChatPage page : pages)
                if (page.interlocutorId.equalsIgnoreCase(id))
                    page.setUnread(page.getUnreadCount() + 1);
        }
    }

    /**
     * Removes only the first equal page; breaking right after removal avoids a
     * ConcurrentModificationException from the loop.
     */
    public void remove(ChatPage chatPage) {
        for(ChatPage page : pages){
            if (page.equals(chatPage)){
                pages.remove(page);
                break;
            }
        }
    }

    /**
     * Requires a non-null list of the same size; the element membership is not enforced.
     */
    public void changePagesOrder(ArrayList<ChatPage> sortedList) {
        if (sortedList == null)
            throw new IllegalArgumentException();

        if (this.pages.size() != sortedList.size())
            throw new IllegalArgumentException();

        for(ChatPage cp : sortedList){
            this.pages.contains(cp);
        }

        this.pages.clear();
        this.pages.addAll(sortedList);
    }

    public void setShowingStartTime(int index) {
        pages.get(index).onShow();
    }
}
