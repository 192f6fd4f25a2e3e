/*
 * Foreground service that packages a crash report. onStartCommand shows an indeterminate progress
 * notification and starts one SaveLogTask. When the task reports back, the service writes an app
 * info file, zips the crash files and dump files into crash.zip, and leaves the foreground. It
 * then stops itself, posts a notification built from the info file, and clears the stored crash
 * info.
 */
package com.vc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.vc.data.enums.LogOutputFormat;
import com.vc.gui.notification.factory.AppNotificationFactory;
import com.vc.model.VCEngine;
import com.vc.tasks.SaveLogTask;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.CrashDumpFilenameFilter;
import com.vc.utils.file.CrashFileNameFilter;
import com.vc.utils.log.AppLogger;

public class CrashReportService extends Service {

    public static final String CRASH_TAG = "crash";
    /**
     * The two ids differ, so stopForeground(true) removes only the progress notification and not
     * the report notification posted afterwards.
     */
    private static final int PROGRESS_NOTIFICATION_ID = 228;
    private static final int EMAIL_NOTIFICATION_ID = 229;
    private SaveLogTask getLogTask;
    private NotificationManagerCompat notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = NotificationManagerCompat.from(CrashReportService.this);
    }

    @Override
    public void onDestroy() {
        // Cancels any log task still running when the service is destroyed and drops the
        // reference.
        if (getLogTask != null) {
            getLogTask.cancel(true);
            getLogTask = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationCompat.Builder builder = AppNotificationFactory.getInstance().buildCollectingLogsNotification();
        builder.setProgress(0, 0, true);
        // Enters the foreground on every start command. The null check below means a repeat start
        // while collecting only shows the notification again and does not launch a second task.
        startForeground(PROGRESS_NOTIFICATION_ID, builder.build());
        if (getLogTask == null) {
            getLogTask = new SaveLogTask(result -> onLogResultReceived(result));
            getLogTask.execute(LogOutputFormat.THREADTIME);
        }
        // If the system kills the service, it is not recreated, so an interrupted collection is
        // not resumed.
        return START_NOT_STICKY;
    }

    private void onLogResultReceived(int result) {
        AppLogger.i("SaveLogTask", "ResultReceived");
        // Clearing the field first lets a later start command run a fresh task.
        getLogTask = null;
        final String emailFile = AppFilesHelper.constractAppInfoFile();
        AppFilesHelper.addAppInfoFile(emailFile, "crash_report.txt");
        AppFilesHelper.collectFiles("crash.zip", new CrashFileNameFilter(), new CrashDumpFilenameFilter());
        // Files are written and zipped before the service stops. The progress notification is
        // removed before the report notification appears.
        stopForeground(true);
        stopSelf();
        notificationManager.notify(EMAIL_NOTIFICATION_ID, AppNotificationFactory.getInstance().buildCrashNotification(emailFile).build());
        // Crash info is cleared last, once the report and its notification exist.
        VCEngine.instance().getCrashHelper().clearCrashInfo(CrashReportService.this);

    }
}
