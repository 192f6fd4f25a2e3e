/*
 * Builds search result lists off the calling thread and publishes them on the default EventBus.
 * Each call fills one section (chats, calls, local contacts or server search): updateSearch turns
 * the native arrays into peer items through SearchResultsManager and sorts them with
 * sortingSearchResults. It then calls SearchHandler.searchFinished before posting an
 * EventSearchResults that carries the list, the section type and the query.
 */
package com.vc.utils.search;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.ABTitleItem.TitleType;
import com.vc.events.EventSearchResults;
import com.vc.jnilib.chat.JniPersonalContext;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.utils.ConcurrencyUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class TvSearchUtils {

    /**
     * Throws NullPointerException when the item has no chat data, so every item sorted as a chat,
     * header items included, must carry it.
     */
    private static Boolean chatIsFavoriteAndEmpty(ABPeerItem item) {
        return Objects.requireNonNull(item.getChatData()).isFavouriteChatAndEmpty();
    }

    private static void sortingSearchResults(ArrayList<ABPeerItem> peerItems, TitleType titleType) {
        if (!peerItems.isEmpty()) {
            if (titleType == TitleType.CHATS) {
                // The comparator puts false before true and older before newer, and reversed flips
                // the whole chain. Favourite empty chats come first, then the rest by newest last
                // date: other chats dated 5 and 9 end up as 9, 5.
                peerItems.sort(Comparator.comparing(TvSearchUtils::chatIsFavoriteAndEmpty)
                        .thenComparing(ABPeerItem::getLastDate)
                        .reversed());
            } else if (titleType == TitleType.CALLS) {
                peerItems.sort(Comparator.comparing(ABPeerItem::getLastDate)
                        .reversed());
            } else if (titleType == TitleType.CONTACTS || titleType == TitleType.SERVER_SEARCH) {
                // Sorted ascending by lowercased display name; any other section type stays
                // unsorted but still gets the order value below.
                peerItems.sort(Comparator.comparing(item -> item.getItemDisplayName().toLowerCase()));
            }
            // The first item carries the order value of its section title
            peerItems.get(0).setTitleOrderValue(titleType.getOrderValue());
        }
    }

    public static void updateSearch(ContactInfo[] result, JniPersonalContext[] chatItems, CallInfoJni[] callInfos,
            String curSearchStr, boolean serverResult, ArrayList<ABPeerItem> header) {
        // An empty query does nothing and posts no event.
        if (!curSearchStr.isEmpty()) {
            ConcurrencyUtils.provideExecutor().submit(() -> {
                TitleType titleType;
                ArrayList<ABPeerItem> resultList = new ArrayList<>();

                if (chatItems != null || callInfos != null) {
                    // When both arrays are given, chats win and the call infos are ignored.
                    titleType = chatItems != null ? TitleType.CHATS : TitleType.CALLS;

                    if (header != null) {
                        // Header items are prepended and then sorted together with the results,
                        // not kept on top.
                        resultList.addAll(header);
                    }

                    resultList.addAll(chatItems != null ? SearchResultsManager.INSTANCE.createSearchChatsABPeerItems(chatItems, curSearchStr, false)
                            : SearchResultsManager.INSTANCE.createSearchCallsABPeerItems(callInfos, curSearchStr));
                    sortingSearchResults(resultList, titleType);
                } else {
                    titleType = serverResult ? TitleType.SERVER_SEARCH : TitleType.CONTACTS;

                    // A null contact array still posts an event, carrying an empty list.
                    if (result != null) {
                        resultList.addAll(SearchResultsManager.INSTANCE.createSearchContactsABPeerItems(result, curSearchStr, titleType));
                        sortingSearchResults(resultList, titleType);
                    }
                }
                SearchHandler.INSTANCE.searchFinished();
                EventBus.getDefault().post(new EventSearchResults(resultList, titleType, curSearchStr));
            });
        }
    }
}
