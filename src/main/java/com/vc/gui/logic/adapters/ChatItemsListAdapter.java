/*
 * Shows a chat's messages in a RecyclerView and keeps that list in step with native chat events
 * received over EventBus on the main thread. Position 0 holds the newest item. ChatItemsLoader
 * runs load tasks (GET_MORE, UPDATE). Their results arrive as EventGetItemsCallback, are diffed
 * against the current list and dispatched as granular adapter updates. Binding a view holder
 * drives several side effects: paging more history, marking messages read and lowering the unread
 * count, and queuing item animations. Call setRecyclerView before any scroll- or layout-dependent
 * method, setChatView before loading-state or scroll callbacks fire, and
 * subscribeEvents/unsubscribeEvents around the screen's lifetime.
 */
package com.vc.gui.logic.adapters;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.chat.Files.ChatFileManager;
import com.vc.data.chat.Files.IFileHolder;
import com.vc.data.chat.Files.IFileView;
import com.vc.data.enums.LoadItemTask;
import com.vc.gui.logic.ChatItemsLoader;
import com.vc.gui.logic.ChatTxtSearchResult;
import com.vc.gui.logic.IChatView;
import com.vc.gui.logic.adapters.diff_util.ChatItemsDiffCallback;
import com.vc.gui.logic.listview.ChatItemContentViewHolder;
import com.vc.gui.logic.listview.ChatItemTextViewHolder;
import com.vc.gui.logic.listview.ChatItemViewHolder;
import com.vc.gui.logic.listview.ChatViewHolderFactory;
import com.vc.events.EventPersonalContextFetched;
import com.vc.events.chat.EventChatStateActivated;
import com.vc.events.chat.EventGetItemCallback;
import com.vc.events.chat.EventGetItemsCallback;
import com.vc.events.chat.EventOnChatHistoryCleared;
import com.vc.intent.chat.EventOnChatInitialized;
import com.vc.events.chat.EventOnChatReadMarkerUpdated;
import com.vc.events.chat.EventOnChatUpdated;
import com.vc.events.chat.EventOnMessageAdded;
import com.vc.events.chat.EventOnMessageDelivered;
import com.vc.events.chat.EventOnUnreadCountUpdated;
import com.vc.events.chat.EventScrollToChatItem;
import com.vc.events.chat.EventScrollToFirstItem;
import com.vc.events.chat.EventSyncChatStateChange;
import com.vc.interfaces.ItemsHolder;
import com.vc.interfaces.LoadTaskListener;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.ScrollDirection;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Optional;

public class ChatItemsListAdapter extends RecyclerView.Adapter<ChatItemViewHolder> implements ItemsHolder, LoadTaskListener {
    protected final static String TAG = "ChatItemsListAdapter";

    private final boolean logging = true;
    /**
     * Bound to the main looper, so loading-indicator updates posted from any thread run on the UI
     * thread; removeRecyclerView drops any still pending.
     */
    protected final Handler mHandler;
    protected LinearLayoutManager mLayoutManager;
    protected RecyclerView recyclerView;
    /**
     * Replaced wholesale by setItemsToRecycleView rather than mutated, so a list returned earlier
     * by getChatItems may no longer be the one shown.
     */
    protected ArrayList<JniChatItem> jniChatItems = new ArrayList<>();
    /**
     * Rebuilt after every list replacement from the image and video items; getMediaChatItems
     * filters it further.
     */
    private final ArrayList<JniChatItem> mediaChatItems = new ArrayList<>();
    /**
     * Index of the item with the native read marker, or the getIndxById result when that item is
     * not in the loaded list.
     */
    private int readMarkerPosition = -1;
    /**
     * Treated as the count of newest positions, starting at 0, that are unread: scroll() jumps to
     * this position, and binding an unread position lowers it to that position.
     */
    private int unreadCount = 0;
    /**
     * Counts unread positions bound since the last reset; when the pending animatePosition scrolls
     * into view, positions 0 up to this count are animated.
     */
    private int unreadCountForAnim = 0;

    /**
     * While non-zero, binding a content holder cancels its running animation, so a recycled view
     * does not carry another item's animation.
     */
    private int countIsAnim = 0;
    /**
     * Last visible position recorded while the list sat at position 0; the scroll-to-first button
     * shows once the first visible position passes it.
     */
    private int positionWhenFabVisible = -1;
    /**
     * Position to animate once it scrolls into view; -1 means nothing is pending.
     */
    private int animatePosition = -1;
    private String chatId = "";
    private boolean isGroup;
    private IChatView mChatView;
    private final ChatViewHolderFactory viewHolderFactory;
    private final HashSet<String> selectedItemsId = new HashSet<>();
    private final HashSet<String> itemIdsWithFoundText = new HashSet<>();
    private String searchText = "";
    private final ChatItemsLoader itemsLoader;
    private final ScrollDirection scrollDirection = new ScrollDirection();
    /**
     * Cache of reply targets by id. A key mapped to null marks a request already sent to the
     * native side, and containsKey stays true for it until EventGetItemCallback fills in the item.
     */
    private final HashMap<String, JniChatItem> replyItemsHM = new HashMap<>();
    public boolean chatIsSearch = false, isSync = false;
    /**
     * Set when the unread count fills at least one load step, so the next bind pages in older
     * items even if the user is not scrolling up.
     */
    boolean downloadAfterUnread = false;

    /**
     * The adapter itself is passed to the loader both as the item holder it reads counts and ids
     * from and as the listener told about task changes.
     */
    public ChatItemsListAdapter(ChatItemContentViewHolder.ItemClickListener itemClickListener,
                                ChatItemContentViewHolder.ItemLongClickListener itemLongClickListener,
                                ChatItemContentViewHolder.ReplyClickListener replyClickListener) {
        viewHolderFactory = new ChatViewHolderFactory(itemClickListener, itemLongClickListener, replyClickListener);
        mHandler = new Handler(Looper.getMainLooper());
        itemsLoader = new ChatItemsLoader(this, this);
    }

    /**
     * @param position            adapter position of the item to animate
     * @param needResetPos        reset the pending animation position
     * @param needResetCountItems reset count of animated items to one
     * @param needIncrement       increase count of animated items
     */
    private void callAnim(int position, boolean needResetPos, boolean needResetCountItems, boolean needIncrement) {
        // All state changes are skipped unless the position currently has a laid-out content
        // holder, so animatePosition stays pending for positions that are off screen or not yet
        // bound.
        if (recyclerView != null) {
            RecyclerView.ViewHolder v = recyclerView.findViewHolderForAdapterPosition(position);
            if (v instanceof ChatItemContentViewHolder) {
                ((ChatItemContentViewHolder) v).startAnim();
                if (needResetPos) {
                    animatePosition = -1;
                }
                if (needResetCountItems) {
                    countIsAnim = 1;
                }
                if (needIncrement) {
                    countIsAnim++;
                }
            }
        }
    }

    /**
     * Example with a load step of 20: 30 unread gives max 30 == 30, so downloadAfterUnread is
     * true; 10 unread gives max 20 != 10, so it is false; exactly 20 unread also sets it.
     */
    private void callFirstItemsList() {
        downloadAfterUnread = Math.max(unreadCount, itemsLoader.getLoadStep()) == unreadCount;
        itemsLoader.setTask(LoadItemTask.GET_MORE);
    }

    private void checkAndSetIfReply(JniChatItem item) {
        if (replyItemsHM.containsKey(item.id)) {
            replyItemsHM.put(item.id, item);
            updateItemWithReply(item);
        }
    }

    /**
     * Paging only applies to the new chat API. It triggers when fewer than half a load step of
     * items remain past the last visible position, while scrolling up or right after a large
     * unread first load. Example: 100 items, last visible 92, step 20 gives 8 < 10, so GET_MORE is
     * queued. The step is halved with integer division.
     */
    private void checkIfNeedLoadMore() {
        if (!ChatManagerHelper.isNewChatApi()) {
            return;
        }
        int firstVisItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisItemPosition = mLayoutManager.findLastVisibleItemPosition();
        if (firstVisItemPosition >= 0 && lastVisItemPosition >= 0) {
            if (scrollDirection.isScrollingUp() || downloadAfterUnread) {
                // Cleared on the first check so the unread-driven load happens only once.
                downloadAfterUnread = false;
                if (jniChatItems.size() - lastVisItemPosition < itemsLoader.getLoadStep() / 2) {
                    itemsLoader.setTask(LoadItemTask.GET_MORE);
                }
            }
        }
    }

    private void clearVisibleSelection() {
        int firstVisItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisItemPosition = mLayoutManager.findLastVisibleItemPosition();
        if (firstVisItemPosition >= 0 && lastVisItemPosition >= 0) {
            for (int i = firstVisItemPosition; i <= lastVisItemPosition; i++) {
                ChatItemContentViewHolder v = getViewHolderByPosition(i);
                if (v != null) {
                    v.setSelected(false);
                }
            }
        }
    }

    /**
     * Appends without clearing; callers clear mediaChatItems first so duplicates do not build up.
     */
    private void findMediaItems(ArrayList<JniChatItem> items) {
        for (int i = 0; i < items.size(); i++) {
            JniChatItem item = items.get(i);
            JniChatTypes.ItemType type = ChatManagerHelper.considerAsType(item);
            if (type == JniChatTypes.ItemType.ITVideo ||
                    type == JniChatTypes.ItemType.ITImage) {
                mediaChatItems.add(item);
            }
        }
    }

    /**
     * Scans from position 0, so this returns the newest message not sent by the user, or null when
     * every loaded item is the user's own.
     */
    private JniChatItem getFirstIncomingItem() {
        Optional<JniChatItem> itemOptional = jniChatItems.stream().filter(j -> !j.isMy).findFirst();
        return itemOptional.orElse(null);
    }

    private String getFirstUnreadItemId() {
        JniChatManager chatManager = JniChatManager.GetInstance();
        return chatManager.GetFirstUnreadMessageId(chatId, "",
                ChatManagerHelper.isP2PChat(chatId) ? JniChatTypes.ChatType.p2p.ordinal() : JniChatTypes.ChatType.symmetric.ordinal());
    }

    private int getUnreadFromJni() {
        return ChatManagerHelper.getUnreadItemCount(chatId);
    }

    private ChatItemContentViewHolder getViewHolderByPosition(int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof ChatItemContentViewHolder) {
            return (ChatItemContentViewHolder) viewHolder;
        }
        return null;
    }

    /**
     * A chat id that differs from the current one, including before any chat is initialised, makes
     * the event be ignored.
     */
    private boolean isEventOfCurrentChat(String chatId) {
        return this.chatId.equals(chatId);
    }

    /**
     * When the bound item is the user's own, the newest incoming message is sent as the read point
     * instead; with no incoming messages at all nothing is marked.
     */
    private void markIncomingMsgHasBeenRead(int position) {
        JniChatItem item = jniChatItems.get(position);
        if (item.isMy) {
            item = getFirstIncomingItem();
            if (item == null) return;
        }
        log("mark incoming msg has been read - item " + item.id + ", position - " + position);
        ChatManagerHelper.setReadDoneToChat(item.chatId, item.id);
    }

    /**
     * Marks read only when the first visible position lies inside the unread range
     * 0..unreadCount-1.
     */
    private void markIncomingMsgHasBeenReadIfNeed() {
        int firstVisItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        if (firstVisItemPosition >= 0 && firstVisItemPosition < unreadCount) {
            markIncomingMsgHasBeenRead(firstVisItemPosition);
        }
    }

    /**
     * With unread messages the list jumps to position unreadCount, the newest already-read item,
     * offset by the list height less 20 px; otherwise it goes to position 0.
     */
    private void scroll() {
        if (unreadCount > 0) {
            int offset = recyclerView.getHeight() - 20;
            mLayoutManager.scrollToPositionWithOffset(unreadCount, offset);
        } else {
            scrollToFirst();
        }
    }

    /**
     * The look of an item depends on the older item after it (position + 1). The oldest loaded
     * item always gets a divider, a tail and a large top margin, and shows its author in group
     * chats.
     */
    private void setAdditionalUi(ChatItemViewHolder chatItemViewHolder, int position) {
        JniChatItem nextItem = null;
        if (position + 1 < jniChatItems.size()) {
            nextItem = jniChatItems.get(position + 1);
        }
        final JniChatItem curItem = jniChatItems.get(position);

        if (nextItem == null) {
            chatItemViewHolder.setNeedForDivider(true);
            chatItemViewHolder.setNeedShowTail(true);
            chatItemViewHolder.setNeedShowAuthor(isGroup);
            chatItemViewHolder.setShowLargeTopMargin(true);
            return;
        }
        boolean isCenterText = ChatManagerHelper.isInfoActionItem(curItem),
                isCenterNext = ChatManagerHelper.isInfoActionItem(nextItem);
        boolean needShowAuthor;
        if (isGroup) {
            // In groups a change of sender splits runs; in one-to-one chats a change of direction
            // does.
            needShowAuthor = !curItem.peerId.equals(nextItem.peerId);
        } else {
            needShowAuthor = curItem.isMy != nextItem.isMy;
        }
        boolean dayNext = DateTimeHelper.itDifferentDays(curItem.time, nextItem.time);
        // Since & binds tighter than |, this is an exclusive-or: true exactly when one of the two
        // neighbours is an info/action item and the other is not.
        boolean needTailAndTopMargin = isCenterText & !isCenterNext | !isCenterText & isCenterNext;
        chatItemViewHolder.setNeedForDivider(dayNext);
        // Authors are only ever shown in group chats, at the start of a run, a new day or an
        // info-item boundary.
        chatItemViewHolder.setNeedShowAuthor(isGroup & (needShowAuthor | dayNext | needTailAndTopMargin));
        boolean needShowTailAndTopMargin = needShowAuthor | dayNext | needTailAndTopMargin;
        chatItemViewHolder.setNeedShowTail(needShowTailAndTopMargin);
        chatItemViewHolder.setShowLargeTopMargin(needShowTailAndTopMargin);
    }

    /**
     * The diff must be computed against the old list before the field is replaced. The dispatch
     * then tells the adapter about each insert, move and removal against the new contents.
     */
    private void setItemsToRecycleView(ArrayList<JniChatItem> newItems) {
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ChatItemsDiffCallback(jniChatItems, newItems));
        // Animate only when the loader reports an UPDATE result whose newest item is newer than
        // the current newest, or the list was empty; paging older items in does not animate.
        boolean needAnim = !newItems.isEmpty() && itemsLoader.isUpdate() && (jniChatItems.isEmpty() ||
                jniChatItems.get(0).time < newItems.get(0).time);
        // Position 0 was laid out as the last item, with tail, divider and margin, because it had
        // no next item. When the list grows from one item it is rebound so setAdditionalUi sees
        // its new neighbour.
        boolean needNotifyFirst = jniChatItems.size() == 1 && newItems.size() > jniChatItems.size();
        jniChatItems = newItems;
        diff.dispatchUpdatesTo(new AdapterListUpdateCallback(ChatItemsListAdapter.this));
        startAddMessageAnim(needAnim);
        if (needNotifyFirst) {
            notifyItemChanged(0);
        }
        mediaChatItems.clear();
        findMediaItems(jniChatItems);
    }

    private void setUnreadCount(int unreadCount) {
        log("Set unread count, old - " + this.unreadCount + ", new - " + unreadCount);
        this.unreadCount = unreadCount;
    }

    /**
     * Resets the unread count from the native side and points the loader at the new chat before
     * any load task is queued.
     */
    private void setValues(String chatId, boolean isGroup) {
        this.chatId = chatId;
        this.isGroup = isGroup;
        setUnreadCount(getUnreadFromJni());
        itemsLoader.setChatId(chatId);
    }

    private void showLoadingIndicator(boolean show) {
        log("Show loading :" + show);
        mChatView.showLoading(show);
    }

    private void showLoadingState(boolean showLoading) {
        mHandler.post(() -> showLoadingIndicator(showLoading));
    }

    /**
     * Waits 50 ms before the animation runs, after the main-thread pass that dispatched the diff.
     * It then restarts the count so position 0 animates, with countIsAnim set to 1 if its holder
     * is found. With isUpdate false the timer still runs but does nothing.
     */
    private void startAddMessageAnim(boolean isUpdate) {
        CountDownTimer countDownTimer = new CountDownTimer(50, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (isUpdate) {
                    countIsAnim = 0;
                    unreadCountForAnim = 0;
                    startItemAnim(0, false, true);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Suppressing layout stops any fling or smooth scroll in progress; it is turned back on
     * immediately so later layouts run.
     */
    private void stopScrolling() {
        recyclerView.suppressLayout(true);
        recyclerView.suppressLayout(false);

    }

    private void updateChatReadMarkerIfNeed() {
        updateReadMarker();
    }

    /**
     * The scroll happens before the new items are dispatched. It only runs on the first non-empty
     * load, or when the list is idle and already showing position 0, so a user reading older
     * messages is not moved.
     */
    private void updateItemList(ArrayList<JniChatItem> newItems) {
        {
            boolean needScroll = jniChatItems.size() == 0 && newItems.size() > 0 ||
                    recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findFirstVisibleItemPosition() == 0;
            log("needScroll - " + needScroll);
            if (needScroll) {
                scroll();
            }
            setItemsToRecycleView(newItems);
        }
        updateChatReadMarkerIfNeed();
    }

    /**
     * Only visible items are checked. Each Reply or EditedReply item whose replyId matches is
     * rebound to show the fetched target.
     */
    private void updateItemWithReply(JniChatItem reply) {
        int firstVisItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisItemPosition = mLayoutManager.findLastVisibleItemPosition();
        if (firstVisItemPosition >= 0 && lastVisItemPosition >= 0) {
            for (int i = firstVisItemPosition; i <= lastVisItemPosition; i++) {
                // Assumes the visible range is within jniChatItems.
                JniChatItem j = jniChatItems.get(i);
                if (j.mode == JniChatTypes.MessageMode.Reply || j.mode == JniChatTypes.MessageMode.EditedReply) {
                    if (j.replyId.equals(reply.id)) {
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the delivery/read status of laid-out content holders only; off-screen items pick
     * up the status when next bound.
     */
    private void updateItemsStatus() {
        if (recyclerView != null && mLayoutManager != null) {
            int firstVisItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisItemPosition = mLayoutManager.findLastVisibleItemPosition();
            if (firstVisItemPosition >= 0 && lastVisItemPosition >= 0) {
                for (int i = firstVisItemPosition; i <= lastVisItemPosition; i++) {
                    if (recyclerView.findViewHolderForAdapterPosition(i) instanceof ChatItemContentViewHolder) {
                        ChatItemContentViewHolder holder = (ChatItemContentViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            holder.setItemStatus();
                        }
                    }
                }
            }
        }
    }

    private void updateReadMarkerPosition() {
        String itemId = ChatManagerHelper.getChatReadMarkerItemId(chatId);
        readMarkerPosition = ChatManagerHelper.getIndxById(jniChatItems, itemId);
        log("updateReadMarkerPosition - " + readMarkerPosition);
    }

    private void updateUnreadView() {
        if (mChatView != null) {
            mChatView.updateUnreadView();
        }
    }

    /**
     * Also resets the unread count. The whole data set is redrawn because every position is gone.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void clear() {
        jniChatItems.clear();
        setUnreadCount(0);
        notifyDataSetChanged();
    }

    /**
     * Looks the holder up by current position; an item that is off screen has its id removed and
     * is drawn unselected when next bound.
     */
    public void clearMsgSelection(JniChatItem curItem) {
        selectedItemsId.remove(curItem.id);
        ChatItemContentViewHolder viewHolder = getViewHolderByPosition(ChatManagerHelper.getIndxById(jniChatItems, curItem.id));
        if (viewHolder != null) {
            viewHolder.setSelected(false);
        }
    }

    public ArrayList<JniChatItem> getChatItems() {
        return jniChatItems;
    }

    public IChatView getChatView() {
        return mChatView;
    }

    @Override
    public int getCount() {
        return jniChatItems.size();
    }

    /** The newest item's id (position 0), or "" while nothing is loaded. */
    @Override
    public String getLastMsgId() {
        return jniChatItems.isEmpty() ? "" : jniChatItems.get(0).id;
    }

    public JniChatItem getItemById(String id) {
        int index = ChatManagerHelper.getIndxById(jniChatItems, id);
        if (index >= 0) {
            return jniChatItems.get(index);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return jniChatItems.size();
    }

    public int getItemPositionById(String id) {
        return ChatManagerHelper.getIndxById(jniChatItems, id);
    }

    @Override
    public int getItemViewType(int position) {
        JniChatItem item = ChatManagerHelper.changeItemTypeIfNeed(jniChatItems.get(position));
        return viewHolderFactory.getViewTypeId(item.type);
    }

    /**
     * Returns a new list holding only media items whose file holder already has a file in the
     * Origin state; items not yet downloaded are left out.
     */
    public ArrayList<JniChatItem> getMediaChatItems() {
        ArrayList<JniChatItem> medias = new ArrayList<>();
        for (JniChatItem chatItem : mediaChatItems) {
            IFileHolder holder = ChatFileManager.getInstance().getFileHolder(chatItem);
            if (holder.getFile() != null && holder.getFileStateListeners() == IFileView.State.Origin) {
                medias.add(chatItem);
            }
        }
        return medias;
    }

    public int getReadMarkerPosition() {
        return readMarkerPosition;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * On a cache miss, a null placeholder is stored and a native fetch is requested, and null is
     * returned. The result arrives later as EventGetItemCallback, which rebinds visible replies.
     * Later calls with the same id return null without another request.
     */
    public JniChatItem getReplyItemById(String itemId) {
        JniChatItem reply = replyItemsHM.get(itemId);
        if (reply == null) {
            replyItemsHM.put(itemId, reply);
            ChatManagerHelper.getItem(chatId, itemId);
        }
        return reply;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isSelectedMode() {
        return !selectedItemsId.isEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnChatInitialized event) {
        log("EventOnChatInitialized chatId " + event.chatId);
        setValues(event.chatId, event.isGroup);
        itemsLoader.updateLoadStep();
        callFirstItemsList();
    }

    /**
     * While a sync is running the indicator stays on whatever the task. Otherwise only GET_MORE
     * shows it; every other task hides it.
     */
    @Override
    public void onTaskChanged(LoadItemTask task) {
        if (isSync) {
            showLoadingState(true);
            return;
        }
        if (!task.equals(LoadItemTask.GET_MORE)) {
            showLoadingState(false);
        } else {
            showLoadingState(true);
        }
    }

    /**
     * Pending posted callbacks are removed first so none run against a released view. The layout
     * manager reference is kept.
     */
    public void removeRecyclerView() {
        mHandler.removeCallbacksAndMessages(null);
        itemsLoader.release();
        recyclerView = null;
    }

    public void scrollAndSelected(String itemId) {
        int i = ChatManagerHelper.getIndxById(jniChatItems, itemId);
        if (i != -1) {
            scrollAndSelected(i, true);
        }
    }

    public void scrollToFirst() {
        if (recyclerView != null) {
            log("scroll to first item");
            mLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * Targets the oldest unread item: an unread count of 4 gives position 3, and 0 or 1 falls back
     * to scrollToFirst. The offset is the list height less the item's height when the holder is
     * laid out, otherwise the list height less 20 px as in scroll(). animatePosition is set so the
     * onScrolled listener animates the item once it is visible.
     */
    public void scrollToNextUnreadItem() {
        stopScrolling();
        int positionScroll = Math.max(unreadCount - 1, 0);
        if (positionScroll == 0) {
            scrollToFirst();
        } else {
            int offset = 0;
            ChatItemViewHolder lastUnreadItem = (ChatItemViewHolder) recyclerView.findViewHolderForAdapterPosition(positionScroll);
            if (lastUnreadItem != null) {
                int heightLastItem = lastUnreadItem.itemView.getHeight();
                int height = recyclerView.getHeight();
                offset = height - heightLastItem;
            } else {
                offset = recyclerView.getHeight() - 20;
            }

            animatePosition = positionScroll;
            mLayoutManager.scrollToPositionWithOffset(positionScroll, offset);
        }
    }

    public void setChatView(IChatView chatView) {
        mChatView = chatView;
    }

    /**
     * Records each found id for highlighting on later binds, and rebinds its row with the item as
     * the change payload.
     */
    public void setFoundResult(ChatTxtSearchResult result) {
        searchText = result.getSearchTxt();
        for (String id : result.getItemIdList()) {
            int index = ChatManagerHelper.getIndxById(jniChatItems, id);
            JniChatItem item = index < 0 ? null : jniChatItems.get(index);
            itemIdsWithFoundText.add(id);
            notifyItemChanged(index, item);
        }
    }

    /**
     * Must be called before the adapter scrolls, pages or marks anything read, since most of those
     * paths read mLayoutManager.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastItem = mLayoutManager.findLastVisibleItemPosition();
                int firstItem = mLayoutManager.findFirstVisibleItemPosition();

                scrollDirection.setDirection(dy);

                if (firstItem == 0) {
                    // At the newest end the last visible position is remembered as the threshold
                    // for showing the scroll-to-first button. Example: at the top with positions
                    // 0..7 visible it is 7, and the button appears once the first visible position
                    // reaches 8.
                    positionWhenFabVisible = lastItem;
                }

                boolean showFab = positionWhenFabVisible > 0 && firstItem > positionWhenFabVisible;
                mChatView.setVisibleFab(showFab);


                // When the pending animatePosition comes into view, it is animated together with
                // every unread position bound so far (0 up to unreadCountForAnim - 1), and the
                // unread tally is cleared. During search the target is animated even without
                // unread items.
                if (animatePosition >= firstItem && animatePosition <= lastItem) {
                    if (unreadCountForAnim != 0) {
                        countIsAnim = 0;
                        startItemAnim(animatePosition, true, false);
                        for (int i = 0; i < unreadCountForAnim; i++) {
                            startItemAnim(i, true, false);
                        }
                        unreadCountForAnim = 0;
                    }
                    if (chatIsSearch) {
                        startItemAnim(animatePosition, true, false);
                    }
                }
                // While actually scrolling, the date shown by the chat view is taken from the item
                // just before the last visible one, or from position 0.
                if ((dy != 0) && (jniChatItems.size() - 1 != 0) && (jniChatItems.size() >= lastItem)) {
                    int position = lastItem > 0 ? lastItem - 1 : lastItem;
                    JniChatItem item = jniChatItems.get(position);
                    mChatView.setDate(item.time);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void setSelectedContent(ArrayList<JniChatItem> selectedChatItems) {
        for (JniChatItem item : selectedChatItems) {
            setSelectedItem(item);
        }
    }

    /**
     * Adds to the id set first so a holder bound later also shows the selection; a laid-out holder
     * is updated at once.
     */
    public void setSelectedItem(JniChatItem curItem) {
        selectedItemsId.add(curItem.id);
        ChatItemContentViewHolder viewHolder = getViewHolderByPosition(ChatManagerHelper.getIndxById(jniChatItems, curItem.id));
        if (viewHolder != null) {
            viewHolder.setSelected(true);
        }
    }

    public void subscribeEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Compares ids across the visible range only; returns false when nothing is laid out.
     */
    public boolean unreadItemIsVisible(String unreadItemId) {
        int firstVisItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisItemPosition = mLayoutManager.findLastVisibleItemPosition();
        if (firstVisItemPosition >= 0 && lastVisItemPosition >= firstVisItemPosition) {
            for (int i = firstVisItemPosition; i <= lastVisItemPosition; i++) {
                JniChatItem j = jniChatItems.get(i);
                if (j.id.equals(unreadItemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void unsubscribeEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Finds the item through List.indexOf, so equals decides the match. The item's text is changed
     * in place, then the row is rebound and scrolled into view.
     */
    public void updateItemTxt(JniChatItem item, String newTxt) {
        int index = jniChatItems.indexOf(item);
        if (index >= 0) {
            item.text = newTxt;
            jniChatItems.set(index, item);
            notifyItemChanged(index);
            mLayoutManager.scrollToPosition(index);
        }
    }

    /**
     * Recomputes the marker index and refreshes statuses of visible items; nothing is redrawn off
     * screen.
     */
    public void updateReadMarker() {
        updateReadMarkerPosition();
        updateItemsStatus();
    }

    @Override
    public void onBindViewHolder(@NonNull final ChatItemViewHolder holder, int position) {
        checkIfNeedLoadMore();
        JniChatItem item = ChatManagerHelper.changeItemTypeIfNeed(jniChatItems.get(position));
        setAdditionalUi(holder, position);
        // Binding any unread position, or position 0, counts as reading it. The message is marked
        // read natively and the unread count drops to that position. Example: with 5 unread,
        // binding position 3 leaves 3, and binding position 0 leaves 0. Each such bind also adds
        // one to the animation tally.
        if (position == 0 || position < unreadCount) {
            markIncomingMsgHasBeenRead(position);
            setUnreadCount(position);
            unreadCountForAnim++;
        }
        holder.bind(item);
        holder.setTheme();
        if (countIsAnim != 0 && holder instanceof ChatItemContentViewHolder) {
            ((ChatItemContentViewHolder) holder).cancelAnim();
        }

        // Large top margin is 14 dp of top padding; padding is always reset otherwise because
        // holders are recycled.
        if (holder.needShowLargeTopMargin()) {
            holder.getView().setPadding(0, MeasurementsHelper.dpToPx(14), 0, 0);
        } else {
            holder.getView().setPadding(0, 0, 0, 0);
        }

        if (holder instanceof ChatItemContentViewHolder) {
            ((ChatItemContentViewHolder) holder).setSelected(selectedItemsId.contains(item.id));
        }
        if (holder instanceof ChatItemTextViewHolder) {
            if (!searchText.isEmpty() && itemIdsWithFoundText.contains(item.id)) {
                ((ChatItemTextViewHolder) holder).selectSearchText(searchText);
            }
        }
    }

    @NonNull
    @Override
    public ChatItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return viewHolderFactory.getViewHolder(viewGroup, type);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ChatItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ChatItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull ChatItemViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * @param position     adapter position to scroll to
     * @param needCallAnim animate the item if it is visible, otherwise remember
     *                     its position to animate it on scroll
     */
    public void scrollAndSelected(int position, boolean needCallAnim) {
        if (recyclerView != null) {
            mLayoutManager.scrollToPosition(position);
            if (needCallAnim) {
                int lastItem = mLayoutManager.findLastVisibleItemPosition();
                int firstItem = mLayoutManager.findFirstVisibleItemPosition();
                if (position >= firstItem && position <= lastItem) {
                    callAnim(position, true, false, false);
                } else {
                    animatePosition = position;
                }
            }
        }
    }

    /**
     * Selection is always cleared. In search mode the visible text holders also get their plain
     * text back and all search state is dropped. Rows not laid out have no holder there and are
     * drawn plainly when next bound, because itemIdsWithFoundText is then empty.
     */
    public void clearMsgSelection(boolean inSearch) {
        selectedItemsId.clear();
        if (inSearch) {
            int position;
            for (String itemId : itemIdsWithFoundText) {
                position = ChatManagerHelper.getIndxById(jniChatItems, itemId);
                ChatItemViewHolder holder = (ChatItemViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                if (holder instanceof ChatItemTextViewHolder) {
                    ((ChatItemTextViewHolder) holder).setItemText();
                }
            }
            itemIdsWithFoundText.clear();
            searchText = "";
        }
        clearVisibleSelection();

    }

    /*###################### Events ######################*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnChatUpdated event) {
        // A chat update only queues an UPDATE load; the new items reach the list through
        // EventGetItemsCallback.
        if (isEventOfCurrentChat(event.chatId)) {
            itemsLoader.setTask(LoadItemTask.UPDATE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventGetItemsCallback event) {
        // Results for another chat are dropped. An empty result is ignored while items are shown,
        // so it cannot wipe the list. An empty result into an empty list is still applied, which
        // ends the task.
        if (!event.items.isEmpty() && !isEventOfCurrentChat(event.items.get(0).chatId)) {
            return;
        }
        if (event.items.isEmpty() && !jniChatItems.isEmpty()) {
            return;
        }
        updateItemList(event.items);
        itemsLoader.clearTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventChatStateActivated event) {
        log("EventChatStateActivated state " + event.mState);
        itemsLoader.updateLoadStep();
        // State 0 only refreshes the load step; any other state also reloads the newest items.
        if (event.mState != 0) {
            itemsLoader.setTask(LoadItemTask.UPDATE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPersonalContextFetched event) {
        log("EventPersonalContextFetched");
        // The loader's previous fetch count is reset before reloading.
        itemsLoader.clearLastGetItemsCount();
        itemsLoader.setTask(LoadItemTask.UPDATE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventGetItemCallback event) {
        log("EventGetItemCallback item id: " + event.item.id);
        // Only reply targets this adapter requested are stored; see checkAndSetIfReply.
        if (isEventOfCurrentChat(event.item.chatId)) {
            checkAndSetIfReply(event.item);
        }
    }

    /**
     * Sticky, so a clear posted before registration is still delivered. The sticky event is
     * removed only when it belongs to this chat, leaving it for a matching subscriber otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnChatHistoryCleared event) {
        if (isEventOfCurrentChat(event.chatId)) {
            log("EventOnChatHistoryCleared");
            clear();
            mediaChatItems.clear();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnMessageDelivered event) {
        if (isEventOfCurrentChat(event.chatId)) {
            log("EventOnMessageDelivered");
            int idx = ChatManagerHelper.getIndxById(jniChatItems, event.msgId);
            // Ignored when the delivered message is not loaded; otherwise the cached item is
            // changed in place and rebound.
            if (idx >= 0) {
                JniChatItem item = jniChatItems.get(idx);
                item.delivered = true;
                notifyItemChanged(idx);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventScrollToChatItem event) {
        log("EventScrollToChatItem");
        scrollAndSelected(event.id);
    }

    /**
     * Sticky for the same reason as the history-cleared event; consumed once applied to the
     * current chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnChatReadMarkerUpdated event) {
        if (isEventOfCurrentChat(event.chatId)) {
            EventBus.getDefault().removeStickyEvent(event);
            updateReadMarker();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnUnreadCountUpdated event) {
        if (isEventOfCurrentChat(event.chatId)) {
            log("EventOnUnreadCountUpdated");
            setUnreadCount(event.unreadCount);
            updateUnreadView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSyncChatStateChange event) {
        // While syncing the loading indicator stays on. When sync ends the unread count is reread
        // from the native side and the first visible unread message is marked read.
        if (isEventOfCurrentChat(event.chatId)) {
            isSync = event.syncRunning;
            log("EventSyncChatStateChange is sync running? " + event.syncRunning);
            showLoadingState(isSync);
            if (!isSync) {
                setUnreadCount(getUnreadFromJni());
                markIncomingMsgHasBeenReadIfNeed();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnMessageAdded event) {
        // Only the older chat API inserts new messages directly at position 0; with the new API
        // they arrive through UPDATE loads and the diff.
        if (isEventOfCurrentChat(event.jniChatItem.chatId) && !ChatManagerHelper.isNewChatApi()) {
            log("EventOnMessageAdded");
            scrollToFirst();
            jniChatItems.add(0, event.jniChatItem);
            notifyItemInserted(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventScrollToFirstItem event) {
        scrollToFirst();
    }

    /**
     * Animates without touching the increment path; needResetCountItems sets the animation count
     * to 1 when the holder is found.
     */
    void startItemAnim(int position, boolean needResetPos, boolean needResetCountItems) {
        callAnim(position, needResetPos, needResetCountItems, false);
    }

    private void log(String msg) {
        if (logging) {
            AppLogger.i(TAG, msg);
        }
    }
}
