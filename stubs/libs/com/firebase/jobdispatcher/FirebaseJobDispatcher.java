package com.firebase.jobdispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher is not served): builds
 * jobs and schedules or cancels them, by tag, through its driver.
 */
public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;
    private final Map<String, Job> scheduled = new HashMap<>();

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Schedules the job, replacing one with the same tag; throws when the driver cannot. */
    public synchronized void mustSchedule(Job job) {
        if (!driver.schedule(job)) {
            throw new ScheduleFailedException("job " + job.tag + " could not be scheduled");
        }
        scheduled.put(job.tag, job);
    }

    public synchronized void cancel(String tag) {
        Job job = scheduled.remove(tag);
        if (job != null) {
            driver.cancel(tag, job.service);
        }
    }

    public static final class ScheduleFailedException extends RuntimeException {
        public ScheduleFailedException(String message) {
            super(message);
        }
    }
}
