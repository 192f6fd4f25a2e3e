/*
 * Schedules each job as an AlarmManager alarm on the device, unlike the library's driver, which
 * hands jobs to Google Play services.
 */
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Stand-in for Firebase JobDispatcher's GooglePlayDriver (com.firebase:firebase-jobdispatcher is not
 * served): schedules a job as an alarm that starts its service when the window opens (repeating
 * every window start for a recurring job), keyed by the job's tag.
 */
public class GooglePlayDriver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    boolean schedule(Job job) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) {
            return false;
        }
        PendingIntent start = PendingIntent.getService(context, job.tag.hashCode(),
                new Intent(context, job.service).setAction(job.tag),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long delay = job.trigger.windowStart * 1000L;
        long at = SystemClock.elapsedRealtime() + delay;
        if (job.recurring) {
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, at, Math.max(delay, 60_000L), start);
        } else {
            alarms.setWindow(AlarmManager.ELAPSED_REALTIME, at,
                    (job.trigger.windowEnd - job.trigger.windowStart) * 1000L, start);
        }
        return true;
    }

    void cancel(String tag, Class<?> anyService) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent start = PendingIntent.getService(context, tag.hashCode(),
                new Intent(context, anyService).setAction(tag),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (alarms != null && start != null) {
            alarms.cancel(start);
            start.cancel();
        }
    }
}
