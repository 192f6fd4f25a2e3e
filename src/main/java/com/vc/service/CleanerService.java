/*
 * Dispatches on the intent's action: the call action removes the missed-call row and resets the
 * shared missed-call count, names and button list, while the message action removes only the
 * message row and its button list; any other action does nothing.
 */
package com.vc.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.vc.data.notification.NotificationsStorage;
import com.vc.intent.CustomIntent;
import com.vc.service.fcm.TheFcmListenerService;

/**
 * Clears the pushed missed-call or missed-message row, and what was gathered for it, once the
 * user has acted on one of its buttons.
 */
public class CleanerService extends IntentService {

    public CleanerService() {
        super(CleanerService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent gives a null action, which matches neither branch because equals is called
        // on the constants.
        String action = intent == null ? null : intent.getAction();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (CustomIntent.ACTION_CLEAR_CALL_NOTIFICATION_ROW.equals(action)) {
            // Cancelling needs both the tag and the id the row was posted with.
            manager.cancel(TheFcmListenerService.PUSH_NOTIFICATION_TYPE_CALL, TheFcmListenerService.MISSED_CALL_NOTIFICATION_ID);
            // The static counter is reset so later missed calls count from zero again.
            TheFcmListenerService.missedCallsCount = 0;
            NotificationsStorage.MissedCallsDisplayNameHolder.getInstance().clearData();
            NotificationsStorage.NotificationButtonsChecker.getInstance().clearCallsList();
        } else if (CustomIntent.ACTION_CLEAR_CHAT_NOTIFICATION_ROW.equals(action)) {
            manager.cancel(TheFcmListenerService.PUSH_NOTIFICATION_TYPE_MESSAGE, TheFcmListenerService.MISSED_MSG_NOTIFICATION_ID);
            NotificationsStorage.NotificationButtonsChecker.getInstance().clearMsgsList();
        }
    }
}
