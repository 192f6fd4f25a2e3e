/*
 * Drives paged loading of chat items: each request hands ChatManagerHelper.GetItems a chat id and
 * a total item count on a private background HandlerThread, and a false return is retried after
 * one second. At most one task is current; setTask starts a task when idle or queues it, and
 * queued tasks only start when the owner calls clearTask, which otherwise returns the loader to
 * NONE. GET_MORE asks for the held count plus one step, and UPDATE asks for the held count again.
 * During the first load, EventOnChatItemsLoad is posted with true, then with false once the loader
 * first goes idle. release stops the thread.
 */
package com.vc.gui.logic;

import android.os.Handler;
import android.os.HandlerThread;

import com.vc.intent.AsyncEvent;
import com.vc.events.chat.EventOnChatItemsLoad;
import com.vc.data.enums.LoadItemTask;
import com.vc.interfaces.ItemsHolder;
import com.vc.interfaces.LoadTaskListener;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.ChatsStateHolder;
import com.vc.utils.log.AppLogger;

import java.util.ArrayDeque;
import java.util.Deque;

public class ChatItemsLoader {
    private static final String TAG = "ChatItemsLoader";
    private final int UPDATE_DELAY = 100;
    private final int LOAD_ITEMS_STEP = 50;
    /**
     * Step used only when the chat state is non-zero and the new chat API is off; see
     * updateLoadStep.
     */
    private final int LOAD_ITEMS_STEP_OLD = 1000;
    private final Handler bgHandler;
    private final HandlerThread bgThread;
    private LoadItemTask curTask;
    private final Deque<LoadItemTask> taskQueue;
    private String chatId;
    private int step;
    private final ItemsHolder itemsHolder;
    /**
     * Set from outside through setLastItemCount; setTask drops a GET_MORE when this equals the
     * held count plus the step.
     */
    private int lastGetItemsCount;
    /**
     * True until the first GetMoreRunnable run, which adds the saved position for this chat to the
     * request.
     */
    private boolean firstLoad;

    /**
     * True until the loader first goes idle; decides which EventOnChatItemsLoad setCurrentTask
     * posts.
     */
    private boolean isFirstLoading;
    private LoadTaskListener taskListener;

    /** For a holder that sets the chat id later (setChatId); the listener hears every task change. */
    public ChatItemsLoader(ItemsHolder holder, LoadTaskListener listener) {
        this("", holder);
        // Set after this() returns, so the listener does not hear the initial GET_MORE started by
        // the other constructor.
        this.taskListener = listener;
    }

    public ChatItemsLoader(String chatId, ItemsHolder holder) {
        this.curTask = LoadItemTask.NONE;
        this.taskQueue = new ArrayDeque<>(2);
        this.chatId = "";
        this.step = LOAD_ITEMS_STEP;
        this.lastGetItemsCount = 0;
        this.firstLoad = true;
        this.isFirstLoading = true;
        getMoreRunnable = new GetMoreRunnable();
        updateRunnable = new UpdateRunnable();

        this.chatId = chatId;
        this.itemsHolder = holder;

        bgThread = new HandlerThread("Bg thread");
        bgThread.start();
        bgHandler = new Handler(bgThread.getLooper());
        // The step must be set before getMore, which builds the first request from it.
        updateLoadStep();
        getMore();
    }

    private final GetMoreRunnable getMoreRunnable;

    private final UpdateRunnable updateRunnable;

    private class UpdateRunnable implements Runnable {

        @Override
        public void run() {
            // Requests the held count but never less than one step: with step 50, 30 held items
            // ask for 50 and 120 held items ask for 120.
            int itemsCount;
            itemsCount = itemsHolder.getCount() == 0 || itemsHolder.getCount() < step ?
                    step : itemsHolder.getCount();
            AppLogger.i("ChatItemsListAdapter", "Items loader UPDATE, GetItems chat id - " + chatId + ", count - " + itemsCount);
            if (!ChatManagerHelper.GetItems(chatId, "", itemsCount, false)) {
                AppLogger.e("ChatItemsListAdapter", "RETURN FALSE!!!!!!!!");
                // A refused request is retried every second, and curTask stays UPDATE meanwhile.
                bgHandler.postDelayed(updateRunnable, 1_000);
            }
        }
    }

    private class GetMoreRunnable implements Runnable {
        @Override
        public void run() {
            int curUnreadsCount = itemsHolder.getUnreadCount();
            int lastIndex = 0;
            if (firstLoad) {
                lastIndex = ChatsStateHolder.INSTANCE.getSavedState(chatId).getPosition();
                firstLoad = false;
            }

            // Example: 100 held, step 50, 10 unread and no saved position give 100 + 50 + 10 =
            // 160; on a first load with 0 held, 5 unread and position 80, the request is 0 + 50 +
            // 80 = 130.
            int count = Math.max(curUnreadsCount, lastIndex);
            count = itemsHolder.getCount() + step + count;

            AppLogger.i("ChatItemsListAdapter", "Items loader GETMORE, GetItems chat id - " + chatId + ", count - " + count);

            if (!ChatManagerHelper.GetItems(chatId, "", count, false)) {
                AppLogger.e("ChatItemsListAdapter", "RETURN FALSE!!!!!!!!");
                bgHandler.postDelayed(getMoreRunnable, 1_000);
            }
        }
    }

    private void execute(LoadItemTask task) {
        setCurrentTask(task);
        AppLogger.i("ChatItemsListAdapter", "Items loader execute - " + task.name());

        // NONE only records that the loader is idle and schedules nothing.
        if (curTask.equals(LoadItemTask.NONE)) {
            return;
        }
        if (curTask.equals(LoadItemTask.UPDATE)) {
            // UPDATE waits UPDATE_DELAY ms, while GET_MORE is posted at once.
            bgHandler.postDelayed(updateRunnable, UPDATE_DELAY);
        } else if (curTask.equals(LoadItemTask.GET_MORE)) {
            bgHandler.post(getMoreRunnable);
        }
    }

    private boolean isQueueContainsTask(LoadItemTask task) {
        for (LoadItemTask itemTask : taskQueue) {
            if (itemTask.equals(task)) {
                return true;
            }
        }
        return false;
    }

    private void setCurrentTask(LoadItemTask task) {
        curTask = task;
        if (taskListener != null) {
            taskListener.onTaskChanged(task);
        }
        // The first move to NONE ends the first-load phase and posts false; a GET_MORE during that
        // phase posts true, and an UPDATE posts nothing.
        if ((curTask.ordinal() == LoadItemTask.NONE.ordinal()) && isFirstLoading) {
            isFirstLoading = false;
            AsyncEvent.Post(new EventOnChatItemsLoad(false));
        } else if ((curTask.ordinal() == LoadItemTask.GET_MORE.ordinal()) && isFirstLoading) {
            AsyncEvent.Post(new EventOnChatItemsLoad(true));
        }
    }

    public void setTask(LoadItemTask task) {
        AppLogger.i("ChatItemsListAdapter", "Items loader setTask, task NEW - " + task.name() + ", CUR - " + curTask.name());

        // Example: 100 held, step 50 and lastGetItemsCount 150 drop the GET_MORE, as does a
        // GET_MORE while one is already current.
        if (task.equals(LoadItemTask.GET_MORE)
                && (lastGetItemsCount == (itemsHolder.getCount() + step)
                || curTask.equals(task))) {
            AppLogger.i("ChatItemsListAdapter", "Items loader setTask RETURN!");
            return;
        }

        if (curTask.equals(LoadItemTask.NONE)) {
            execute(task);
        } else {
            // A task already waiting is not queued twice, but an UPDATE can still queue behind a
            // running UPDATE.
            if (isQueueContainsTask(task)) {
                AppLogger.i("ChatItemsListAdapter", "Items loader setTask containts task RETURN!");
                return;
            }
            addInQueue(task);
        }
    }

    public void setChatId(String chatID) {
        this.chatId = chatID;
    }

    public void addInQueue(LoadItemTask task) {
        AppLogger.i("ChatItemsListAdapter", "Items loader addInQueue - " + task.name());
        taskQueue.addLast(task);
    }

    public void clearLastGetItemsCount() {
        lastGetItemsCount = 0;
    }

    public void setLastItemCount(int count) {
        lastGetItemsCount = count;
    }

    public void clearTask() {
        // Called when the current task is done; runs the oldest queued task, or goes idle when the
        // queue is empty or holds NONE.
        LoadItemTask task = taskQueue.pollFirst();
        if (task != null && !task.equals(LoadItemTask.NONE)) {
            execute(task);
        } else {
            setCurrentTask(LoadItemTask.NONE);
        }
    }

    public void getMore() {
        setTask(LoadItemTask.GET_MORE);
    }

    public void update() {
        setTask(LoadItemTask.UPDATE);
    }

    public void forceFirstGetMore() {
        AppLogger.i("ChatItemsListAdapter", "forceFirstGetMore");
        // Pending runnables are dropped and curTask is set directly, without the listener or
        // events, so the following getMore is not refused as a duplicate; the queue itself is
        // kept.
        bgHandler.removeCallbacksAndMessages(null);
        isFirstLoading = true;
        firstLoad = true;
        curTask = LoadItemTask.NONE;
        updateLoadStep();
        getMore();
    }

    public void updateLoadStep() {

        // State 0 always uses the small step; any other state picks the step by whether the new
        // chat API is on.
        if (JniChatManager.getChatState() == 0) {
            step = LOAD_ITEMS_STEP;
        } else {
            step = ChatManagerHelper.isNewChatApi() ? LOAD_ITEMS_STEP : LOAD_ITEMS_STEP_OLD;
        }
    }

    public int getLoadStep() {
        return step;
    }

    public boolean isTaskGetMore() {
        boolean isGetMore = curTask.name().equals(LoadItemTask.GET_MORE.name());
        AppLogger.i("ChatItemsListAdapter", "isTaskGetMore " + isGetMore);
        return isGetMore;
    }

    public boolean isUpdate() {
        return curTask.equals(LoadItemTask.UPDATE);
    }

    public void release() {
        bgHandler.removeCallbacksAndMessages(null);
        // quitSafely lets messages already due finish running; anything posted to bgHandler
        // afterwards is not run.
        bgThread.quitSafely();
    }
}
