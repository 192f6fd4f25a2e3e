/*
 * A WorkManager coroutine worker that waits a set time and then calls VCEngine.safeStopManagers.
 * makeRequest stores the delay in the request's input data and tags the request with TAG. doWork
 * reads the delay back, suspends for it, and stops the managers only if the work is still active.
 * Cancellation or any exception ends the work with failure. getForegroundInfo supplies a minimal
 * notification for running the work in the foreground.
 */
package com.vc.app

import android.content.Context
import android.app.Notification

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.vc.model.VCEngine

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

class QuitAppWorkerKt(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {
        const val TAG = "QuitAppWorkerKt"
        private const val DELAY_KEY = "delay_key"
        private const val QUIT_NOTIFICATION_ID = 101011
        /**
         * Both delays are in milliseconds and are meant to be passed to makeRequest.
         */
        const val QUIT_SHORT_DELAY = 3000L
        const val QUIT_LONG_DELAY = 25000L

        fun makeRequest(delay: Long): OneTimeWorkRequest {
            val data: Data = workDataOf(
                DELAY_KEY to delay
            )

            return OneTimeWorkRequestBuilder<QuitAppWorkerKt>()
                .setInputData(data)
                .addTag(TAG)
                .build()
        }
    }

    override suspend fun doWork(): Result {
        // If the input data has no delay key, the wait falls back to the short 3000 ms delay.
        val delay: Long = inputData.getLong(DELAY_KEY, QUIT_SHORT_DELAY)
        try {
            delay(delay)
            // If the work was stopped during the wait without an exception, the managers are left
            // running and control falls through to the failure result below.
            if (!isStopped) {
                VCEngine.safeStopManagers()
                return Result.success()
            }
        } catch (e: CancellationException) {
            return Result.failure()
        } catch (e: Exception) {
            return Result.failure()
        }

        return Result.failure()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification: Notification = NotificationCompat
            .Builder(applicationContext, "141")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .build()

        return ForegroundInfo(QUIT_NOTIFICATION_ID, notification)
    }
}
