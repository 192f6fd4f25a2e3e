/*
 * Runs a task periodically through WorkManager. schedule stores the task in the shared companion
 * field pendingTask and enqueues a tagged periodic request. Each PeriodicWorker copies that field
 * once, when it is constructed, and then runs it. A later schedule call replaces the task for
 * every worker built afterwards.
 */
package com.vk.push.core.remote.config.omicron.scheduler

import android.annotation.SuppressLint
import android.content.Context

import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

class WorkManagerScheduledExecutor(private val workManager: WorkManager) : ScheduledExecutor {
    /**
     * Blocks on get() and uses only the first returned entry's state as the answer; a null or
     * empty list, an ExecutionException or an InterruptedException all give false.
     */
    override val isActive: Boolean
        get() {
            try {
                val workInfos = workManager.c().get()
                if (workInfos != null && workInfos.size > 0) {
                    val state = workInfos[0].state
                    for (activeState in activeStates) {
                        if (activeState == state) {
                            return true
                        }
                    }
                }
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            return false
        }

    override fun schedule(task: ScheduledExecutor.ScheduledTask, delay: Int, timeUnit: TimeUnit) {
        val isActive = isActive
        if (isActive) {
            workManager.a(WORK_TAG)
        }
        // Set before the request is enqueued so that the worker created for it picks up this task
        // in its init block.
        pendingTask = task
        // The repeat interval is always taken in minutes
        val builder = PeriodicWorkRequest.Builder(PeriodicWorker::class.java,
            delay.toLong(),
            TimeUnit.MINUTES)
        val constraints = Constraints.Builder()
        constraints.b()
        builder.setConstraints(constraints.build())
        builder.addTag(WORK_TAG)
        workManager.b(builder.build())
    }

    class PeriodicWorker(context: Context, params: WorkerParameters) :
        Worker(context, params) {
        private val scheduledTask: ScheduledExecutor.ScheduledTask?

        init {
            scheduledTask = pendingTask
        }

        @SuppressLint("RestrictedApi")
        override fun doWork(): ListenableWorker.Result {
            // runAttemptCount starts at 0, so with MAX_RETRY 5 attempts 0 through 5 may run and
            // attempt 6 fails at once; a missing task also fails.
            if (runAttemptCount > MAX_RETRY || scheduledTask == null) {
                return ListenableWorker.Result.Failure()
            }
            val taskResult = scheduledTask.execute()
            // Any result other than SUCCESS maps to Failure, so this worker never returns a retry
            // result.
            return if (taskResult == ScheduledExecutor.TaskResult.SUCCESS) {
                ListenableWorker.Result.Success()
            } else {
                ListenableWorker.Result.Failure()
            }
        }
    }

    companion object {
        private const val WORK_TAG = "push_sdk_omicron_update_work"
        private const val MAX_RETRY = 5
        private val activeStates: Array<WorkInfo.State> = arrayOf(
            WorkInfo.State.ENQUEUED,
            WorkInfo.State.RUNNING,
            WorkInfo.State.FAILED
        )
        /**
         * Shared by all instances and workers in the process; only code inside this class can
         * write it, and schedule is where that happens.
         */
        var pendingTask: ScheduledExecutor.ScheduledTask? = null
            private set
    }
}
