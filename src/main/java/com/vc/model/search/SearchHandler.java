/*
 * Starts contact, chat and call searches, and turns their results into search rows for the address
 * book. search normalizes the text, sets an in-progress flag and asks the chat manager, the native
 * layer or the contacts manager to search, depending on the search type. Results arrive through
 * other code, which feeds them to the create methods. That code must call searchFinished to clear
 * the flag. isNeedPseudoContact decides whether the raw search text should also be offered as a
 * contact.
 */
package com.vc.model.search;

import unnamed.ContactsManagerProvider;

import android.content.Context;
import android.text.TextUtils;

import unnamed.JniManagerProvider;

import com.prilavel.media.R;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.ChatDataCreator;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.ABTitle;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniPersonalContext;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHandler {
    private static final boolean PRINT_LOG = true;
    /**
     * Plain field with no synchronization. It is written only by search and searchFinished.
     */
    private SearchState mState = SearchState.IDLE;

    private IContactsManager getContactsManager() {
        return ContactsManagerProvider.getInstance();
    }

    private JniChatManager getJniChatManager() {
        return JniChatManager.GetInstance();
    }

    private JniMethodConvention getJniManager() {
        return JniManagerProvider.get();
    }

    /**
     * Gives every search row the same three settings: no title grouping, the SEARCH item type, and
     * the text it was found by.
     */
    private static void setSearchPeerOptions(final ABPeerItem mchat,
                                             final String searchUserText) {
        mchat.setTitleOrderValue(ABTitle.TitleType.NONE.getOrderValue());
        mchat.setItemType(AddressBookItem.ItemType.SEARCH);
        mchat.setFoundByText(searchUserText);
    }

    /**
     * Matches when the localized "favourites" string contains the search text, ignoring case. For
     * example, "fav" matches, and an empty text always matches. If the user's own chat exists, its
     * cached data is used. Otherwise a pseudo chat is built, but only for text of two or more
     * characters, so "f" with no cached chat returns null.
     */
    public ABPeerItem createFavouriteChatIfNeed(String searchUserText) {
        final Context ctx = VCEngine.appInfo().getAppCtx();
        final String favoriteStr = ctx.getString(R.string.favourites).toLowerCase();
        if (favoriteStr.contains(searchUserText.toLowerCase())) {

            JniChatManager chatManager = getJniChatManager();
            final String favChatId = chatManager.PeerIdChat(MyProfile.getMyId());
            final JniPersonalContext favoriteFromCache;
            if (chatManager.IsChatExist(favChatId)) {
                favoriteFromCache = chatManager.GetChat(favChatId);
            } else {
                favoriteFromCache = null;
            }
            ABPeerItem mchat = null;
            //if no cached chat but search text has at least 2 chars show "favorite"
            if (favoriteFromCache == null && searchUserText.length() >= 2) {
                ChatData favChat = new ChatDataCreator().createPseudoFavouriteChat();
                mchat = ABPeerItem.CREATOR.createAbPeerItem(favChat);
            } else if (favoriteFromCache != null) {
                ChatData cachedFavChat = new ChatDataCreator().create(favoriteFromCache);
                mchat = ABPeerItem.CREATOR.createAbPeerItem(cachedFavChat);
            }
            if (mchat != null) {
                setSearchPeerOptions(mchat, searchUserText);
                return mchat;
            }
        }
        return null;
    }

    /**
     * Null entries in the native array are skipped, so the list can be shorter than the input.
     */
    public ArrayList<ABPeerItem> createSearchCallsABPeerItems(final CallInfoJni[] callsJni,
                                                              final String searchUserText) {
        ABPeerItem mchat;
        ArrayList<ABPeerItem> calls = new ArrayList<>();

        for (final CallInfoJni call : callsJni) {
            if (call != null) {
                mchat = ABPeerItem.CREATOR.createAbPeerItem(call);
                setSearchPeerOptions(mchat, searchUserText);
                calls.add(mchat);
            }
        }
        return calls;
    }

    public ArrayList<ABPeerItem> createSearchChatsABPeerItems(final JniPersonalContext[] jniChats,
                                                              final String searchUserText) {
        ChatData chat;
        ABPeerItem mchat;
        ArrayList<ABPeerItem> chats = new ArrayList<>();

        // The favourites row is added only under the new chat API, and it always comes before the
        // found chats.
        if (ChatManagerHelper.isNewChatApi()) {
            ABPeerItem favoriteChat = createFavouriteChatIfNeed(searchUserText);
            if (favoriteChat != null) {
                chats.add(favoriteChat);
            }
        }

        for (final JniPersonalContext jniChat : jniChats) {
            // Chats with an empty id are dropped along with null entries. A null chatId would
            // throw here.
            if (jniChat != null && !jniChat.chatId.isEmpty()) {
                chat = new ChatDataCreator().create(jniChat);
                mchat = ABPeerItem.CREATOR.createAbPeerItem(chat);
                setSearchPeerOptions(mchat, searchUserText);
                chats.add(mchat);
            }
        }
        return chats;
    }

    public ArrayList<ABPeerItem> createSearchContactsABPeerItems(final ContactInfo[] contactInfos,
                                                                 final String searchUserText) {
        ArrayList<ABPeerItem> users = new ArrayList<>();
        ABPeerItem mchat;
        for (final ContactInfo user : contactInfos) {
            if (user != null) {
                mchat = ABPeerItem.CREATOR.createAbPeerItem(user);
                setSearchPeerOptions(mchat, searchUserText);
                users.add(mchat);
            }
        }
        return users;
    }

    public boolean isInProgress() {
        return mState == SearchState.IN_PROGRESS;
    }

    public boolean isNeedPseudoContact(List<ABPeerItem> peerItems, String searchUserText) {
        return !peerItems.stream()
                .map(ABPeerItem::getTitle)
                .anyMatch(searchUserText::equalsIgnoreCase)
                && (searchUserText.startsWith("+")
                || searchUserText.startsWith("#")
                || searchUserText.startsWith("\\c\\")
                || searchUserText.startsWith("https://")
                || (searchUserText.contains("@") && !searchUserText.endsWith("@")))
                && searchUserText.length() > 1
                && !searchUserText.contains(" ");
    }

    /**
     * Empty or null input returns false without changing the state. searchTypesOrdinal indexes
     * SearchTypes.getEntries(), so it must be a valid position in that list.
     */
    public boolean search(String searchUser, int searchTypesOrdinal) {
        TraceHelper.printTraceMethodName(PRINT_LOG, searchUser);

        if (TextUtils.isEmpty(searchUser)) {
            return false;
        }
        // The flag is set only after the empty check, so a rejected search never leaves the
        // handler marked in progress.
        searchUser = ContactNormalizer.mapSearchInputIfNeed(searchUser);
        mState = SearchState.IN_PROGRESS;

        final SearchTypes searchType = SearchTypes.getEntries().get(searchTypesOrdinal);
        switch (searchType) {
            case CHATS:
            case FORWARD:
                getJniChatManager().FindChat(searchUser);
                // In Android TV mode, chat and call searches skip the user lookup. Contact
                // searches always run it.
                if (!ConfigurationHelper.isAndroidTvMode()) {
                    getContactsManager().FindUser(searchUser);
                }
                break;
            case CALLS:
                getJniManager().FindLastCalls(searchUser);
                if (!ConfigurationHelper.isAndroidTvMode()) {
                    getContactsManager().FindUser(searchUser);
                }
                break;
            case CONTACTS:
            case ADD_CONTACTS:
                getContactsManager().FindUser(searchUser);
                break;
        }

        return true;
    }

    public void searchFinished() {
        mState = SearchState.IDLE;
    }

    private enum SearchState {IDLE, IN_PROGRESS}
}
