/*
 * Backup agent that lets the platform back up and restore the settings SQLite database, its -shm
 * and -wal companion files, and the preferences file named by SETTINGS. onCreate registers one
 * file helper and one preferences helper under fixed keys, and the inherited backup and restore
 * routines dispatch entities to them by key. Backup and restore each lock the same string constant
 * while they run, and restore logs any entity left unread afterwards.
 */
package com.vc.app;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import com.vc.utils.log.AppLogger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TCBackUpAgentHelper extends BackupAgentHelper {
    /**
     * Key under which the preferences helper stores its entities; it is public, so other code can
     * refer to it.
     */
    public static final String SETTING_BUCKUP_KEY = "preferences";
    private static final String FILES_BACKUP_KEY = "com.prilavel.videochat";
    private static final String SETTINGS = "com.prilavel.videochat_preferences";
    private static final String SQLITE = "settings.sqlite";
    private static final String SQLITESHM = "settings.sqlite-shm";
    private static final String SQLITEWAL = "settings.sqlite-wal";
    private static final String TAG = TCBackUpAgentHelper.class.getSimpleName();


    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        // Locking the shared TAG string keeps a backup and a restore in this process from running
        // at the same time.
        synchronized (TAG) {
            AppLogger.d(TAG, "onBackup ");
            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public void onCreate() {
        AppLogger.d(TAG, "Backup onCreate ");

        // FileBackupHelper resolves these names inside the app's files directory; the -shm and
        // -wal files are saved together with the database so its write-ahead log is captured too.
        FileBackupHelper files = new FileBackupHelper(this, SQLITE, SQLITESHM, SQLITEWAL);
        SharedPreferencesBackupHelper settings = new SharedPreferencesBackupHelper(this, SETTINGS);

        // Restore routes each entity to the helper registered under its key, so these keys must
        // stay the same across app versions for older backups to restore.
        addHelper(FILES_BACKUP_KEY, files);
        addHelper(SETTING_BUCKUP_KEY, settings);
    }


    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        synchronized (TAG) {


            AppLogger.d(TAG, "onRestore ");

            // super.onRestore hands every entity to its helper and reads the stream to its end, so
            // it runs first; this loop then finds no entity left to log.
            super.onRestore(data, appVersionCode, newState);
            while (data.readNextHeader()) {
                String key = data.getKey();
                int dataSize = data.getDataSize();

                byte[] dataBuf = new byte[dataSize];
                data.readEntityData(dataBuf, 0, dataSize);

                AppLogger.d("Backups", "restoring key " + key);
                AppLogger.d("Backups", "restoring data size " + dataSize);
                // Entity bytes are decoded as UTF-8 only for the log line.
                AppLogger.d("Backups", "restoring data " + new String(dataBuf, StandardCharsets.UTF_8));
            }
        }
    }
}
