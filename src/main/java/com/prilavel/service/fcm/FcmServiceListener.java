package com.prilavel.service.fcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound clients get null, so this service cannot be bound.
 */
public class FcmServiceListener extends Service{


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
