package com.vc.gui.logic;

import android.os.Handler;
import android.os.Looper;

import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Singleton that filters text chat items by a search string after a pause in typing. Not
 * synchronized, so getInstance is meant for one thread.
 */
public class MsgTextSearchHelper {

    private static MsgTextSearchHelper Instance;
    /**
     * Debounce period: each new call restarts the wait.
     */
    private static final int SEARCH_DELAY = 350; // ms
    private final AtomicReference<String> mSearchTxt = new AtomicReference<>("");
    private final AtomicReference<List<JniChatItem>> mItems = new AtomicReference<>();
    private final Runnable searchTxtRunnable = this::searchTxtInItems;
    private final Handler handler;
    private SearchResultCallBack mCallback;

    private MsgTextSearchHelper() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static MsgTextSearchHelper getInstance() {
        if (Instance == null) Instance = new MsgTextSearchHelper();
        return Instance;
    }

    /**
     * Schedules a text search in the given items on the main thread after a short delay.
     * A pending search is cancelled first.
     */
    public void runSearchTxt(String searchTxt, ArrayList items, SearchResultCallBack callBack) {
        removeCallbacksAndValues();
        mSearchTxt.set(searchTxt);
        mItems.set(items);
        this.mCallback = callBack;
        // Only the latest call's text, items and callback are used when the search runs.
        handler.postDelayed(searchTxtRunnable, SEARCH_DELAY);
    }

    /**
     * Cancels a pending search.
     */
    public void stopSearch() {
        removeCallbacksAndValues();
    }

    /**
     * Removes only the scheduled run; stored text, items and callback stay.
     */
    private void removeCallbacksAndValues() {
        handler.removeCallbacks(searchTxtRunnable);
    }


    /**
     * Collects the text items whose text contains the search text, ignoring case,
     * and passes their ids to the callback.
     */
    private void searchTxtInItems() {
        ArrayList<String> result = new ArrayList<>();
        String text = mSearchTxt.get();
        // Runs on the main thread, so searching a long list blocks the UI for that time.
        for (JniChatItem item : mItems.get()) {
            // Match is case-insensitive using the default locale; an empty search text matches
            // every text item.
            if (item.type == JniChatTypes.ItemType.ITText && item.text.toLowerCase()
                    .contains(text.toLowerCase())) {
                result.add(item.id);
            }
        }
        mCallback.success(new ChatTxtSearchResult(text, result));
    }

    public interface SearchResultCallBack {
        void success(ChatTxtSearchResult result);
    }
}
