/*
 * Function1 adapter that casts its argument to NotificationNotifyData and returns
 * CallService.notifyTimeUpdate's result for it.
 */
package com.prilavel.service.callServices;

import com.vc.notification.data.NotificationNotifyData;

import kotlin.jvm.functions.Function1;

public final class NotificationNotifyHandler implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        return CallService.notifyTimeUpdate((NotificationNotifyData) arg);
    }
}
