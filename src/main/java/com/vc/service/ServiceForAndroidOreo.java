package com.vc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's started services, which clients start and never bind: from Android 8 (Oreo)
 * such a service runs only while the app is in the foreground or as a foreground service.
 */
public abstract class ServiceForAndroidOreo extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
