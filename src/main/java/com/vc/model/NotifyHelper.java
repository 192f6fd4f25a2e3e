/*
 * Builds, posts and cancels status bar notifications through one shared instance. Callers get an
 * id from generateNotificationId, build a holder with createNotification, then pass it to notify
 * or notifyWithTag; cancel calls take the same id, plus the tag if one was used. Posting and
 * cancelling are queued on a single background thread, so they run one at a time in the order they
 * were submitted. The id counter starts above every notification already showing when the instance
 * is created, and it skips the ids held in a fixed set.
 */
package com.vc.model;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.prilavel.media.R;
import com.vc.data.notification.NotificationIntentHolder;
import com.vc.gui.notification.factory.NotificationChannelFactory;
import com.vc.utils.log.AppLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class NotifyHelper {

    /**
     * Pairs a notification id with its unbuilt builder; the tag is a free slot for the caller, and
     * none of the methods here read it.
     */
    public static class NotifyEventHolder {

        public final int id;
        public final NotificationCompat.Builder builder;
        private Object mTag;

        public NotifyEventHolder(int id, NotificationCompat.Builder builder) {
            this.id = id;
            this.builder = builder;
        }

        public Object getTag() {
            return mTag;
        }

        public void setTag(Object tag) {
            mTag = tag;
        }

        public String toString() {
            return "NotificationEvent: ID-" + id + " Number-";
        }
    }

    /**
     * Field initializers run before the constructor body, so active notifications are read when
     * the singleton is first created, and the app context from VCEngine must already be available
     * then.
     */
    private final AtomicInteger lastUniqueId = new AtomicInteger(getLastNotificationId());
    /**
     * Single-thread executor: a cancel submitted after a notify for the same id runs after it.
     */
    private final ExecutorService notificationQueue;
    /**
     * Integer values of two string resource ids; filled only in the constructor and read by
     * generateNotificationId.
     */
    private final Set<Integer> forbiddenIdSet = new HashSet<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        public static final NotifyHelper HOLDER_INSTANCE = new NotifyHelper();
    }

    @SuppressLint("RemoteViewLayout")
    private NotifyHelper() {
       forbiddenIdSet.add(R.string.id_notification_app_state);
       forbiddenIdSet.add(R.string.id_notification_autologin_failed);
       notificationQueue = Executors.newSingleThreadExecutor();
    }

    public static NotifyHelper getInstance() {
        return NotifyHelper.SingletonHolder.HOLDER_INSTANCE;
    }

    /**
     * Returns the highest id among active notifications, or 0 when none are showing; tagged
     * notifications count by their id alone.
     */
    private int getLastNotificationId(){
        StatusBarNotification[] activeNotifications = getNotificationManager().getActiveNotifications();
        int lastId = 0;
        for (StatusBarNotification activeNotification : activeNotifications) {
            lastId = Math.max(activeNotification.getId(), lastId);
        }
        return lastId;
    }

    private NotificationManager getNotificationManager() {

      return (NotificationManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Requires a non-null intentHolder. A supplied largeIcon bitmap wins; otherwise a nonzero
     * largeIconId is decoded, and if decoding returns null no large icon is set. The channel id
     * comes from the channel factory for channelType.
     */
    private NotificationCompat.Builder getPreparedBuilder(int iconResId, int largeIconId, Bitmap largeIcon, String title,
                                        String message, boolean autocancel, int channelType,
                                        NotificationIntentHolder intentHolder) {
        final Context context = VCEngine.appInfo().getAppCtx();
        final NotificationChannelFactory notificationChannelFactory = NotificationChannelFactory.getInstance();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelFactory.createChannel(channelType));
        builder.setSmallIcon(iconResId);
        builder.setAutoCancel(autocancel);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentIntent(intentHolder.getContentIntent());
        addActions(builder, intentHolder.getActions());
        PendingIntent deleteIntent = intentHolder.getDeleteIntent();
        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }
        if (largeIcon == null) {
            if (largeIconId != 0) {
                Bitmap largeIconFromDrawable = BitmapFactory.decodeResource(context.getResources(), largeIconId);
                if (largeIconFromDrawable != null) {
                    builder.setLargeIcon(largeIconFromDrawable);
                }
            }
            return builder;
        } else {
            builder.setLargeIcon(largeIcon);
            return builder;
        }
    }

    /**
     * A null or empty list leaves the builder unchanged; actions are appended in list order.
     */
    public void addActions(NotificationCompat.Builder builder, List<NotificationCompat.Action> actions) {
        if (actions != null && !actions.isEmpty()) {
            for (NotificationCompat.Action action : actions) {
                builder.addAction(action);
            }
        }
    }

    public void cancelNotification(int id) {
        notificationQueue.submit(() -> doCancelNotification(id));
    }

    public void cancelNotificationWithTag(String tag, int id) {
        notificationQueue.submit(() -> doCancelNotificationWithTag(tag, id));
    }

    public NotifyEventHolder createNotification(int id, int iconResId, int largeIconId, Bitmap largeIcon, String title, String message,
                                              boolean autocancel, int channelType,
                                              NotificationIntentHolder intentHolder) {
        NotificationCompat.Builder builder = getPreparedBuilder(iconResId, largeIconId, largeIcon, title, message, autocancel, channelType, intentHolder);
        return new NotifyEventHolder(id, builder);
    }

    /**
     * The counter is incremented before each check, so ids are not handed out twice within a run.
     * Example: counter at 5 with 6 in the forbidden set returns 7 and leaves the counter at 7.
     */
    public int generateNotificationId() {
        int id;
        do {
            id = lastUniqueId.incrementAndGet();
        } while (forbiddenIdSet.contains(id));
        return id;
    }

    /**
     * Returns the same holder so the caller can keep its id for a later cancel. The builder is
     * built only when the queued task runs, so edits made to it before then are included.
     */
    public NotifyEventHolder notify(NotifyEventHolder notifyEvent) {
        notificationQueue.submit(()-> doNotify(notifyEvent));
        return notifyEvent;
    }

    public void notifyWithTag(String tag, NotifyEventHolder notifyEvent) {
        notificationQueue.submit(()-> doNotifyWithTag(tag, notifyEvent));
    }

    private void doCancelNotification(int id) {
        getNotificationManager().cancel( id);
    }

    private void doCancelNotificationWithTag(String tag, int id) {
        getNotificationManager().cancel(tag, id);
    }

    /**
     * Build or post failures are logged and not passed on to the caller.
     */
    private void doNotify(NotifyEventHolder notifyEvent) {
        try {
            getNotificationManager().notify(notifyEvent.id, notifyEvent.builder.build());
        } catch (Exception  e) {
            AppLogger.printStackTraceI(e);
        }
    }

    private void doNotifyWithTag(String tag, NotifyEventHolder notifyEvent) {
        try {
            getNotificationManager().notify(tag, notifyEvent.id, notifyEvent.builder.build());
        } catch (Exception  e) {
            AppLogger.printStackTraceI(e);
        }
    }
}
