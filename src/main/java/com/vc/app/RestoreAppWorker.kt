/*
 * A WorkManager coroutine worker that never finishes on its own. Every 30 seconds it asks App
 * whether the app is in the foreground, and if not it posts EventStartAppStateChange on the
 * default EventBus. schedule and cancel enqueue and cancel the work under one unique name. They
 * use the in-memory isRunning flag so that repeated calls do nothing. The loop ends only when the
 * work's coroutine is cancelled.
 */
package com.vc.app

import android.app.Notification
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.vc.events.EventStartAppStateChange
import com.vc.utils.log.AppLogger

import kotlinx.coroutines.delay

import org.greenrobot.eventbus.EventBus

import android.util.Log

class RestoreAppWorker(context: Context,  parameters: WorkerParameters) : CoroutineWorker(context, parameters) {

    companion object {
        private const val WORKER_TAG = "RestoreAppWorker"
        private const val UNIQUE_WORK_NAME = "unique_restore_app_work"
        private const val RESTORE_NOTIFICATION_ID = 101012
        /**
         * Set only by schedule and cleared only by cancel, never by the worker itself. It lives in
         * process memory, so it starts false again in a new process.
         */
        var isRunning = false

        fun schedule(context: Context) {
            if (!isRunning) {
                AppLogger.d(WORKER_TAG, "Start running")
                val request = OneTimeWorkRequestBuilder<RestoreAppWorker>()
                    .addTag(WORKER_TAG)
                    .build()

                WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                        UNIQUE_WORK_NAME,
                        ExistingWorkPolicy.REPLACE,
                        request
                    )

                isRunning = true
            }

        }

        fun cancel(context: Context) {
            if (isRunning) {
                AppLogger.d(WORKER_TAG, "Stop running")
                WorkManager.getInstance(context)
                    .cancelUniqueWork(UNIQUE_WORK_NAME)

                isRunning = false
            }
        }
    }

    override suspend fun doWork(): Result {
        do {
            try {
                // A failure in the foreground check or the post is logged, and the loop continues
                // to the next round.
                if (!App.isAppForeground()) {
                    AppLogger.d(WORKER_TAG, "Application not in foreground, attempting to restore")
                    EventBus.getDefault().post(EventStartAppStateChange())
                }
            } catch (e: Exception) {
                Log.e(WORKER_TAG, "Error in worker: " + e.message)
            }

            // The delay is outside the try block, so cancellation from cancel() propagates out of
            // doWork and ends the loop. doWork never returns a Result normally.
            delay(30000L)
        } while (true)
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification: Notification = NotificationCompat
            .Builder(applicationContext, "141")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .build()

        return ForegroundInfo(RESTORE_NOTIFICATION_ID, notification)
    }
}
