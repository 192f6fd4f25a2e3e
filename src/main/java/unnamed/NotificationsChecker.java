/*
 * Reports whether the app's notifications are enabled by asking the system NotificationManager.
 * The manager is fetched once when create builds the checker and is reused for each areEnabled
 * call.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationsChecker {
    private final NotificationManager notificationManager;
    private final Context context;

    static {
        new HashSet<>();
    }

    private NotificationsChecker(Context context) {
        this.context = context;
        // Looked up once here; areEnabled relies on this returning a NotificationManager.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationsChecker create(Context context) {
        return new NotificationsChecker(context);
    }

    public final boolean areEnabled() {
        return notificationManager.areNotificationsEnabled();
    }
}
