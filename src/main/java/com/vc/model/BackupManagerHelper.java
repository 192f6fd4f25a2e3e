/*
 * Lazily creates one BackupManager bound to the application context. The holder class is
 * initialized on the first getInstance call, so the manager is created once without explicit
 * locking. Every call still logs.
 */
package com.vc.model;

import android.app.backup.BackupManager;

import com.vc.utils.log.AppLogger;

public class BackupManagerHelper {
    public static BackupManager getInstance() {
        AppLogger.i("BackupManagerHelper", "Init BackupManager");
        return SingletonHolder.HOLDER_INSTANCE;
    }

    private static class SingletonHolder {
        public static final BackupManager HOLDER_INSTANCE = new BackupManager(VCEngine.appInfo().getAppCtx());
    }
}
