/*
 * Schedules and cancels the recurring token-update job. It uses the platform JobScheduler on
 * Lollipop and later and the Firebase JobDispatcher otherwise. The chosen backend is created on
 * first use and kept. Both backends share one job id, so cancel removes the job that schedule
 * created.
 */
package com.vc.service.fcm.additional_update_token_task;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;
import com.vc.model.VCEngine;
import com.vc.utils.OsVersionInfo;

public class UpdateTokenTaskScheduler implements IUpdateTokenTaskScheduler {

    private Scheduler scheduler;

    @Override
    public void scheduleJob() {
        getScheduler().scheduleJob();
    }

    @Override
    public void cancelJob() {
        getScheduler().cancelJob();
    }

    private Scheduler getScheduler() {
        if (scheduler == null)
            scheduler = OsVersionInfo.hasLolliPop() ? new JobSchedulerManager() : new JobDispatcherManager();
        return scheduler;
    }

    interface Scheduler {
        int JOB_ID            = 123;
        /**
         * Milliseconds: 24*60*60*1000 = 86,400,000, which still fits in an int.
         */
        int ONE_DAY_INTERVAL  = 24 * 60 * 60 * 1000;
        int ONE_HOUR_INTERVAL = 60 * 60 * 1000;

        void scheduleJob();

        void cancelJob();
    }

    class JobSchedulerManager implements Scheduler {

        ComponentName mServiceComponent = new ComponentName(
                VCEngine.appInfo().getAppCtx(),
                UpdateTokenService.class);

        JobScheduler mJobScheduler = (JobScheduler) VCEngine.appInfo().getAppCtx().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        /**
         * Schedules a daily periodic job that requires any network connection.
         */
        @Override
        public void scheduleJob() {
            // Runs the job service about once per day, only while some network is connected;
            // scheduling again with the same id replaces the earlier job.
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, mServiceComponent)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(ONE_DAY_INTERVAL);
            mJobScheduler.schedule(builder.build());
        }

        @Override
        public void cancelJob() {
            mJobScheduler.cancel(JOB_ID);
        }
    }

    class JobDispatcherManager implements Scheduler {

        /**
         * Built when the manager is created, so the app context must already be available.
         */
        FirebaseJobDispatcher mDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(VCEngine.appInfo().getAppCtx()));

        @Override
        public void scheduleJob() {
            // A one-shot job that fires between 86,400 and 90,000 seconds from now, because the
            // window is given in seconds rather than milliseconds; the job id string serves as its
            // tag.
            Job.Builder builder = mDispatcher.newJobBuilder()
                    .setService(UpdateTokenDispatcherService.class)
                    .setTag(String.valueOf(JOB_ID))
                    .setRecurring(false)
                    .setTrigger(Trigger.executionWindow(ONE_DAY_INTERVAL / 1000, (ONE_DAY_INTERVAL + ONE_HOUR_INTERVAL) / 1000));
            // mustSchedule throws if scheduling fails instead of returning a result code.
            mDispatcher.mustSchedule(builder.build());
        }

        @Override
        public void cancelJob() {
            mDispatcher.cancel(String.valueOf(JOB_ID));
        }
    }
}
