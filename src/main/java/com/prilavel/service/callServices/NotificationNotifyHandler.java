package com.prilavel.service.callServices;

import com.vc.notification.data.NotificationNotifyData;

import unnamed.Action1;

public final class NotificationNotifyHandler implements Action1 {
    @Override
    public final Object invoke(Object arg) {
        // The argument is cast, so anything other than NotificationNotifyData throws
        // ClassCastException.
        return CallService$startTimeUpdateCoroutine$1.notifyTimeUpdate((NotificationNotifyData) arg);
    }
}
