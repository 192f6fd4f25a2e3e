/*
 * Queues runnables until an EventPersonalContextFetched event arrives on the default EventBus,
 * then posts each eligible one to VCEngine's handler with a 10 ms delay. The constructor registers
 * at once, and start and stop are idempotent because each checks isRegistered first. Holders that
 * need the personal context and arrive while the chat state forbids it stay queued for a later
 * event. Every other holder is removed from the queue on that event.
 */
package com.vc.model;

import com.vc.events.EventPersonalContextFetched;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import org.greenrobot.eventbus.Subscribe;

public class FutureExecutor {

    public static final String TAG = "FutureExecutor";

    public static class RunnableHolder {

        public Runnable runnable;

        public LifecycleOwner lifecycleOwner;

        /**
         * Defaults to false because neither constructor sets it; callers must assign the field
         * directly.
         */
        public boolean requiresPersonalContext;

        /**
         * With an owner, the runnable is posted only if the owner's lifecycle is at least STARTED
         * when the event arrives.
         */
        public RunnableHolder(Runnable r, LifecycleOwner l) {
            runnable = r;
            lifecycleOwner = l;
        }

        public RunnableHolder(Runnable r) {
            runnable = r;
        }

        @Override
        public String toString() {
            return "RunnableHolder{" + "runnable=" + runnable + ", lifecycleOwner=" + lifecycleOwner + '}';
        }

    }

    private final List<RunnableHolder> toBeExecutedList = new LinkedList<>();

    public FutureExecutor() {
        start();
    }

    public void addRunnableHolder(RunnableHolder runnableHolder) {
        toBeExecutedList.add(runnableHolder);
    }

    public void start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void stop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(EventPersonalContextFetched event) {
        AppLogger.i(TAG, "EventPersonalContextFetched received");
        execute();
    }

    private void execute() {
        // holders that require the personal context are postponed while the chat state is 2 or 0
        boolean needDelay = ((JniChatManager.getChatState() == 2)
                || (JniChatManager.getChatState() == 0));

        try {
            List<RunnableHolder> holders = new ArrayList<>();

            // Executed holders are gathered in a separate list and removed after the loop, because
            // removing from the list while iterating it would throw
            // ConcurrentModificationException.
            for (RunnableHolder holder : toBeExecutedList) {
                if (holder.requiresPersonalContext && needDelay) {
                    continue;
                }
                // Added before the lifecycle check, so a holder whose owner is below STARTED is
                // dropped without being posted.
                holders.add(holder);

                AppLogger.i(TAG, "FutureExecutor executing RunnableHolder: " + holder);
                LifecycleOwner lifecycleOwner = holder.lifecycleOwner;
                if (lifecycleOwner == null) {
                    VCEngine.getHandler().postDelayed(holder.runnable, 10);
                } else if (lifecycleOwner.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                    VCEngine.getHandler().postDelayed(holder.runnable, 10);
                }
            }
            toBeExecutedList.removeAll(holders);
        } catch (Exception e) {
            AppLogger.e(TAG, "FutureExecutor exception: ");
            AppLogger.printStackTraceI(e);
        }
    }

}
