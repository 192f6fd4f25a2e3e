package com.vc.gui.notification.util;

import android.app.Notification;
import android.graphics.drawable.Icon;

import androidx.core.app.NotificationCompat;

import com.vc.model.VCEngine;

import java.util.List;

/**
 * Converts v4-style notification actions into platform-specific actions.
 */
public class CompatActionMapper {

    /**
     * Converts each of the specified compat actions into a
     * {@link android.app.Notification.Action}.
     *
     * @param actions The actions to convert.
     * @return The converted actions.
     */
    public static Notification.Action[] map(List<NotificationCompat.Action> actions) {
        int count = actions.size();

        // The result has one entry per list element, in list order. An empty list gives an empty
        // array.
        Notification.Action[] nativeActions = new Notification.Action[count];

        for (int i = 0; i < count; i++) {
            NotificationCompat.Action action = actions.get(i);
            nativeActions[i] = map(action);
        }

        return nativeActions;
    }

    /**
     * Converts the specified {@link NotificationCompat.Action} into a
     * {@link android.app.Notification.Action}.
     *
     * @param action The {@link NotificationCompat.Action} to convert.
     * @return The converted action.
     */
    private static Notification.Action map(NotificationCompat.Action action) {
        // The icon is looked up as a drawable resource of the application context's package, so
        // action.icon must be a resource id of this app.
        return new Notification.Action.Builder(Icon.createWithResource(
                VCEngine.appInfo().getAppCtx(), action.icon), action.title,
                action.actionIntent).build();
    }

}
